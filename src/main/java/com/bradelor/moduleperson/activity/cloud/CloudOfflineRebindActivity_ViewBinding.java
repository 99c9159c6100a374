package com.bradelor.moduleperson.activity.cloud;

import android.view.View;
import android.widget.Button;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bradelor.moduleperson.R;

public class CloudOfflineRebindActivity_ViewBinding implements Unbinder {
  private CloudOfflineRebindActivity target;

  private View view_rebind_btn;

  @UiThread
  public CloudOfflineRebindActivity_ViewBinding(CloudOfflineRebindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudOfflineRebindActivity_ViewBinding(final CloudOfflineRebindActivity target, View source) {
    this.target = target;

    View view;
    target.mDeviceRv = Utils.findRequiredViewAsType(source, R.id.device_rv, "field 'mDeviceRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rebind_btn, "field 'mRebindBtn' and method 'onClickRebind'");
    target.mRebindBtn = Utils.castView(view, R.id.rebind_btn, "field 'mRebindBtn'", Button.class);
    view_rebind_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRebind(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudOfflineRebindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceRv = null;
    target.mRebindBtn = null;

    view_rebind_btn.setOnClickListener(null);
    view_rebind_btn = null;
  }
}
