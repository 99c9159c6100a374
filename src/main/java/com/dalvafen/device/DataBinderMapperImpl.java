/*
 * Resolves data binding classes for this module's eight layouts. layoutIds turns a layout resource
 * id into a private number from 1 to 8. getDataBinder then checks the root view's tag against the
 * expected "layout/<name>_0" string and builds the matching binding. getLayoutId maps that tag
 * string back to the resource id, and convertBrIdToString names the two bindable ids. For layouts
 * of other modules this mapper answers null or 0, leaving them to the mappers listed in
 * collectDependencies.
 */
package com.dalvafen.device;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvafen.device.databinding.DeviceDialogX35BleListBindingImpl;
import com.dalvafen.device.databinding.DeviceDialogX35BleListOdmBindingImpl;
import com.dalvafen.device.databinding.DeviceDialogX35OpenBltBindingImpl;
import com.dalvafen.device.databinding.DeviceDialogX35OpenFunctionBindingImpl;
import com.dalvafen.device.databinding.DeviceDialogX35PermissionManagerBindingImpl;
import com.dalvafen.device.databinding.DeviceDialogX35WifiListBindingImpl;
import com.dalvafen.device.databinding.DialogNearbyEquipmentPermissionBindingImpl;
import com.dalvafen.device.databinding.X35MainActivityCommonGuideBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The private numbers start at 1 because SparseIntArray.get returns 0 for a missing key, which
   * the callers read as not this module's layout.
   */
  private static final int LAYOUT_DEVICEDIALOGX35BLELIST = 1;

  private static final int LAYOUT_DEVICEDIALOGX35BLELISTODM = 2;

  private static final int LAYOUT_DEVICEDIALOGX35OPENBLT = 3;

  private static final int LAYOUT_DEVICEDIALOGX35OPENFUNCTION = 4;

  private static final int LAYOUT_DEVICEDIALOGX35PERMISSIONMANAGER = 5;

  private static final int LAYOUT_DEVICEDIALOGX35WIFILIST = 6;

  private static final int LAYOUT_DIALOGNEARBYEQUIPMENTPERMISSION = 7;

  private static final int LAYOUT_X35MAINACTIVITYCOMMONGUIDE = 8;

  private static final SparseIntArray layoutIds = new SparseIntArray(8);

  static {
    // Adding a layout takes an entry here, a case in getDataBinder and a tag in
    // InnerLayoutIdLookup. A layout listed only here reaches the switch, matches no case and gets
    // null.
    layoutIds.put(R.layout.device_dialog_x35_ble_list, LAYOUT_DEVICEDIALOGX35BLELIST);
    layoutIds.put(R.layout.device_dialog_x35_ble_list_odm, LAYOUT_DEVICEDIALOGX35BLELISTODM);
    layoutIds.put(R.layout.device_dialog_x35_open_blt, LAYOUT_DEVICEDIALOGX35OPENBLT);
    layoutIds.put(R.layout.device_dialog_x35_open_function, LAYOUT_DEVICEDIALOGX35OPENFUNCTION);
    layoutIds.put(R.layout.device_dialog_x35_permission_manager, LAYOUT_DEVICEDIALOGX35PERMISSIONMANAGER);
    layoutIds.put(R.layout.device_dialog_x35_wifi_list, LAYOUT_DEVICEDIALOGX35WIFILIST);
    layoutIds.put(R.layout.dialog_nearby_equipment_permission, LAYOUT_DIALOGNEARBYEQUIPMENTPERMISSION);
    layoutIds.put(R.layout.x35_main_activity_common_guide, LAYOUT_X35MAINACTIVITYCOMMONGUIDE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any id not put in layoutIds yields 0 and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is treated as an error, not as an unknown layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DEVICEDIALOGX35BLELIST: {
          // For example, a root carrying the tag "layout/device_dialog_x35_ble_list_0" gets a
          // DeviceDialogX35BleListBindingImpl. Any other tag throws IllegalArgumentException
          // naming the received tag.
          if ("layout/device_dialog_x35_ble_list_0".equals(tag)) {
            return new DeviceDialogX35BleListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_dialog_x35_ble_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEDIALOGX35BLELISTODM: {
          if ("layout/device_dialog_x35_ble_list_odm_0".equals(tag)) {
            return new DeviceDialogX35BleListOdmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_dialog_x35_ble_list_odm is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEDIALOGX35OPENBLT: {
          if ("layout/device_dialog_x35_open_blt_0".equals(tag)) {
            return new DeviceDialogX35OpenBltBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_dialog_x35_open_blt is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEDIALOGX35OPENFUNCTION: {
          if ("layout/device_dialog_x35_open_function_0".equals(tag)) {
            return new DeviceDialogX35OpenFunctionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_dialog_x35_open_function is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEDIALOGX35PERMISSIONMANAGER: {
          if ("layout/device_dialog_x35_permission_manager_0".equals(tag)) {
            return new DeviceDialogX35PermissionManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_dialog_x35_permission_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICEDIALOGX35WIFILIST: {
          if ("layout/device_dialog_x35_wifi_list_0".equals(tag)) {
            return new DeviceDialogX35WifiListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_dialog_x35_wifi_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNEARBYEQUIPMENTPERMISSION: {
          if ("layout/dialog_nearby_equipment_permission_0".equals(tag)) {
            return new DialogNearbyEquipmentPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_nearby_equipment_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_X35MAINACTIVITYCOMMONGUIDE: {
          if ("layout/x35_main_activity_common_guide_0".equals(tag)) {
            return new X35MainActivityCommonGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for x35_main_activity_common_guide is invalid. Received: " + tag);
        }
      }
    }
    // Null here means the layout id is not one of this module's eight.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout of this module has a case here. A known id still demands a tag on the first
      // view, then returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag missing from the table both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 and 1 have names, and SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list holding three newly created mappers.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.linecorp.linesdk.DataBinderMapperImpl());
    result.add(new com.bravora.commonutils.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the tables in nested classes means each is built only on first use, since a nested
   * class is initialized on its first access.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Maps each tag string to its resource id, the inverse of the check in getDataBinder;
   * getLayoutId reads it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/device_dialog_x35_ble_list_0", R.layout.device_dialog_x35_ble_list);
      sKeys.put("layout/device_dialog_x35_ble_list_odm_0", R.layout.device_dialog_x35_ble_list_odm);
      sKeys.put("layout/device_dialog_x35_open_blt_0", R.layout.device_dialog_x35_open_blt);
      sKeys.put("layout/device_dialog_x35_open_function_0", R.layout.device_dialog_x35_open_function);
      sKeys.put("layout/device_dialog_x35_permission_manager_0", R.layout.device_dialog_x35_permission_manager);
      sKeys.put("layout/device_dialog_x35_wifi_list_0", R.layout.device_dialog_x35_wifi_list);
      sKeys.put("layout/dialog_nearby_equipment_permission_0", R.layout.dialog_nearby_equipment_permission);
      sKeys.put("layout/x35_main_activity_common_guide_0", R.layout.x35_main_activity_common_guide);
    }
  }
}
