/*
 * Connects the V2 discovery activity to its five views. The constructor looks each view up by id
 * in the given root and stores it in the activity's field, failing when a view is missing or has
 * the wrong type. unbind sets those fields back to null and may run only once.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddCommonDeviceV2Activity_ViewBinding implements Unbinder {

	private AddCommonDeviceV2Activity target;

	@UiThread
	public AddCommonDeviceV2Activity_ViewBinding(AddCommonDeviceV2Activity target, View source) {
		this.target = target;

		target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
		target.mAddDeviceTv = Utils.findRequiredViewAsType(source, R.id.add_device_v2_tv, "field 'mAddDeviceTv'", TextView.class);
		target.mLoadingIv = Utils.findRequiredViewAsType(source, R.id.loading_iv, "field 'mLoadingIv'", ImageView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.device_list_rv, "field 'mRecyclerView'", RecyclerView.class);
		target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'mSearchIv'", ImageView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		AddCommonDeviceV2Activity target = this.target;
		// target doubles as the bound flag: null means unbind already ran, so a second call throws
		// IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mCommonTitleTv = null;
		target.mAddDeviceTv = null;
		target.mLoadingIv = null;
		target.mRecyclerView = null;
		target.mSearchIv = null;
	}
}
