/*
 * Answers data-binding lookups for this package: variable ids become names through a fixed table,
 * layout tags become layout ids through an empty map, and layout ids would become binding objects,
 * though it never builds one itself. Five mappers from other modules are returned as dependencies,
 * so the binding framework can ask them about layouts this one does not know. Both binder lookups
 * check that a view carries a tag only when tagRequiredViews marks its layout, and then return
 * null.
 */
package com.dalvafen.eseecloud30;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Layout ids whose root view must carry a tag. It starts empty and nothing here adds to it, so
   * get() returns its default of 0 for every key.
   */
  private static final SparseIntArray tagRequiredViews;
  static {
    tagRequiredViews = new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the five mappers added below, so the list never has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dalvafen.device.DataBinderMapperImpl());
    result.add(new com.linecorp.linesdk.DataBinderMapperImpl());
    result.add(new com.bravora.commonutils.DataBinderMapperImpl());
    result.add(new com.bravora.modulemain.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so 32 yields "item" while 88 or any
    // negative id yields null.
    String tmpBr = BrIdMap.brIds.get(localId);
    return tmpBr;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A count of zero means no tag is required. Because the table is empty, this branch is skipped
    // and null is returned for any layoutId.
    if (tagRequiredViews.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the map is consulted.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    // An unknown tag also gives 0, and since layoutIds is empty, every call ends up returning 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This guards the views[0] access below, which would throw ArrayIndexOutOfBoundsException on
    // an empty array.
    if (views == null || views.length == 0) {
      return null;
    }
    if (tagRequiredViews.get(layoutId) > 0) {
      // For a layout with several root views, only the first view's tag is checked.
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * This is a holder class: its static initializer fills the table on the first call to
   * convertBrIdToString, not when the outer class loads.
   */
  private static class BrIdMap {
    /**
     * The initial capacity of 88 equals the entries put below, ids 0 through 87 with no gaps.
     */
    static final SparseArray<String> brIds = new SparseArray<String>(88);

    static {
      brIds.put(0, "_all");
      brIds.put(1, "afterV2Tips");
      brIds.put(2, "alpha");
      brIds.put(3, "borderIcon");
      brIds.put(4, "borderIconBottom");
      brIds.put(5, "btnAction");
      brIds.put(6, "bundle");
      brIds.put(7, "buttonText");
      brIds.put(8, "canEdit");
      brIds.put(9, "checkable");
      brIds.put(10, "checked");
      brIds.put(11, "clickable");
      brIds.put(12, "data");
      brIds.put(13, "desText");
      brIds.put(14, "description_1");
      brIds.put(15, "description_2");
      brIds.put(16, "devId");
      brIds.put(17, "devModelText");
      brIds.put(18, "devName");
      brIds.put(19, "deviceBaseInfoText");
      brIds.put(20, "deviceIDText");
      brIds.put(21, "deviceImgUrl");
      brIds.put(22, "deviceName");
      brIds.put(23, "deviceStatusText");
      brIds.put(24, "deviceStatusTitle");
      brIds.put(25, "deviceVersionText");
      brIds.put(26, "errorDrawable");
      brIds.put(27, "hasBought");
      brIds.put(28, "hasNewVersion");
      brIds.put(29, "image");
      brIds.put(30, "imgId");
      brIds.put(31, "info");
      brIds.put(32, "item");
      brIds.put(33, "key");
      brIds.put(34, "level");
      brIds.put(35, "model");
      brIds.put(36, "networkRemind");
      brIds.put(37, "networkType4G");
      brIds.put(38, "networkType4GTag");
      brIds.put(39, "networkTypeAuto");
      brIds.put(40, "networkTypeAutoTag");
      brIds.put(41, "networkTypeWiFi");
      brIds.put(42, "networkTypeWifiTag");
      brIds.put(43, "onClickAdd");
      brIds.put(44, "onClickCancel");
      brIds.put(45, "onClickConfirm");
      brIds.put(46, "onClickPTZ");
      brIds.put(47, "onProgressChanged");
      brIds.put(48, "onStopTrackingTouch");
      brIds.put(49, "option1");
      brIds.put(50, "option2");
      brIds.put(51, "option3");
      brIds.put(52, "option4");
      brIds.put(53, "option5");
      brIds.put(54, "placeDrawable");
      brIds.put(55, "progress");
      brIds.put(56, "progressStr");
      brIds.put(57, "rightIconId");
      brIds.put(58, "rightIconMax");
      brIds.put(59, "rightIconSubtitle");
      brIds.put(60, "rightImage");
      brIds.put(61, "rightText");
      brIds.put(62, "rightTextBg");
      brIds.put(63, "rightTextColor");
      brIds.put(64, "rightTextName");
      brIds.put(65, "rtlDirection");
      brIds.put(66, "sensLevel");
      brIds.put(67, "showCheckBox");
      brIds.put(68, "showDevModel");
      brIds.put(69, "showErr");
      brIds.put(70, "showHelpIcon");
      brIds.put(71, "showNext");
      brIds.put(72, "showStatus");
      brIds.put(73, "spannableString");
      brIds.put(74, "storageStatus");
      brIds.put(75, "subTitle");
      brIds.put(76, "subTitleOnline");
      brIds.put(77, "supportSwitchNetworkType");
      brIds.put(78, "time");
      brIds.put(79, "title");
      brIds.put(80, "titleBarName");
      brIds.put(81, "titleColor");
      brIds.put(82, "titleRightIcon");
      brIds.put(83, "titleRightImage");
      brIds.put(84, "titleRightText");
      brIds.put(85, "viewModel");
      brIds.put(86, "visibility");
      brIds.put(87, "vm");
    }
  }

  private static class LayoutIdMap {
    /**
     * The map is empty with capacity 0 and is filled nowhere, so getLayoutId never finds a tag.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
