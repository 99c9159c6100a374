package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.BindView;
import butterknife.OnClick;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.jagles.util.StorageUtils;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.TimeLineSeekBar;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.RecordThumbnailAdapterV2;
import com.bravora.modulemain.dialog.TimeLinePopup;
import com.bravora.modulemain.helper.display.DisplayFunctionManager;
import com.bravora.modulemain.mvpdisplay.contact.EventListView;
import com.bravora.modulemain.mvpdisplay.contact.EventPlaybackHelper;
import com.bravora.modulemain.mvpdisplay.contact.EventListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.LiveEventView;
import com.bravora.modulemain.mvpdisplay.contact.LiveTalkPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.PlaybackPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.SingleChannelDevicePresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.RecordItemInfoV2;
import com.bravora.modulemain.utils.PreviewDisplayUtils;
import com.bravora.modulemain.widget.DateTimeBarViewV3;
import com.bravora.modulesrc.ResourceIds;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Binds the views of EventControl4LandFragment (ButterKnife form).
 */
public class EventControl4LandFragment_ViewBinding implements Unbinder {
  private EventControl4LandFragment target;
  private View view_md_event_control4_land_fragment_mPlaybackTimeSeekLandIv_onTimebarSeekerClicked;

  @UiThread
  public EventControl4LandFragment_ViewBinding(final EventControl4LandFragment target, View source) {
    this.target = target;
    View view;
    target.mDateTimeBar = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control4_land_fragment_mDateTimeBar, "field 'mDateTimeBar'", DateTimeBarViewV3.class);
    target.mDisplayPlaybackTimeBarFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control4_land_fragment_mDisplayPlaybackTimeBarFl, "field 'mDisplayPlaybackTimeBarFl'", FrameLayout.class);
    target.mDisplayFunctionEventControlLandRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control4_land_fragment_mDisplayFunctionEventControlLandRv, "field 'mDisplayFunctionEventControlLandRv'", JARecyclerView.class);
    target.mDisplayFunctionEventControl2LandRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control4_land_fragment_mDisplayFunctionEventControl2LandRv, "field 'mDisplayFunctionEventControl2LandRv'", JARecyclerView.class);
    target.mPlaybackRecordThumbnailLandRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control4_land_fragment_mPlaybackRecordThumbnailLandRv, "field 'mPlaybackRecordThumbnailLandRv'", JARecyclerView.class);
    target.mPlaybackTimeSeekLandIv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.md_event_control4_land_fragment_mPlaybackTimeSeekLandIv, "field 'mPlaybackTimeSeekLandIv'", ImageView.class);
    view = source.findViewById(com.bravora.modulemain.R.id.md_event_control4_land_fragment_mPlaybackTimeSeekLandIv);
    if (view != null) {
      view_md_event_control4_land_fragment_mPlaybackTimeSeekLandIv_onTimebarSeekerClicked = view;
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
    EventControl4LandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mDateTimeBar = null;
    target.mDisplayPlaybackTimeBarFl = null;
    target.mDisplayFunctionEventControlLandRv = null;
    target.mDisplayFunctionEventControl2LandRv = null;
    target.mPlaybackRecordThumbnailLandRv = null;
    target.mPlaybackTimeSeekLandIv = null;
    if (view_md_event_control4_land_fragment_mPlaybackTimeSeekLandIv_onTimebarSeekerClicked != null) {
      view_md_event_control4_land_fragment_mPlaybackTimeSeekLandIv_onTimebarSeekerClicked.setOnClickListener(null);
      view_md_event_control4_land_fragment_mPlaybackTimeSeekLandIv_onTimebarSeekerClicked = null;
    }
  }
}
