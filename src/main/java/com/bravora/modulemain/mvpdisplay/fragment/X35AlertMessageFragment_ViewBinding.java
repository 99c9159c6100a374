package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.BindView;
import butterknife.OnClick;
import com.blankj.utilcode.util.ConvertUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.log.ans.MessageCenterListCntLogger;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.SpinnerDialog;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.adapter.FilterTypeAdapter;
import com.bravora.modulemain.adapter.X35AlertMessageAdapter;
import com.bravora.modulemain.alertmessage.AlertMessageCache;
import com.bravora.modulemain.dialog.X35MessageFilterDialog;
import com.bravora.modulemain.helper.log.MessageCenterLog;
import com.bravora.modulemain.helper.log.MessageCenterLogger;
import com.bravora.modulemain.helper.VisibleRangeTracker;
import com.bravora.modulemain.mvpdisplay.contact.AlertListView;
import com.bravora.modulemain.mvpdisplay.contact.AlertListPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.AlertMsgPresenter;
import com.bravora.modulemain.pojo.FilterTypeInfo;
import com.bravora.modulesrc.ResourceIds;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Binds the views of X35AlertMessageFragment (ButterKnife form).
 */
public class X35AlertMessageFragment_ViewBinding implements Unbinder {
  private X35AlertMessageFragment target;
  private View view_md_x35_alert_message_fragment_mNotifyCloseIv_clickNotifyClose;
  private View view_md_x35_alert_message_fragment_mNewsTv_clickNews;
  private View view_md_x35_alert_message_fragment_click6119_clickFilter;
  private View view_md_x35_alert_message_fragment_mGotoBuyTv_clickGotoBuy;
  private View view_md_x35_alert_message_fragment_mIgnoreMessageCloseIv_clickIgnoreMessageClose;

  @UiThread
  public X35AlertMessageFragment_ViewBinding(final X35AlertMessageFragment target, View source) {
    this.target = target;
    View view;
    target.mListContentSrl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mListContentSrl, "field 'mListContentSrl'", SmartRefreshLayout.class);
    target.mMessageListRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mMessageListRv, "field 'mMessageListRv'", RecyclerView.class);
    target.mDateLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mDateLl, "field 'mDateLl'", LinearLayout.class);
    target.mFilterContentLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mFilterContentLl, "field 'mFilterContentLl'", LinearLayout.class);
    target.mFilterTypeRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mFilterTypeRv, "field 'mFilterTypeRv'", JARecyclerView.class);
    target.mNewsTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mNewsTv, "field 'mNewsTv'", TextView.class);
    target.mNotifyContentFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mNotifyContentFl, "field 'mNotifyContentFl'", FrameLayout.class);
    target.mNotifyCloseIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mNotifyCloseIv, "field 'mNotifyCloseIv'", ImageView.class);
    target.mNotifyRemindTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mNotifyRemindTv, "field 'mNotifyRemindTv'", TextView.class);
    target.mListHolderLayout = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mListHolderLayout, "field 'mListHolderLayout'", View.class);
    target.mEventLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mEventLl, "field 'mEventLl'", LinearLayout.class);
    target.mPicIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mPicIv, "field 'mPicIv'", ImageView.class);
    target.mMessageTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mMessageTv, "field 'mMessageTv'", TextView.class);
    target.mGotoBuyTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mGotoBuyTv, "field 'mGotoBuyTv'", TextView.class);
    target.mIgnoreMessageCloseIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mIgnoreMessageCloseIv, "field 'mIgnoreMessageCloseIv'", ImageView.class);
    target.mIgnoreMessageContentFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mIgnoreMessageContentFl, "field 'mIgnoreMessageContentFl'", FrameLayout.class);
    target.mIgnoreMessageTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mIgnoreMessageTv, "field 'mIgnoreMessageTv'", TextView.class);
    view = source.findViewById(com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mNotifyCloseIv);
    if (view != null) {
      view_md_x35_alert_message_fragment_mNotifyCloseIv_clickNotifyClose = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickNotifyClose(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mNewsTv);
    if (view != null) {
      view_md_x35_alert_message_fragment_mNewsTv_clickNews = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickNews(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_x35_alert_message_fragment_click6119);
    if (view != null) {
      view_md_x35_alert_message_fragment_click6119_clickFilter = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickFilter(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mGotoBuyTv);
    if (view != null) {
      view_md_x35_alert_message_fragment_mGotoBuyTv_clickGotoBuy = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickGotoBuy(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_x35_alert_message_fragment_mIgnoreMessageCloseIv);
    if (view != null) {
      view_md_x35_alert_message_fragment_mIgnoreMessageCloseIv_clickIgnoreMessageClose = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickIgnoreMessageClose(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    X35AlertMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mListContentSrl = null;
    target.mMessageListRv = null;
    target.mDateLl = null;
    target.mFilterContentLl = null;
    target.mFilterTypeRv = null;
    target.mNewsTv = null;
    target.mNotifyContentFl = null;
    target.mNotifyCloseIv = null;
    target.mNotifyRemindTv = null;
    target.mListHolderLayout = null;
    target.mEventLl = null;
    target.mPicIv = null;
    target.mMessageTv = null;
    target.mGotoBuyTv = null;
    target.mIgnoreMessageCloseIv = null;
    target.mIgnoreMessageContentFl = null;
    target.mIgnoreMessageTv = null;
    if (view_md_x35_alert_message_fragment_mNotifyCloseIv_clickNotifyClose != null) {
      view_md_x35_alert_message_fragment_mNotifyCloseIv_clickNotifyClose.setOnClickListener(null);
      view_md_x35_alert_message_fragment_mNotifyCloseIv_clickNotifyClose = null;
    }
    if (view_md_x35_alert_message_fragment_mNewsTv_clickNews != null) {
      view_md_x35_alert_message_fragment_mNewsTv_clickNews.setOnClickListener(null);
      view_md_x35_alert_message_fragment_mNewsTv_clickNews = null;
    }
    if (view_md_x35_alert_message_fragment_click6119_clickFilter != null) {
      view_md_x35_alert_message_fragment_click6119_clickFilter.setOnClickListener(null);
      view_md_x35_alert_message_fragment_click6119_clickFilter = null;
    }
    if (view_md_x35_alert_message_fragment_mGotoBuyTv_clickGotoBuy != null) {
      view_md_x35_alert_message_fragment_mGotoBuyTv_clickGotoBuy.setOnClickListener(null);
      view_md_x35_alert_message_fragment_mGotoBuyTv_clickGotoBuy = null;
    }
    if (view_md_x35_alert_message_fragment_mIgnoreMessageCloseIv_clickIgnoreMessageClose != null) {
      view_md_x35_alert_message_fragment_mIgnoreMessageCloseIv_clickIgnoreMessageClose.setOnClickListener(null);
      view_md_x35_alert_message_fragment_mIgnoreMessageCloseIv_clickIgnoreMessageClose = null;
    }
  }
}
