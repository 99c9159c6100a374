/*
 * Attaches a holder's title, editable content and hint views, and forwards each text change in the
 * content field to the holder's onTextChanged. The content view is both a holder field and the
 * listener's host, so it is found once and then cast for the field. The watcher is kept in a field
 * because unbind must remove the same instance it added.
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

public class DeviceAddItemRecyclerAdapter$DeviceAddItemHolder5_ViewBinding implements Unbinder {
  private DeviceAddItemRecyclerAdapter.DeviceAddItemHolder5 target;

  private View view693;

  private TextWatcher view693TextWatcher;

  @UiThread
  public DeviceAddItemRecyclerAdapter$DeviceAddItemHolder5_ViewBinding(
      final DeviceAddItemRecyclerAdapter.DeviceAddItemHolder5 target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.R9, "field 'titleTv'", TextView.class);
    // The description names both the field and the method, so an error for a missing view reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.d1, "field 'contentEdt' and method 'onTextChanged'");
    target.contentEdt = Utils.castView(view, R.id.d1, "field 'contentEdt'", EditText.class);
    view693 = view;
    // Only onTextChanged forwards its arguments to the holder. The before and after callbacks are
    // left empty.
    view693TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view693TextWatcher);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.Q3, "field 'hintTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAddItemRecyclerAdapter.DeviceAddItemHolder5 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentEdt = null;
    target.hintTv = null;

    ((TextView) view693).removeTextChangedListener(view693TextWatcher);
    view693TextWatcher = null;
    view693 = null;
  }
}
