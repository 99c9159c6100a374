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
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.BindView;
import butterknife.OnClick;
import com.app.jagles.util.StorageUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.ToggleDialog2;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.TimeLineSeekBar;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.RecordThumbnailAdapterV2;
import com.bravora.modulemain.dialog.DatePickerDialog;
import com.bravora.modulemain.dialog.X35TimePickerDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.TimeLinePopup;
import com.bravora.modulemain.dialog.TipPopup;
import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.DeviceListView;
import com.bravora.modulemain.mvpdisplay.contact.DeviceViewHelper;
import com.bravora.modulemain.mvpdisplay.contact.EventListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.bravora.modulemain.mvpdisplay.contact.EventPlaybackHelper;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.pojo.RecordItemInfoV2;
import com.bravora.modulemain.widget.DateTimeBarViewV3;
import com.bravora.modulemain.widget.PressedImageView;
import com.bravora.modulesrc.ResourceIds;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Binds the views of EventControlFragment (ButterKnife form).
 */
public class EventControlFragment_ViewBinding implements Unbinder {
  private EventControlFragment target;
  private View view_md_event_control_fragment_mDisplayFunctionPlaybackDateIv_onDateClicked;
  private View view_md_event_control_fragment_mDisplayFunctionPlaybackDateTv_onDateClicked;
  private View view_md_event_control_fragment_mDisplayFunctionPlaybackNextIv_onNextDayClicked;
  private View view_md_event_control_fragment_mDisplayFunctionPlaybackPreviousIv_onPreviousDayClicked;
  private View view_md_event_control_fragment_mDisplayFunctionPlaybackTimeTv_onTimeClicked;
  private View view_md_event_control_fragment_mPlayBackHelpIv_onPlayBackHelpClick;
  private View view_md_event_control_fragment_mPlaybackTimeSeekIv_onTimebarSeekerClicked;

