/*
 * Connects a DeviceAddItemHolder1 to its row view. The constructor looks up the title TextView and
 * the content EditText by id and stores them in the holder's fields. It also attaches a
 * TextWatcher that passes each onTextChanged call to the holder and ignores the before and after
 * callbacks. unbind reverses all of this and can succeed once per binding.
 */
package com.dalvafen.device.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceAddItemRecyclerAdapter$DeviceAddItemHolder1_ViewBinding implements Unbinder {
  private DeviceAddItemRecyclerAdapter.DeviceAddItemHolder1 target;

  /**
   * Kept so that unbind can detach the watcher from the same view it was added to.
   */
  private View contentView;

  /**
   * The exact listener instance is kept because removeTextChangedListener removes by instance.
   */
  private TextWatcher contentViewTextWatcher;

  @UiThread
  public DeviceAddItemRecyclerAdapter$DeviceAddItemHolder1_ViewBinding(
      final DeviceAddItemRecyclerAdapter.DeviceAddItemHolder1 target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.R9, "field 'titleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.d1, "field 'contentEdt' and method 'onTextChanged'");
    target.contentEdt = Utils.castView(view, R.id.d1, "field 'contentEdt'", EditText.class);
    contentView = view;
    // The anonymous watcher captures the final target parameter, so it keeps calling that holder
    // until unbind removes it.
    contentViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(contentViewTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAddItemRecyclerAdapter.DeviceAddItemHolder1 target = this.target;
    // A second call finds target already null and throws, so unbind is single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentEdt = null;

    ((TextView) contentView).removeTextChangedListener(contentViewTextWatcher);
    contentViewTextWatcher = null;
    contentView = null;
  }
}
