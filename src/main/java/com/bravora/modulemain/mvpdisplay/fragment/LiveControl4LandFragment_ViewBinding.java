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
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.BindView;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.jagles.util.StorageUtils;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FragmentUtils;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.dialog.TalkPopupWindow;
import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.mvpdisplay.contact.ContactDetailView;
import com.bravora.modulemain.mvpdisplay.contact.PlayerActions;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.bravora.modulemain.mvpdisplay.contact.SettingsView;
import com.bravora.modulemain.mvpdisplay.contact.TalkView;
import com.bravora.modulemain.mvpdisplay.contact.VoiceListHelper;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePreviewPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DevicePtzPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.DisplayStatePresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulesrc.ResourceIds;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Binds the views of LiveControl4LandFragment (ButterKnife form).
 */
public class LiveControl4LandFragment_ViewBinding implements Unbinder {
  private LiveControl4LandFragment target;

  @UiThread
  public LiveControl4LandFragment_ViewBinding(final LiveControl4LandFragment target, View source) {
    this.target = target;
    View view;
    target.mDisplayFunctionControlLandRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_function_control_land_rv, "field 'mDisplayFunctionControlLandRv'", JARecyclerView.class);
    target.mDisplayLightControlLandFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_light_control_land_fl, "field 'mDisplayLightControlLandFl'", FrameLayout.class);
    target.mDisplayPTZControlLandFl = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_P_t_z_control_land_fl, "field 'mDisplayPTZControlLandFl'", FrameLayout.class);
    target.mDisplayFunctionRightLandRv = Utils.findOptionalViewAsType(source, com.bravora.modulemain.R.id.display_function_right_land_rv, "field 'mDisplayFunctionRightLandRv'", JARecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveControl4LandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mDisplayFunctionControlLandRv = null;
    target.mDisplayLightControlLandFl = null;
    target.mDisplayPTZControlLandFl = null;
    target.mDisplayFunctionRightLandRv = null;
  }
}
