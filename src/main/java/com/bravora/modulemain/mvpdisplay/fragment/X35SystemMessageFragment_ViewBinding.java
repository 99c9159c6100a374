package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.BindView;
import butterknife.OnClick;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.device.database.ReadSystemMessageInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.ScrollLinearLayoutManager;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.adapter.X35SystemMessageAdapter;
import com.bravora.modulemain.mvpdisplay.contact.SystemMessagePresenter;
import com.bravora.modulemain.mvpdisplay.contact.SystemMessageView;
import com.bravora.modulemain.mvpdisplay.presenter.X35SystemMessagePresenter;
import com.bravora.modulesrc.ResourceIds;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds the views of X35SystemMessageFragment (ButterKnife form).
 */
public class X35SystemMessageFragment_ViewBinding implements Unbinder {
  private X35SystemMessageFragment target;
  private View view_md_x35_system_message_fragment_resetLoadData_resetLoadClick;

  @UiThread
  public X35SystemMessageFragment_ViewBinding(final X35SystemMessageFragment target, View source) {
    this.target = target;
    View view;
    target.sysMsgRecyclerview = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_system_message_fragment_sysMsgRecyclerview, "field 'sysMsgRecyclerview'", RecyclerView.class);
    target.noMessageTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_system_message_fragment_noMessageTv, "field 'noMessageTv'", TextView.class);
    target.resetLoadData = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_system_message_fragment_resetLoadData, "field 'resetLoadData'", TextView.class);
    target.showSystemMessageLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_system_message_fragment_showSystemMessageLl, "field 'showSystemMessageLl'", LinearLayout.class);
    target.noSystemMessageIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_system_message_fragment_noSystemMessageIv, "field 'noSystemMessageIv'", ImageView.class);
    target.noSystemMessageLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_system_message_fragment_noSystemMessageLl, "field 'noSystemMessageLl'", LinearLayout.class);
    target.mListContentSrl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_system_message_fragment_mListContentSrl, "field 'mListContentSrl'", SmartRefreshLayout.class);
    view = source.findViewById(com.bravora.modulemain.R.id.md_x35_system_message_fragment_resetLoadData);
    if (view != null) {
      view_md_x35_system_message_fragment_resetLoadData_resetLoadClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.resetLoadClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    X35SystemMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.sysMsgRecyclerview = null;
    target.noMessageTv = null;
    target.resetLoadData = null;
    target.showSystemMessageLl = null;
    target.noSystemMessageIv = null;
    target.noSystemMessageLl = null;
    target.mListContentSrl = null;
    if (view_md_x35_system_message_fragment_resetLoadData_resetLoadClick != null) {
      view_md_x35_system_message_fragment_resetLoadData_resetLoadClick.setOnClickListener(null);
      view_md_x35_system_message_fragment_resetLoadData_resetLoadClick = null;
    }
  }
}
