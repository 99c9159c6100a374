/*
 * Explains why adding a 4G device failed, using the "reason" int extra (default 0) and the setup
 * info. Reasons 0 and 1 fill two title/content blocks, and reasons 2 and 3 fill one. The third
 * block is hidden in those cases, and any other value only sets the page title. When an esee id is
 * present, HelpCenterUtils is asked whether online support exists; a yes shows an underlined
 * contact link. Tapping the link routes to the support center chat. The unbinder created in
 * onCreate is released in onDestroy, and showContactLink checks it so that a late reply does not
 * touch unbound views.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.bravora.modulesrc.ResourceIds;

public class X35Device4GFailedReasonActivity extends BaseActivity {

  @BindView(R2.id.g3)
  LinearLayout mDecLayout1;
  @BindView(R2.id.j3)
  TextView mTitle1Tv;
  @BindView(R2.id.d3)
  TextView mContent1Tv;
  @BindView(R2.id.h3)
  LinearLayout mDecLayout2;
  @BindView(R2.id.k3)
  TextView mTitle2Tv;
  @BindView(R2.id.e3)
  TextView mContent2Tv;
  @BindView(R2.id.i3)
  LinearLayout mDecLayout3;
  @BindView(R2.id.l3)
  TextView mTitle3Tv;
  @BindView(R2.id.f3)
  TextView mContent3Tv;
  @BindView(R2.id.a1)
  TextView mContactUsTv;

  /**
   * Non-null from onCreate until onDestroy. showContactLink uses it to tell whether the views are
   * still bound.
   */
  private Unbinder unbinder;

  private DeviceSetupInfo setupInfo;
  /**
   * Taken from the "reason" extra. Its default of 0 selects the unknown-reason layout.
   */
  private int failReason;


  private void readIntentExtras() {
    Intent intent = getIntent();
    failReason = intent.getIntExtra("reason", 0);
    setupInfo = (DeviceSetupInfo) intent.getSerializableExtra("INTENT_SETUP_INFO");
  }

  /**
   * The title is first set to ADD_FAILED_TITLE. Cases 0 to 3 then set it again; any other value
   * keeps it.
   */
  private void showFailureReason() {
    setBackButton();
    setTitleText(getResourceString(ResourceIds.ADD_FAILED_TITLE));
    //查询一下是否可以在线客服
    if (!TextUtils.isEmpty(setupInfo.getEseeId())) {
      HelpCenterUtils.getInstance().checkOnlineKf(getApplicationContext(), setupInfo.getEseeId(), (hasOnlineService) -> onHelpCenterResult(hasOnlineService));
    }
    // Cases 0 and 1 show two blocks, while cases 2 and 3 show one and hide blocks two and three.
    // mTitle3Tv is never filled here.
    switch (failReason) {
      case 0:
        setTitleText(getString(ResourceIds.ADD_FAILED_TITLE));
        mDecLayout1.setVisibility(View.VISIBLE);
        mTitle1Tv.setText(ResourceIds.UNKNOWN_REASON_TITLE_1);
        mContent1Tv.setText(ResourceIds.UNKNOWN_REASON_CONTENT_1);
        mContent1Tv.setVisibility(View.VISIBLE);
        mDecLayout2.setVisibility(View.VISIBLE);
        mTitle2Tv.setText(ResourceIds.UNKNOWN_REASON_TITLE_2);
        mContent2Tv.setText(ResourceIds.UNKNOWN_REASON_CONTENT_2);
        mContent2Tv.setVisibility(View.VISIBLE);
        mDecLayout3.setVisibility(View.GONE);
        mContent3Tv.setVisibility(View.GONE);
        break;

      case 1:
        setTitleText(getString(ResourceIds.NO_SIM_TITLE));
        mDecLayout1.setVisibility(View.VISIBLE);
        mTitle1Tv.setText(ResourceIds.NO_SIM_REASON_TITLE_1);
        mContent1Tv.setText(ResourceIds.NO_SIM_REASON_CONTENT_1);
        mContent1Tv.setVisibility(View.VISIBLE);
        mDecLayout2.setVisibility(View.VISIBLE);
        mTitle2Tv.setText(ResourceIds.NO_SIM_REASON_TITLE_2);
        mContent2Tv.setText(ResourceIds.NO_SIM_REASON_CONTENT_2);
        mContent2Tv.setVisibility(View.VISIBLE);
        mDecLayout3.setVisibility(View.GONE);
        mContent3Tv.setVisibility(View.GONE);
        break;

      case 2:
        setTitleText(getString(ResourceIds.SIM_ERROR_TITLE));
        mDecLayout1.setVisibility(View.VISIBLE);
        mTitle1Tv.setText(ResourceIds.SIM_ERROR_REASON_TITLE);
        mContent1Tv.setText(ResourceIds.SIM_ERROR_REASON_CONTENT);
        mContent1Tv.setVisibility(View.VISIBLE);
        mDecLayout2.setVisibility(View.GONE);
        mContent2Tv.setVisibility(View.GONE);
        mDecLayout3.setVisibility(View.GONE);
        mContent3Tv.setVisibility(View.GONE);
        break;

      case 3:
        setTitleText(getString(ResourceIds.NO_BALANCE_TITLE));
        mDecLayout1.setVisibility(View.VISIBLE);
        mTitle1Tv.setText(ResourceIds.NO_BALANCE_REASON_TITLE);
        mContent1Tv.setText(ResourceIds.NO_BALANCE_REASON_CONTENT);
        mContent1Tv.setVisibility(View.VISIBLE);
        mDecLayout2.setVisibility(View.GONE);
        mContent2Tv.setVisibility(View.GONE);
        mDecLayout3.setVisibility(View.GONE);
        mContent3Tv.setVisibility(View.GONE);
        break;
    }
  }

  private void showContactLink() {
    // Returns early after finish, or after onDestroy has cleared the unbinder and nulled the
    // views.
    if (isFinishing() || unbinder == null) {
      return;
    }
    SpannableString spannableString = new SpannableString(getString(ResourceIds.CONTACT_US));
    // The underline covers the whole text, from 0 to its length.
    spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    mContactUsTv.setText(spannableString);
    mContactUsTv.setVisibility(View.VISIBLE);
  }

  private void onHelpCenterResult(boolean hasOnlineService) {
    // Only a positive reply shows the link, posted to the UI thread.
    if (isFinishing()) {
      return;
    }
    if (hasOnlineService) {
      runOnUiThread(() -> {
        showContactLink();
      });
    }
  }

  @Override
  protected int getStatusBarColor() {
    return getResources().getColor(R.color.y);
  }

  @OnClick(R2.id.a1)
  protected void onClickContact(View view) {
    final String ESEE_ID = setupInfo.getEseeId();
    if (!TextUtils.isEmpty(ESEE_ID)) {
      Bundle bundle = new Bundle();
      bundle.putString("esee_id", ESEE_ID);
      //打开在线客服界面
      IRouter request = Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity");
      request.with("go_uri", "HelpCenter_Chat");
      request.with("esee_id", ESEE_ID);
      request.with("is_on_line_service", Boolean.TRUE);
      request.with("extra_bundle", bundle);
      request.go(this);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.e);
    // The returned unbinder is kept so that onDestroy can release the bindings.
    unbinder = ButterKnife.bind(this);

    // Must run before showFailureReason, which reads both setupInfo and failReason.
    readIntentExtras();

    showFailureReason();
  }

  @Override
  protected void onDestroy() {
    // The views are unbound before super.onDestroy, and the unbinder is cleared so that
    // showContactLink then skips.
    if (unbinder != null) {
      unbinder.unbind();
      unbinder = null;
    }

    super.onDestroy();
  }

}