  @UiThread
  public EventControlFragment_ViewBinding(final EventControlFragment target, View source) {
    this.target = target;
    View view;
    target.mDisplayFunctionControlRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mDisplayFunctionControlRv, "field 'mDisplayFunctionControlRv'", JARecyclerView.class);
    target.mPlayBackHelpIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlayBackHelpIv, "field 'mPlayBackHelpIv'", PressedImageView.class);
    target.mPlaybackDateTimeRl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackDateTimeRl, "field 'mPlaybackDateTimeRl'", HorizontalScrollView.class);
    target.mDateTimeBar = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mDateTimeBar, "field 'mDateTimeBar'", DateTimeBarViewV3.class);
    target.mDisplayFunctionPlaybackPreviousIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mDisplayFunctionPlaybackPreviousIv, "field 'mDisplayFunctionPlaybackPreviousIv'", ImageView.class);
    target.mDisplayFunctionPlaybackDateTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mDisplayFunctionPlaybackDateTv, "field 'mDisplayFunctionPlaybackDateTv'", TextView.class);
    target.mDisplayFunctionPlaybackDateIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mDisplayFunctionPlaybackDateIv, "field 'mDisplayFunctionPlaybackDateIv'", ImageView.class);
    target.mDisplayFunctionPlaybackTimeTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mDisplayFunctionPlaybackTimeTv, "field 'mDisplayFunctionPlaybackTimeTv'", TextView.class);
    target.mDisplayFunctionPlaybackNextIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mDisplayFunctionPlaybackNextIv, "field 'mDisplayFunctionPlaybackNextIv'", ImageView.class);
    target.mPlaybackDescriptionIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackDescriptionIv, "field 'mPlaybackDescriptionIv'", ImageView.class);
    target.mPlaybackTitleTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackTitleTv, "field 'mPlaybackTitleTv'", TextView.class);
    target.mPlaybackTimeSeekIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackTimeSeekIv, "field 'mPlaybackTimeSeekIv'", ImageView.class);
    target.mPlaybackTimezoneRl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackTimezoneRl, "field 'mPlaybackTimezoneRl'", RelativeLayout.class);
    target.mPlaybackTimeLayoutFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackTimeLayoutFl, "field 'mPlaybackTimeLayoutFl'", FrameLayout.class);
    target.mPlaybackDescriptionTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackDescriptionTv, "field 'mPlaybackDescriptionTv'", TextView.class);
    target.mPlaybackFunctionLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackFunctionLl, "field 'mPlaybackFunctionLl'", LinearLayout.class);
    target.mPlaybackBottomRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackBottomRv, "field 'mPlaybackBottomRv'", JARecyclerView.class);
    target.mPlaybackCloudRecordRb = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.Xq, "field 'mPlaybackCloudRecordRb'", RadioButton.class);
    target.mPlaybackRecordTypeRg = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackRecordTypeRg, "field 'mPlaybackRecordTypeRg'", RadioGroup.class);
    target.mPlaybackTfRecordRb = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.yr, "field 'mPlaybackTfRecordRb'", RadioButton.class);
    target.mPlaybackRecordThumbnailRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackRecordThumbnailRv, "field 'mPlaybackRecordThumbnailRv'", JARecyclerView.class);
    target.mPlaybackLoadingLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackLoadingLl, "field 'mPlaybackLoadingLl'", LinearLayout.class);
    target.mPlaybackLoadingIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackLoadingIv, "field 'mPlaybackLoadingIv'", ImageView.class);
    target.mPlaybackLoadingTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackLoadingTv, "field 'mPlaybackLoadingTv'", TextView.class);
    target.mPlaybackTipLl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackTipLl, "field 'mPlaybackTipLl'", LinearLayout.class);
    target.mPlaybackBuyTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackBuyTv, "field 'mPlaybackBuyTv'", TextView.class);
    target.mPlaybackNodataTip = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackNodataTip, "field 'mPlaybackNodataTip'", TextView.class);
    target.mPlaybackRecordDurationTv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackRecordDurationTv, "field 'mPlaybackRecordDurationTv'", TextView.class);
    target.mPlaybackVideoThumbnailFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackVideoThumbnailFl, "field 'mPlaybackVideoThumbnailFl'", FrameLayout.class);
    target.mPlaybackNodataTipLv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackNodataTipLv, "field 'mPlaybackNodataTipLv'", LinearLayout.class);
    view = source.findViewById(com.bravora.modulemain.R.id.md_event_control_fragment_mDisplayFunctionPlaybackDateIv);
    if (view != null) {
      view_md_event_control_fragment_mDisplayFunctionPlaybackDateIv_onDateClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDateClicked(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_event_control_fragment_mDisplayFunctionPlaybackDateTv);
    if (view != null) {
      view_md_event_control_fragment_mDisplayFunctionPlaybackDateTv_onDateClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDateClicked(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_event_control_fragment_mDisplayFunctionPlaybackNextIv);
    if (view != null) {
      view_md_event_control_fragment_mDisplayFunctionPlaybackNextIv_onNextDayClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNextDayClicked(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_event_control_fragment_mDisplayFunctionPlaybackPreviousIv);
    if (view != null) {
      view_md_event_control_fragment_mDisplayFunctionPlaybackPreviousIv_onPreviousDayClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPreviousDayClicked(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_event_control_fragment_mDisplayFunctionPlaybackTimeTv);
    if (view != null) {
      view_md_event_control_fragment_mDisplayFunctionPlaybackTimeTv_onTimeClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTimeClicked(p0);
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_event_control_fragment_mPlayBackHelpIv);
    if (view != null) {
      view_md_event_control_fragment_mPlayBackHelpIv_onPlayBackHelpClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPlayBackHelpClick();
        }
      });
    }
    view = source.findViewById(com.bravora.modulemain.R.id.md_event_control_fragment_mPlaybackTimeSeekIv);
    if (view != null) {
      view_md_event_control_fragment_mPlaybackTimeSeekIv_onTimebarSeekerClicked = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTimebarSeekerClicked(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    EventControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mDisplayFunctionControlRv = null;
    target.mPlayBackHelpIv = null;
    target.mPlaybackDateTimeRl = null;
    target.mDateTimeBar = null;
    target.mDisplayFunctionPlaybackPreviousIv = null;
    target.mDisplayFunctionPlaybackDateTv = null;
    target.mDisplayFunctionPlaybackDateIv = null;
    target.mDisplayFunctionPlaybackTimeTv = null;
    target.mDisplayFunctionPlaybackNextIv = null;
    target.mPlaybackDescriptionIv = null;
    target.mPlaybackTitleTv = null;
    target.mPlaybackTimeSeekIv = null;
    target.mPlaybackTimezoneRl = null;
    target.mPlaybackTimeLayoutFl = null;
    target.mPlaybackDescriptionTv = null;
    target.mPlaybackFunctionLl = null;
    target.mPlaybackBottomRv = null;
    target.mPlaybackCloudRecordRb = null;
    target.mPlaybackRecordTypeRg = null;
    target.mPlaybackTfRecordRb = null;
    target.mPlaybackRecordThumbnailRv = null;
    target.mPlaybackLoadingLl = null;
    target.mPlaybackLoadingIv = null;
    target.mPlaybackLoadingTv = null;
    target.mPlaybackTipLl = null;
    target.mPlaybackBuyTv = null;
    target.mPlaybackNodataTip = null;
    target.mPlaybackRecordDurationTv = null;
    target.mPlaybackVideoThumbnailFl = null;
    target.mPlaybackNodataTipLv = null;
    if (view_md_event_control_fragment_mDisplayFunctionPlaybackDateIv_onDateClicked != null) {
      view_md_event_control_fragment_mDisplayFunctionPlaybackDateIv_onDateClicked.setOnClickListener(null);
      view_md_event_control_fragment_mDisplayFunctionPlaybackDateIv_onDateClicked = null;
    }
    if (view_md_event_control_fragment_mDisplayFunctionPlaybackDateTv_onDateClicked != null) {
      view_md_event_control_fragment_mDisplayFunctionPlaybackDateTv_onDateClicked.setOnClickListener(null);
      view_md_event_control_fragment_mDisplayFunctionPlaybackDateTv_onDateClicked = null;
    }
    if (view_md_event_control_fragment_mDisplayFunctionPlaybackNextIv_onNextDayClicked != null) {
      view_md_event_control_fragment_mDisplayFunctionPlaybackNextIv_onNextDayClicked.setOnClickListener(null);
      view_md_event_control_fragment_mDisplayFunctionPlaybackNextIv_onNextDayClicked = null;
    }
    if (view_md_event_control_fragment_mDisplayFunctionPlaybackPreviousIv_onPreviousDayClicked != null) {
      view_md_event_control_fragment_mDisplayFunctionPlaybackPreviousIv_onPreviousDayClicked.setOnClickListener(null);
      view_md_event_control_fragment_mDisplayFunctionPlaybackPreviousIv_onPreviousDayClicked = null;
    }
    if (view_md_event_control_fragment_mDisplayFunctionPlaybackTimeTv_onTimeClicked != null) {
      view_md_event_control_fragment_mDisplayFunctionPlaybackTimeTv_onTimeClicked.setOnClickListener(null);
      view_md_event_control_fragment_mDisplayFunctionPlaybackTimeTv_onTimeClicked = null;
    }
    if (view_md_event_control_fragment_mPlayBackHelpIv_onPlayBackHelpClick != null) {
      view_md_event_control_fragment_mPlayBackHelpIv_onPlayBackHelpClick.setOnClickListener(null);
      view_md_event_control_fragment_mPlayBackHelpIv_onPlayBackHelpClick = null;
    }
    if (view_md_event_control_fragment_mPlaybackTimeSeekIv_onTimebarSeekerClicked != null) {
      view_md_event_control_fragment_mPlaybackTimeSeekIv_onTimebarSeekerClicked.setOnClickListener(null);
      view_md_event_control_fragment_mPlaybackTimeSeekIv_onTimebarSeekerClicked = null;
    }
  }
}
