/*
 * Turns an inflated view and a layout resource id into the generated binding object for that
 * layout, acting as this module's androidx data binding mapper. A static table first folds each
 * known layout id to a dense index from 1 to 60. getDataBinder then picks one of two switch
 * helpers by that index, and the helper checks the view's tag string before it constructs the
 * binding class. Two holder classes keep the reverse tables: tag string to layout id for
 * getLayoutId, and numeric binding-variable id to name for convertBrIdToString.
 * collectDependencies returns four further mappers. Every table is filled once during class
 * initialization, and nothing in the shown code changes one afterwards.
 */
package com.bravora.modulemain;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.databinding.X35MainActivityCommonListBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityDevSetting4gBleDiscoverBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityDevSetting4gBleOperateFailBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityDevSettingBleGuideBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityDevSettingExcelScheduleBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityNightModeBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivitySettingLinkageCheckBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivitySettingPrivacyAreaBindingImpl;
import com.bravora.modulemain.databinding.X35MainActivityTimeRecordScheduleBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSetting4gCardFooterBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaCordonBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingDetectAreaPirBindingImpl;
import com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBindingImpl;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderBindingImpl;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderCloudStorageBindingImpl;
import com.bravora.modulemain.databinding.X35MainDeviceSettingSectionBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogAlarmVolumeBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogCoolRecordSettingBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogDelayRecordBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingListBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingSetDevNameBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogFramesNightNodeTipsBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogFramesVolumeBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogLightSensLevelBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogMoveDetectionLevelSettingBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogPtzAdjustBindingImpl;
import com.bravora.modulemain.databinding.X35MainDialogSpaceDetailBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemBleDeviceFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSetting4gcardDataBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingAlexaFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingDialogSelectBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingLinkTextBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeCheckBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeGroupBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeImgBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeNormalBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeOnlyImgBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeText2BindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeTextBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideFlymeBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideHeaderBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideMiuiBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideOppoBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingOnekeycallGuideVivoBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingSeekBarBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingSelectSimpleBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingTextCopyBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDevSettingVideoRecordModeBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceRebootFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceResetFootBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckboxBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingEditBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingImgTitleItemBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingSigleBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingSimpleCheckBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemDeviceTimezoneHeadBindingImpl;
import com.bravora.modulemain.databinding.X35MainItemPrivacyAreaBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the androidx DataBinderMapper whose overrides return null or 0 for layouts outside
 * its tables rather than throwing; they throw only when a known layout's view has a missing or
 * wrong tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Handles localized layout indexes 1..50
  private final ViewDataBinding createFirstGroupBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {
    // localizedLayoutId here is the dense index from layoutIndexToId, not a resource id.
    // getDataBinder routes only the values 1 through 50 into this switch, because (index - 1) / 50
    // is 0 only for that range.
    switch (localizedLayoutId) {
      case 1: {
        // The tag must equal the exact string for this layout, so a view that reached index 1 but
        // carries another layout's tag is rejected instead of being bound with the wrong class.
        // Calling equals on the constant also copes with a tag that is not a String, which simply
        // fails the match.
        if ("layout/x35_main_activity_common_list_0".equals(tag)) {
          return new X35MainActivityCommonListBindingImpl(bindingComponent, view);
        }
        // Reaching here means the index matched but the tag did not. The message names the
        // expected layout and includes the tag actually found, so the mismatch can be traced.
        // Every case in both helpers follows this same check-then-throw shape.
        throw new IllegalArgumentException("The tag for x35_main_activity_common_list is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/x35_main_activity_dev_setting_4g_ble_discover_0".equals(tag)) {
          return new X35MainActivityDevSetting4gBleDiscoverBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_activity_dev_setting_4g_ble_discover is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/x35_main_activity_dev_setting_4g_ble_operate_fail_0".equals(tag)) {
          return new X35MainActivityDevSetting4gBleOperateFailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_activity_dev_setting_4g_ble_operate_fail is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/x35_main_activity_dev_setting_ble_guide_0".equals(tag)) {
          return new X35MainActivityDevSettingBleGuideBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_activity_dev_setting_ble_guide is invalid. Received: " + tag);
      }
      case 5: {
        if ("layout/x35_main_activity_dev_setting_excel_schedule_0".equals(tag)) {
          return new X35MainActivityDevSettingExcelScheduleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_activity_dev_setting_excel_schedule is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/x35_main_activity_night_mode_0".equals(tag)) {
          return new X35MainActivityNightModeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_activity_night_mode is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/x35_main_activity_setting_linkage_check_0".equals(tag)) {
          return new X35MainActivitySettingLinkageCheckBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_activity_setting_linkage_check is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/x35_main_activity_setting_privacy_area_0".equals(tag)) {
          return new X35MainActivitySettingPrivacyAreaBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_activity_setting_privacy_area is invalid. Received: " + tag);
      }
      case 9: {
        if ("layout/x35_main_activity_time_record_schedule_0".equals(tag)) {
          return new X35MainActivityTimeRecordScheduleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_activity_time_record_schedule is invalid. Received: " + tag);
      }
      // layoutIndexToId also gives index 10 to R.layout.U6, so views inflated under either id land
      // in this case, and both must carry this same tag string to pass.
      case 10: {
        if ("layout/x35_main_dev_setting_4g_card_footer_0".equals(tag)) {
          return new X35MainDevSetting4gCardFooterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dev_setting_4g_card_footer is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/x35_main_dev_setting_detect_area_0".equals(tag)) {
          return new X35MainDevSettingDetectAreaBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dev_setting_detect_area is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/x35_main_dev_setting_detect_area_cordon_0".equals(tag)) {
          return new X35MainDevSettingDetectAreaCordonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dev_setting_detect_area_cordon is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/x35_main_dev_setting_detect_area_pir_0".equals(tag)) {
          return new X35MainDevSettingDetectAreaPirBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dev_setting_detect_area_pir is invalid. Received: " + tag);
      }
      case 14: {
        if ("layout/x35_main_dev_setting_layout_title_bar_0".equals(tag)) {
          return new X35MainDevSettingLayoutTitleBarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dev_setting_layout_title_bar is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/x35_main_device_setting_header_0".equals(tag)) {
          return new X35MainDeviceSettingHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_device_setting_header is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/x35_main_device_setting_header_cloud_storage_0".equals(tag)) {
          return new X35MainDeviceSettingHeaderCloudStorageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_device_setting_header_cloud_storage is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/x35_main_device_setting_section_0".equals(tag)) {
          return new X35MainDeviceSettingSectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_device_setting_section is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/x35_main_dialog_alarm_volume_0".equals(tag)) {
          return new X35MainDialogAlarmVolumeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dialog_alarm_volume is invalid. Received: " + tag);
      }
      case 19: {
        if ("layout/x35_main_dialog_cool_record_setting_0".equals(tag)) {
          return new X35MainDialogCoolRecordSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dialog_cool_record_setting is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/x35_main_dialog_delay_record_0".equals(tag)) {
          return new X35MainDialogDelayRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dialog_delay_record is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/x35_main_dialog_dev_setting_list_0".equals(tag)) {
          return new X35MainDialogDevSettingListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dialog_dev_setting_list is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/x35_main_dialog_dev_setting_set_dev_name_0".equals(tag)) {
          return new X35MainDialogDevSettingSetDevNameBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dialog_dev_setting_set_dev_name is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/x35_main_dialog_frames_night_node_tips_0".equals(tag)) {
          return new X35MainDialogFramesNightNodeTipsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dialog_frames_night_node_tips is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/x35_main_dialog_frames_volume_0".equals(tag)) {
          return new X35MainDialogFramesVolumeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dialog_frames_volume is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/x35_main_dialog_light_sens_level_0".equals(tag)) {
          return new X35MainDialogLightSensLevelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dialog_light_sens_level is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/x35_main_dialog_move_detection_level_setting_0".equals(tag)) {
          return new X35MainDialogMoveDetectionLevelSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dialog_move_detection_level_setting is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/x35_main_dialog_ptz_adjust_0".equals(tag)) {
          return new X35MainDialogPtzAdjustBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dialog_ptz_adjust is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/x35_main_dialog_space_detail_0".equals(tag)) {
          return new X35MainDialogSpaceDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_dialog_space_detail is invalid. Received: " + tag);
      }
      case 29: {
        if ("layout/x35_main_item_ble_device_foot_0".equals(tag)) {
          return new X35MainItemBleDeviceFootBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_ble_device_foot is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/x35_main_item_dev_setting_4gcard_data_0".equals(tag)) {
          return new X35MainItemDevSetting4gcardDataBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_4gcard_data is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/x35_main_item_dev_setting_alexa_foot_0".equals(tag)) {
          return new X35MainItemDevSettingAlexaFootBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_alexa_foot is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/x35_main_item_dev_setting_dialog_select_0".equals(tag)) {
          return new X35MainItemDevSettingDialogSelectBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_dialog_select is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/x35_main_item_dev_setting_link_text_0".equals(tag)) {
          return new X35MainItemDevSettingLinkTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_link_text is invalid. Received: " + tag);
      }
      // layoutIndexToId also gives indexes 34 through 40 to the short-named ids D7 through J7, one
      // each, so these seven cases are each reached from two resource ids while still demanding
      // one tag string apiece.
      case 34: {
        if ("layout/x35_main_item_dev_setting_night_mode_check_0".equals(tag)) {
          return new X35MainItemDevSettingNightModeCheckBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_check is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/x35_main_item_dev_setting_night_mode_group_0".equals(tag)) {
          return new X35MainItemDevSettingNightModeGroupBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_group is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/x35_main_item_dev_setting_night_mode_img_0".equals(tag)) {
          return new X35MainItemDevSettingNightModeImgBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_img is invalid. Received: " + tag);
      }
      case 37: {
        if ("layout/x35_main_item_dev_setting_night_mode_normal_0".equals(tag)) {
          return new X35MainItemDevSettingNightModeNormalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_normal is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/x35_main_item_dev_setting_night_mode_only_img_0".equals(tag)) {
          return new X35MainItemDevSettingNightModeOnlyImgBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_only_img is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/x35_main_item_dev_setting_night_mode_text_0".equals(tag)) {
          return new X35MainItemDevSettingNightModeTextBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_text is invalid. Received: " + tag);
      }
      // Indexes 39 and 40 differ only by the trailing 2 in their layout names. When editing, keep
      // each tag string paired with its own binding class, or one layout will throw on a valid
      // view.
      case 40: {
        if ("layout/x35_main_item_dev_setting_night_mode_text2_0".equals(tag)) {
          return new X35MainItemDevSettingNightModeText2BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_night_mode_text2 is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/x35_main_item_dev_setting_onekeycall_guide_flyme_0".equals(tag)) {
          return new X35MainItemDevSettingOnekeycallGuideFlymeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_flyme is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/x35_main_item_dev_setting_onekeycall_guide_header_0".equals(tag)) {
          return new X35MainItemDevSettingOnekeycallGuideHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_header is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/x35_main_item_dev_setting_onekeycall_guide_miui_0".equals(tag)) {
          return new X35MainItemDevSettingOnekeycallGuideMiuiBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_miui is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/x35_main_item_dev_setting_onekeycall_guide_oppo_0".equals(tag)) {
          return new X35MainItemDevSettingOnekeycallGuideOppoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_oppo is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/x35_main_item_dev_setting_onekeycall_guide_vivo_0".equals(tag)) {
          return new X35MainItemDevSettingOnekeycallGuideVivoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_onekeycall_guide_vivo is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/x35_main_item_dev_setting_seek_bar_0".equals(tag)) {
          return new X35MainItemDevSettingSeekBarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_seek_bar is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/x35_main_item_dev_setting_select_simple_0".equals(tag)) {
          return new X35MainItemDevSettingSelectSimpleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_select_simple is invalid. Received: " + tag);
      }
      case 48: {
        if ("layout/x35_main_item_dev_setting_text_copy_0".equals(tag)) {
          return new X35MainItemDevSettingTextCopyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_text_copy is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/x35_main_item_dev_setting_video_record_mode_0".equals(tag)) {
          return new X35MainItemDevSettingVideoRecordModeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_dev_setting_video_record_mode is invalid. Received: " + tag);
      }
      // Index 50 is the last index this helper receives: (50 - 1) / 50 = 0, whereas 51 gives 50 /
      // 50 = 1 and goes to createSecondGroupBinding. A case numbered 51 or higher placed in this
      // switch would never be reached.
      case 50: {
        if ("layout/x35_main_item_device_reboot_foot_0".equals(tag)) {
          return new X35MainItemDeviceRebootFootBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_device_reboot_foot is invalid. Received: " + tag);
      }
    }
    // This runs only for an index with no case from 1 to 50. getDataBinder forwards only table
    // indexes 1 to 50 here, and each has a case, so with the current tables every call either
    // returns a binding or throws.
    return null;
  }

  // Handles localized layout indexes 51..60
  private final ViewDataBinding createSecondGroupBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tag) {
    // Covers indexes 51 to 60, the ones for which (index - 1) / 50 equals 1. With 60 layouts only
    // ten fall here, and this group has room up to index 100 before a third helper and a third
    // group case in getDataBinder would be needed.
    switch (localizedLayoutId) {
      // layoutIndexToId also gives indexes 51 to 58 to the short-named ids X7 to e8, so each case
      // from here through 58 is reached from two resource ids. Index 59 has only its long name.
      case 51: {
        if ("layout/x35_main_item_device_reset_foot_0".equals(tag)) {
          return new X35MainItemDeviceResetFootBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_device_reset_foot is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/x35_main_item_device_setting_0".equals(tag)) {
          return new X35MainItemDeviceSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_device_setting is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/x35_main_item_device_setting_check_0".equals(tag)) {
          return new X35MainItemDeviceSettingCheckBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_device_setting_check is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/x35_main_item_device_setting_checkbox_0".equals(tag)) {
          return new X35MainItemDeviceSettingCheckboxBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_device_setting_checkbox is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/x35_main_item_device_setting_edit_0".equals(tag)) {
          return new X35MainItemDeviceSettingEditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_device_setting_edit is invalid. Received: " + tag);
      }
      case 56: {
        if ("layout/x35_main_item_device_setting_img_title_item_0".equals(tag)) {
          return new X35MainItemDeviceSettingImgTitleItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_device_setting_img_title_item is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/x35_main_item_device_setting_sigle_0".equals(tag)) {
          return new X35MainItemDeviceSettingSigleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_device_setting_sigle is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/x35_main_item_device_setting_simple_check_0".equals(tag)) {
          return new X35MainItemDeviceSettingSimpleCheckBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_device_setting_simple_check is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/x35_main_item_device_timezone_head_0".equals(tag)) {
          return new X35MainItemDeviceTimezoneHeadBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_device_timezone_head is invalid. Received: " + tag);
      }
      // Index 60 is the highest value layoutIndexToId stores. An index above it would have no case
      // in either helper and would end in a null return.
      case 60: {
        if ("layout/x35_main_item_privacy_area_0".equals(tag)) {
          return new X35MainItemPrivacyAreaBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for x35_main_item_privacy_area is invalid. Received: " + tag);
      }
    }
    // Fallback for an index outside 51 to 60. Every index getDataBinder forwards here is covered
    // by a case, so the current tables never reach this return.
    return null;
  }

  /**
   * Maps layout resource ids, which are arbitrary build-assigned integers, onto the dense indexes
   * 1 to 60 that the switch helpers use. Several resource ids can share one index, and a key that
   * is absent reads back as 0, which getDataBinder treats as a layout not known here.
   */
  private static final SparseIntArray layoutIndexToId;
  static {
    // 60 is only the starting capacity. The static block performs 90 puts, and SparseIntArray
    // grows as needed, so this number affects only allocation.
    layoutIndexToId = new SparseIntArray(60);
    // No layout is given index 0. This keeps the value SparseIntArray.get returns for an absent
    // key free to mean that the layout is not from this module.
    layoutIndexToId.put(R.layout.x35_main_activity_common_list, 1);
    layoutIndexToId.put(R.layout.x35_main_activity_dev_setting_4g_ble_discover, 2);
    layoutIndexToId.put(R.layout.x35_main_activity_dev_setting_4g_ble_operate_fail, 3);
    layoutIndexToId.put(R.layout.x35_main_activity_dev_setting_ble_guide, 4);
    layoutIndexToId.put(R.layout.x35_main_activity_dev_setting_excel_schedule, 5);
    layoutIndexToId.put(R.layout.x35_main_activity_night_mode, 6);
    layoutIndexToId.put(R.layout.x35_main_activity_setting_linkage_check, 7);
    layoutIndexToId.put(R.layout.x35_main_activity_setting_privacy_area, 8);
    layoutIndexToId.put(R.layout.x35_main_activity_time_record_schedule, 9);
    layoutIndexToId.put(R.layout.x35_main_dev_setting_4g_card_footer, 10);
    layoutIndexToId.put(R.layout.x35_main_dev_setting_detect_area, 11);
    layoutIndexToId.put(R.layout.x35_main_dev_setting_detect_area_cordon, 12);
    layoutIndexToId.put(R.layout.x35_main_dev_setting_detect_area_pir, 13);
    layoutIndexToId.put(R.layout.x35_main_dev_setting_layout_title_bar, 14);
    layoutIndexToId.put(R.layout.x35_main_device_setting_header, 15);
    layoutIndexToId.put(R.layout.x35_main_device_setting_header_cloud_storage, 16);
    layoutIndexToId.put(R.layout.x35_main_device_setting_section, 17);
    layoutIndexToId.put(R.layout.x35_main_dialog_alarm_volume, 18);
    layoutIndexToId.put(R.layout.x35_main_dialog_cool_record_setting, 19);
    layoutIndexToId.put(R.layout.x35_main_dialog_delay_record, 20);
    layoutIndexToId.put(R.layout.x35_main_dialog_dev_setting_list, 21);
    layoutIndexToId.put(R.layout.x35_main_dialog_dev_setting_set_dev_name, 22);
    layoutIndexToId.put(R.layout.x35_main_dialog_frames_night_node_tips, 23);
    layoutIndexToId.put(R.layout.x35_main_dialog_frames_volume, 24);
    layoutIndexToId.put(R.layout.x35_main_dialog_light_sens_level, 25);
    layoutIndexToId.put(R.layout.x35_main_dialog_move_detection_level_setting, 26);
    layoutIndexToId.put(R.layout.x35_main_dialog_ptz_adjust, 27);
    layoutIndexToId.put(R.layout.x35_main_dialog_space_detail, 28);
    layoutIndexToId.put(R.layout.x35_main_item_ble_device_foot, 29);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_4gcard_data, 30);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_alexa_foot, 31);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_dialog_select, 32);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_link_text, 33);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_night_mode_check, 34);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_night_mode_group, 35);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_night_mode_img, 36);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_night_mode_normal, 37);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_night_mode_only_img, 38);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_night_mode_text, 39);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_night_mode_text2, 40);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_flyme, 41);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_header, 42);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_miui, 43);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_oppo, 44);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_onekeycall_guide_vivo, 45);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_seek_bar, 46);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_select_simple, 47);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_text_copy, 48);
    layoutIndexToId.put(R.layout.x35_main_item_dev_setting_video_record_mode, 49);
    layoutIndexToId.put(R.layout.x35_main_item_device_reboot_foot, 50);
    layoutIndexToId.put(R.layout.x35_main_item_device_reset_foot, 51);
    layoutIndexToId.put(R.layout.x35_main_item_device_setting, 52);
    layoutIndexToId.put(R.layout.x35_main_item_device_setting_check, 53);
    layoutIndexToId.put(R.layout.x35_main_item_device_setting_checkbox, 54);
    layoutIndexToId.put(R.layout.x35_main_item_device_setting_edit, 55);
    layoutIndexToId.put(R.layout.x35_main_item_device_setting_img_title_item, 56);
    layoutIndexToId.put(R.layout.x35_main_item_device_setting_sigle, 57);
    layoutIndexToId.put(R.layout.x35_main_item_device_setting_simple_check, 58);
    layoutIndexToId.put(R.layout.x35_main_item_device_timezone_head, 59);
    // The last of the 60 long-name entries. Its index must match case 60 in
    // createSecondGroupBinding and that case's tag string, or lookups through this id will build
    // the wrong binding or throw.
    layoutIndexToId.put(R.layout.x35_main_item_privacy_area, 60);
    // The shrunk names the screens inflate (R.layout.b7 ...) are aliases of the files above and
    // get ids of their own in the merged R: they map to the same bindings.
    layoutIndexToId.put(R.layout.U6, 10);
    // R.layout.b7 shares index 15 with x35_main_device_setting_header. Inflating under either id
    // therefore produces X35MainDeviceSettingHeaderBindingImpl, provided the root view's tag is
    // that layout's tag string.
    layoutIndexToId.put(R.layout.b7, 15);
    layoutIndexToId.put(R.layout.d7, 17);
    layoutIndexToId.put(R.layout.h7, 20);
    layoutIndexToId.put(R.layout.i7, 21);
    layoutIndexToId.put(R.layout.k7, 22);
    layoutIndexToId.put(R.layout.m7, 24);
    layoutIndexToId.put(R.layout.q7, 26);
    // Index 30 routes this id to case 30 of the first helper, the same case that
    // x35_main_item_dev_setting_4gcard_data reaches.
    layoutIndexToId.put(R.layout.z7, 30);
    layoutIndexToId.put(R.layout.B7, 32);
    layoutIndexToId.put(R.layout.C7, 33);
    layoutIndexToId.put(R.layout.D7, 34);
    layoutIndexToId.put(R.layout.E7, 35);
    layoutIndexToId.put(R.layout.F7, 36);
    layoutIndexToId.put(R.layout.G7, 37);
    layoutIndexToId.put(R.layout.H7, 38);
    layoutIndexToId.put(R.layout.I7, 39);
    layoutIndexToId.put(R.layout.J7, 40);
    layoutIndexToId.put(R.layout.S7, 46);
    layoutIndexToId.put(R.layout.U7, 48);
    // W7 takes index 50, the last first-group index, while X7 on the next line takes 51 and so
    // reaches createSecondGroupBinding instead.
    layoutIndexToId.put(R.layout.W7, 50);
    layoutIndexToId.put(R.layout.X7, 51);
    layoutIndexToId.put(R.layout.Y7, 52);
    layoutIndexToId.put(R.layout.Z7, 53);
    layoutIndexToId.put(R.layout.a8, 54);
    layoutIndexToId.put(R.layout.b8, 55);
    layoutIndexToId.put(R.layout.c8, 56);
    layoutIndexToId.put(R.layout.d8, 57);
    layoutIndexToId.put(R.layout.e8, 58);
    // h8 shares index 60, the highest in the table, with x35_main_item_privacy_area. Indexes 1 to
    // 9 get no second id in this block, so those layouts resolve only through their long names.
    layoutIndexToId.put(R.layout.h8, 60);
  }

  /**
   * Entry point for a layout with a single root view. It looks up the dense index, requires a tag
   * and hands off to the helper for that index's block of 50. For a layout id missing from
   * layoutIndexToId it returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for a key that is absent, so a layout id from another module
    // yields 0 here.
    int localizedLayoutId = layoutIndexToId.get(layoutId);
    // Only positive indexes belong to this module. A 0 goes straight to the null return without
    // reading the view, so a layout from elsewhere never triggers the tag exception below.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched against the expected tag strings,
      // so the call fails instead of picking a binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division splits the indexes into blocks of 50. Index 1 gives 0 / 50 = 0, index 50
      // gives 49 / 50 = 0, index 51 gives 50 / 50 = 1, and index 60 gives 59 / 50 = 1. Subtracting
      // 1 first is what keeps 50 in the first block.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return createFirstGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return createSecondGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for a layout id missing from layoutIndexToId, or for a block number with no case.
    // The current indexes, 1 to 60, produce only blocks 0 and 1.
    return null;
  }

  /**
   * Overload that receives an array of root views, of which only the first is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, so the indexing below cannot go
    // out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same index lookup as the single-view overload, where 0 again means the layout is not from
    // this module.
    int localizedLayoutId = layoutIndexToId.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout this overload only checks that the first view carries a tag, throwing
      // when it does not. Every path that does not throw ends in the null return below.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout resource id, keyed by the same tag strings the
   * switch helpers compare against.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched. 0 is this mapper's answer for "unknown",
    // matching what layoutIndexToId yields for an absent key.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys loads that nested class and runs its static
    // block, so the map is built on the first call rather than when this mapper is constructed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The found Integer is unboxed, and an unknown tag, such as one from another module's layout,
    // gives 0. For example, "layout/x35_main_item_privacy_area_0" yields
    // R.layout.x35_main_item_privacy_area.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding-variable id back to its name using InnerBrLookup's table.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that was never put, so an id outside 0 to 87 gives
    // null rather than an exception. For example, 85 yields "viewModel" and 88 yields null. The
    // first call here also triggers InnerBrLookup's static initialization.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the further mappers to be used next to this one, so their layouts and variable ids can
   * be resolved as well.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call and sized exactly for the four mappers added below, and
    // this class keeps no reference to it.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // The androidx base adapters mapper is added first, then three more module or library mappers.
    // Each is a new instance on every call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dalvafen.device.DataBinderMapperImpl());
    result.add(new com.linecorp.linesdk.DataBinderMapperImpl());
    result.add(new com.bravora.commonutils.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable-id to name table. As a static nested class it is initialized only when
   * convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Sized for 88 entries, one for each id from 0 to 87 put in the static block below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(88);

    static {
      // Id 0 holds "_all", and ids 1 to 87 follow with no gaps or repeats, so every value from 0
      // to 87 reads back a name.
      sKeys.put(0, "_all");
      sKeys.put(1, "afterV2Tips");
      sKeys.put(2, "alpha");
      sKeys.put(3, "borderIcon");
      sKeys.put(4, "borderIconBottom");
      sKeys.put(5, "btnAction");
      sKeys.put(6, "bundle");
      sKeys.put(7, "buttonText");
      sKeys.put(8, "canEdit");
      sKeys.put(9, "checkable");
      sKeys.put(10, "checked");
      sKeys.put(11, "clickable");
      sKeys.put(12, "data");
      sKeys.put(13, "desText");
      sKeys.put(14, "description_1");
      sKeys.put(15, "description_2");
      sKeys.put(16, "devId");
      sKeys.put(17, "devModelText");
      sKeys.put(18, "devName");
      sKeys.put(19, "deviceBaseInfoText");
      sKeys.put(20, "deviceIDText");
      sKeys.put(21, "deviceImgUrl");
      sKeys.put(22, "deviceName");
      sKeys.put(23, "deviceStatusText");
      sKeys.put(24, "deviceStatusTitle");
      sKeys.put(25, "deviceVersionText");
      sKeys.put(26, "errorDrawable");
      sKeys.put(27, "hasBought");
      sKeys.put(28, "hasNewVersion");
      sKeys.put(29, "image");
      sKeys.put(30, "imgId");
      sKeys.put(31, "info");
      sKeys.put(32, "item");
      sKeys.put(33, "key");
      sKeys.put(34, "level");
      sKeys.put(35, "model");
      sKeys.put(36, "networkRemind");
      sKeys.put(37, "networkType4G");
      sKeys.put(38, "networkType4GTag");
      sKeys.put(39, "networkTypeAuto");
      sKeys.put(40, "networkTypeAutoTag");
      sKeys.put(41, "networkTypeWiFi");
      sKeys.put(42, "networkTypeWifiTag");
      sKeys.put(43, "onClickAdd");
      sKeys.put(44, "onClickCancel");
      sKeys.put(45, "onClickConfirm");
      sKeys.put(46, "onClickPTZ");
      sKeys.put(47, "onProgressChanged");
      sKeys.put(48, "onStopTrackingTouch");
      sKeys.put(49, "option1");
      sKeys.put(50, "option2");
      sKeys.put(51, "option3");
      sKeys.put(52, "option4");
      sKeys.put(53, "option5");
      sKeys.put(54, "placeDrawable");
      sKeys.put(55, "progress");
      sKeys.put(56, "progressStr");
      sKeys.put(57, "rightIconId");
      sKeys.put(58, "rightIconMax");
      sKeys.put(59, "rightIconSubtitle");
      sKeys.put(60, "rightImage");
      sKeys.put(61, "rightText");
      sKeys.put(62, "rightTextBg");
      sKeys.put(63, "rightTextColor");
      sKeys.put(64, "rightTextName");
      sKeys.put(65, "rtlDirection");
      sKeys.put(66, "sensLevel");
      sKeys.put(67, "showCheckBox");
      sKeys.put(68, "showDevModel");
      sKeys.put(69, "showErr");
      sKeys.put(70, "showHelpIcon");
      sKeys.put(71, "showNext");
      sKeys.put(72, "showStatus");
      sKeys.put(73, "spannableString");
      sKeys.put(74, "storageStatus");
      sKeys.put(75, "subTitle");
      sKeys.put(76, "subTitleOnline");
      sKeys.put(77, "supportSwitchNetworkType");
      sKeys.put(78, "time");
      sKeys.put(79, "title");
      sKeys.put(80, "titleBarName");
      sKeys.put(81, "titleColor");
      sKeys.put(82, "titleRightIcon");
      sKeys.put(83, "titleRightImage");
      sKeys.put(84, "titleRightText");
      sKeys.put(85, "viewModel");
      sKeys.put(86, "visibility");
      // 87 is the highest id. Together with id 0, this gives the 88 entries the array was sized
      // for.
      sKeys.put(87, "vm");
    }
  }

  /**
   * Holder for the tag-string to layout-id map behind getLayoutId. It is initialized on the first
   * call that reads sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 60 is a starting capacity only, and HashMap enlarges itself as entries are added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(60);

    static {
      // Keys are the same tag strings the switch helpers compare with. Values are only the
      // x35_main_ layout ids, none of the short-named ids that layoutIndexToId also registers.
      sKeys.put("layout/x35_main_activity_common_list_0", R.layout.x35_main_activity_common_list);
      sKeys.put("layout/x35_main_activity_dev_setting_4g_ble_discover_0", R.layout.x35_main_activity_dev_setting_4g_ble_discover);
      sKeys.put("layout/x35_main_activity_dev_setting_4g_ble_operate_fail_0", R.layout.x35_main_activity_dev_setting_4g_ble_operate_fail);
      sKeys.put("layout/x35_main_activity_dev_setting_ble_guide_0", R.layout.x35_main_activity_dev_setting_ble_guide);
      sKeys.put("layout/x35_main_activity_dev_setting_excel_schedule_0", R.layout.x35_main_activity_dev_setting_excel_schedule);
      sKeys.put("layout/x35_main_activity_night_mode_0", R.layout.x35_main_activity_night_mode);
      sKeys.put("layout/x35_main_activity_setting_linkage_check_0", R.layout.x35_main_activity_setting_linkage_check);
      sKeys.put("layout/x35_main_activity_setting_privacy_area_0", R.layout.x35_main_activity_setting_privacy_area);
      sKeys.put("layout/x35_main_activity_time_record_schedule_0", R.layout.x35_main_activity_time_record_schedule);
      sKeys.put("layout/x35_main_dev_setting_4g_card_footer_0", R.layout.x35_main_dev_setting_4g_card_footer);
      sKeys.put("layout/x35_main_dev_setting_detect_area_0", R.layout.x35_main_dev_setting_detect_area);
      sKeys.put("layout/x35_main_dev_setting_detect_area_cordon_0", R.layout.x35_main_dev_setting_detect_area_cordon);
      sKeys.put("layout/x35_main_dev_setting_detect_area_pir_0", R.layout.x35_main_dev_setting_detect_area_pir);
      sKeys.put("layout/x35_main_dev_setting_layout_title_bar_0", R.layout.x35_main_dev_setting_layout_title_bar);
      sKeys.put("layout/x35_main_device_setting_header_0", R.layout.x35_main_device_setting_header);
      sKeys.put("layout/x35_main_device_setting_header_cloud_storage_0", R.layout.x35_main_device_setting_header_cloud_storage);
      sKeys.put("layout/x35_main_device_setting_section_0", R.layout.x35_main_device_setting_section);
      sKeys.put("layout/x35_main_dialog_alarm_volume_0", R.layout.x35_main_dialog_alarm_volume);
      sKeys.put("layout/x35_main_dialog_cool_record_setting_0", R.layout.x35_main_dialog_cool_record_setting);
      sKeys.put("layout/x35_main_dialog_delay_record_0", R.layout.x35_main_dialog_delay_record);
      sKeys.put("layout/x35_main_dialog_dev_setting_list_0", R.layout.x35_main_dialog_dev_setting_list);
      sKeys.put("layout/x35_main_dialog_dev_setting_set_dev_name_0", R.layout.x35_main_dialog_dev_setting_set_dev_name);
      sKeys.put("layout/x35_main_dialog_frames_night_node_tips_0", R.layout.x35_main_dialog_frames_night_node_tips);
      sKeys.put("layout/x35_main_dialog_frames_volume_0", R.layout.x35_main_dialog_frames_volume);
      sKeys.put("layout/x35_main_dialog_light_sens_level_0", R.layout.x35_main_dialog_light_sens_level);
      sKeys.put("layout/x35_main_dialog_move_detection_level_setting_0", R.layout.x35_main_dialog_move_detection_level_setting);
      sKeys.put("layout/x35_main_dialog_ptz_adjust_0", R.layout.x35_main_dialog_ptz_adjust);
      sKeys.put("layout/x35_main_dialog_space_detail_0", R.layout.x35_main_dialog_space_detail);
      sKeys.put("layout/x35_main_item_ble_device_foot_0", R.layout.x35_main_item_ble_device_foot);
      sKeys.put("layout/x35_main_item_dev_setting_4gcard_data_0", R.layout.x35_main_item_dev_setting_4gcard_data);
      sKeys.put("layout/x35_main_item_dev_setting_alexa_foot_0", R.layout.x35_main_item_dev_setting_alexa_foot);
      sKeys.put("layout/x35_main_item_dev_setting_dialog_select_0", R.layout.x35_main_item_dev_setting_dialog_select);
      sKeys.put("layout/x35_main_item_dev_setting_link_text_0", R.layout.x35_main_item_dev_setting_link_text);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_check_0", R.layout.x35_main_item_dev_setting_night_mode_check);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_group_0", R.layout.x35_main_item_dev_setting_night_mode_group);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_img_0", R.layout.x35_main_item_dev_setting_night_mode_img);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_normal_0", R.layout.x35_main_item_dev_setting_night_mode_normal);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_only_img_0", R.layout.x35_main_item_dev_setting_night_mode_only_img);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_text_0", R.layout.x35_main_item_dev_setting_night_mode_text);
      sKeys.put("layout/x35_main_item_dev_setting_night_mode_text2_0", R.layout.x35_main_item_dev_setting_night_mode_text2);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_flyme_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_flyme);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_header_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_header);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_miui_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_miui);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_oppo_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_oppo);
      sKeys.put("layout/x35_main_item_dev_setting_onekeycall_guide_vivo_0", R.layout.x35_main_item_dev_setting_onekeycall_guide_vivo);
      sKeys.put("layout/x35_main_item_dev_setting_seek_bar_0", R.layout.x35_main_item_dev_setting_seek_bar);
      sKeys.put("layout/x35_main_item_dev_setting_select_simple_0", R.layout.x35_main_item_dev_setting_select_simple);
      sKeys.put("layout/x35_main_item_dev_setting_text_copy_0", R.layout.x35_main_item_dev_setting_text_copy);
      sKeys.put("layout/x35_main_item_dev_setting_video_record_mode_0", R.layout.x35_main_item_dev_setting_video_record_mode);
      sKeys.put("layout/x35_main_item_device_reboot_foot_0", R.layout.x35_main_item_device_reboot_foot);
      sKeys.put("layout/x35_main_item_device_reset_foot_0", R.layout.x35_main_item_device_reset_foot);
      sKeys.put("layout/x35_main_item_device_setting_0", R.layout.x35_main_item_device_setting);
      sKeys.put("layout/x35_main_item_device_setting_check_0", R.layout.x35_main_item_device_setting_check);
      sKeys.put("layout/x35_main_item_device_setting_checkbox_0", R.layout.x35_main_item_device_setting_checkbox);
      sKeys.put("layout/x35_main_item_device_setting_edit_0", R.layout.x35_main_item_device_setting_edit);
      sKeys.put("layout/x35_main_item_device_setting_img_title_item_0", R.layout.x35_main_item_device_setting_img_title_item);
      sKeys.put("layout/x35_main_item_device_setting_sigle_0", R.layout.x35_main_item_device_setting_sigle);
      sKeys.put("layout/x35_main_item_device_setting_simple_check_0", R.layout.x35_main_item_device_setting_simple_check);
      sKeys.put("layout/x35_main_item_device_timezone_head_0", R.layout.x35_main_item_device_timezone_head);
      // The last of 60 entries, one per long-name layout in layoutIndexToId. A new layout needs an
      // entry here, a put in layoutIndexToId and a case in one of the switch helpers, all three
      // agreeing on the same tag string.
      sKeys.put("layout/x35_main_item_privacy_area_0", R.layout.x35_main_item_privacy_area);
    }
  }
}
