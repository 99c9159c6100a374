package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo;

/**
 * The header of a device's settings: picture, name, id, status, firmware version and the network
 * type switch, bound to one header info.
 */
public abstract class X35MainDeviceSettingHeaderBinding extends ViewDataBinding {

  @NonNull
  public final SwitchButton checkBoxIcon;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final LinearLayout networkSwitchLayout;

  @NonNull
  public final RadioButton networkType4GButton;

  @NonNull
  public final RadioButton networkTypeAutoButton;

  @NonNull
  public final RadioButton networkTypeWifiButton;

  @NonNull
  public final RadioGroup networkTypeGroup;

  @NonNull
  public final TextView deviceStatusTextView;

  @NonNull
  public final TextView deviceVersionTextView;

  @NonNull
  public final TextView deviceIdTextView;

  @NonNull
  public final TextView deviceBaseInfoTextView;

  @NonNull
  public final TextView devModelTextView;

  @NonNull
  public final AppCompatTextView deviceNameTextView;

  @NonNull
  public final TextView deviceStatusTitleTextView;

  @NonNull
  public final AppCompatTextView networkRemindTextView;

  /**
   * The name row (tap to rename), under both names the screens use.
   */
  @NonNull
  public final View nameLayout;

  @NonNull
  public final View devNameLayout;

  /**
   * The firmware row (tap to upgrade), under both names the screens use.
   */
  @NonNull
  public final View upgradeLayout;

  @NonNull
  public final View firmwareLayout;

  /**
   * The gateway a channel belongs to, shown in the base info row.
   */
  @NonNull
  public final TextView gatewayText;

  @Bindable
  protected X35DevSettingHeaderInfo mInfo;

  protected X35MainDeviceSettingHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchButton checkBoxIcon, ImageView deviceImage, LinearLayout networkSwitchLayout,
      RadioButton networkType4GButton, RadioButton networkTypeAutoButton, RadioButton networkTypeWifiButton,
      RadioGroup networkTypeGroup, TextView deviceStatusTextView, TextView deviceVersionTextView,
      TextView deviceIdTextView, TextView deviceBaseInfoTextView, TextView devModelTextView,
      AppCompatTextView deviceNameTextView, TextView deviceStatusTitleTextView,
      AppCompatTextView networkRemindTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBoxIcon = checkBoxIcon;
    this.deviceImage = deviceImage;
    this.networkSwitchLayout = networkSwitchLayout;
    this.networkType4GButton = networkType4GButton;
    this.networkTypeAutoButton = networkTypeAutoButton;
    this.networkTypeWifiButton = networkTypeWifiButton;
    this.networkTypeGroup = networkTypeGroup;
    this.deviceStatusTextView = deviceStatusTextView;
    this.deviceVersionTextView = deviceVersionTextView;
    this.deviceIdTextView = deviceIdTextView;
    this.deviceBaseInfoTextView = deviceBaseInfoTextView;
    this.devModelTextView = devModelTextView;
    this.deviceNameTextView = deviceNameTextView;
    this.deviceStatusTitleTextView = deviceStatusTitleTextView;
    this.networkRemindTextView = networkRemindTextView;
    this.nameLayout = deviceNameTextView;
    this.devNameLayout = deviceNameTextView;
    this.upgradeLayout = deviceVersionTextView;
    this.firmwareLayout = deviceVersionTextView;
    this.gatewayText = deviceBaseInfoTextView;
  }

  public abstract void setInfo(@Nullable X35DevSettingHeaderInfo info);

  public void setHeaderInfo(@Nullable X35DevSettingHeaderInfo info) {
    setInfo(info);
  }
}
