/*
 * Connects the popup's recycler view and click handler to its inflated content view, and
 * disconnects them in unbind. The constructor looks up both required views, which fails with an
 * exception naming the binding if either is missing, and forwards debounced clicks to onClick.
 */
package com.bravora.modulemain.feature.binocular.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class BinocularMessageLandPopupWindow_ViewBinding implements Unbinder {
  private BinocularMessageLandPopupWindow target;

  /**
   * Kept so unbind can detach the click listener; the target has no field for this view.
   */
  private View view2771;

  @UiThread
  public BinocularMessageLandPopupWindow_ViewBinding(
      final BinocularMessageLandPopupWindow target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ju, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.p, "method 'onClick'");
    view2771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BinocularMessageLandPopupWindow target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2771.setOnClickListener(null);
    view2771 = null;
  }
}
