/*
 * Declares the view handles for the 4G Bluetooth operation failure screen: seven text views
 * covering message, code, time, cancel, confirm and the error code label and value. It has no
 * bindable variables; a subclass hands the views to the constructor once, and callers use the
 * final fields directly.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainActivityDevSetting4gBleOperateFailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView codeText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView cancelText;

  @NonNull
  public final AppCompatTextView confirmText;

  @NonNull
  public final AppCompatTextView errorCodeValueText;

  @NonNull
  public final AppCompatTextView errorCodeText;

  /**
   * The subclass passes views in this parameter order; the seven text views are stored and
   * contentLayout is not.
   */
  protected X35MainActivityDevSetting4gBleOperateFailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView messageText, AppCompatTextView codeText,
      AppCompatTextView timeText, AppCompatTextView cancelText, AppCompatTextView confirmText,
      AppCompatTextView errorCodeValueText, AppCompatTextView errorCodeText,
      LinearLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
    this.codeText = codeText;
    this.timeText = timeText;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.errorCodeValueText = errorCodeValueText;
    this.errorCodeText = errorCodeText;
  }
}
