/*
 * Connects the views of an inflated layout to the fields and click handlers of a
 * PersonalInformationActivity, in the ButterKnife view-binding style. The constructor looks up
 * each view by resource id inside the source view and stores it on the target. For seven clickable
 * rows it also attaches a debouncing listener that forwards clicks to a method on the target, and
 * it keeps those views in its own fields. unbind must be called at most once, after binding; it
 * clears every bound field on the target and detaches those seven listeners.
 */
package com.bradelor.moduleperson.activity.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.SwitchButton;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the bound views; unbind sets it to null, and that null is how a
   * second unbind is detected.
   */
  private PersonalInformationActivity target;

  /**
   * This field and the six below it hold each view that received a click listener, so unbind can
   * remove the listener without another lookup.
   */
  private View mailView;

  private View mobileView;

  private View wechatView;

  private View lineView;

  private View loginRecordView;

  private View modifyPasswordView;

  private View qrCodeView;

  /**
   * Must run on the UI thread after the activity's content has been inflated into source, because
   * every lookup below searches source by id.
   */
  @UiThread
  public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // Every lookup here is a required one, so the layout must contain each id; a missing id makes
    // the constructor throw, with the quoted description naming the field in the error message.
    target.mTitleInfoTv = Utils.findRequiredViewAsType(source, R.id.N9, "field 'mTitleInfoTv'", TextView.class);
    target.mTitleAccountTv = Utils.findRequiredViewAsType(source, R.id.M9, "field 'mTitleAccountTv'", TextView.class);
    target.mTitleEmailTv = Utils.findRequiredViewAsType(source, R.id.Q9, "field 'mTitleEmailTv'", TextView.class);
    target.mTitleMobileTv = Utils.findRequiredViewAsType(source, R.id.U9, "field 'mTitleMobileTv'", TextView.class);
    target.mTitleWechatTv = Utils.findRequiredViewAsType(source, R.id.Z9, "field 'mTitleWechatTv'", TextView.class);
    target.mTitleOtherTv = Utils.findRequiredViewAsType(source, R.id.V9, "field 'mTitleOtherTv'", TextView.class);
    target.mTitleEditTv = Utils.findRequiredViewAsType(source, R.id.P9, "field 'mTitleEditTv'", TextView.class);
    target.mAccountTv = Utils.findRequiredViewAsType(source, R.id.f, "field 'mAccountTv'", TextView.class);
    // Clickable rows use two steps: one lookup returns a plain View that serves both the typed
    // field and the listener, then castView checks it against the field's type.
    view = Utils.findRequiredView(source, R.id.D6, "field 'mMailLl' and method 'onMailClicked'");
    target.mMailLl = Utils.castView(view, R.id.D6, "field 'mMailLl'", LinearLayout.class);
    // Kept so unbind can detach this listener; the later views reuse the local variable, so this
    // reference is the only one this binding keeps.
    mailView = view;
    // The debouncing listener drops repeated clicks that arrive before the previous one is
    // released, so a quick double tap calls onMailClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMailClicked(v);
      }
    });
    target.mMailTv = Utils.findRequiredViewAsType(source, R.id.F6, "field 'mMailTv'", TextView.class);
    target.mMailNextIv = Utils.findRequiredViewAsType(source, R.id.E6, "field 'mMailNextIv'", ImageView.class);
    // Bound as a plain View with no cast, so any widget type with this id is accepted.
    target.mMailDivider = Utils.findRequiredView(source, R.id.G6, "field 'mMailDivider'");
    view = Utils.findRequiredView(source, R.id.K6, "field 'mMobileLl' and method 'onMobileClicked'");
    target.mMobileLl = Utils.castView(view, R.id.K6, "field 'mMobileLl'", LinearLayout.class);
    mobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMobileClicked(v);
      }
    });
    target.mMobileTv = Utils.findRequiredViewAsType(source, R.id.Q6, "field 'mMobileTv'", TextView.class);
    target.mMobileNextIv = Utils.findRequiredViewAsType(source, R.id.L6, "field 'mMobileNextIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.Ea, "field 'mWechatLl' and method 'onWeChatClicked'");
    target.mWechatLl = Utils.castView(view, R.id.Ea, "field 'mWechatLl'", LinearLayout.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeChatClicked(v);
      }
    });
    target.mWechatTv = Utils.findRequiredViewAsType(source, R.id.Ga, "field 'mWechatTv'", TextView.class);
    target.mWechatNextIv = Utils.findRequiredViewAsType(source, R.id.Fa, "field 'mWechatNextIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.g6, "field 'mLineLl' and method 'onLineClicked'");
    target.mLineLl = Utils.castView(view, R.id.g6, "field 'mLineLl'", LinearLayout.class);
    lineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLineClicked(v);
      }
    });
    target.mTitleLineTv = Utils.findRequiredViewAsType(source, R.id.L9, "field 'mTitleLineTv'", TextView.class);
    target.mLineTv = Utils.findRequiredViewAsType(source, R.id.l6, "field 'mLineTv'", TextView.class);
    target.mLineNextIv = Utils.findRequiredViewAsType(source, R.id.j6, "field 'mLineNextIv'", ImageView.class);
    target.mOtherSettingLl = Utils.findRequiredViewAsType(source, R.id.P7, "field 'mOtherSettingLl'", LinearLayout.class);
    // Like the other divider fields below, this one is bound without a type check; only widgets
    // bound through the typed helper must match their declared class.
    target.mLineAvVoice = Utils.findRequiredView(source, R.id.I, "field 'mLineAvVoice'");
    target.titleEditAiVoiceTv = Utils.findRequiredViewAsType(source, R.id.O9, "field 'titleEditAiVoiceTv'", TextView.class);
    target.titleSupportAiVoiceTv = Utils.findRequiredViewAsType(source, R.id.X9, "field 'titleSupportAiVoiceTv'", TextView.class);
    target.aiVoiceNextIv = Utils.findRequiredViewAsType(source, R.id.J, "field 'aiVoiceNextIv'", ImageView.class);
    target.layoutAiVoice = Utils.findRequiredViewAsType(source, R.id.W5, "field 'layoutAiVoice'", LinearLayout.class);
    // SwitchButton comes from a shared utility package, so the layout must use that exact class at
    // this id or the cast fails.
    target.lineSwitchButton = Utils.findRequiredViewAsType(source, R.id.c9, "field 'lineSwitchButton'", SwitchButton.class);
    target.linealarm_ll = Utils.findRequiredViewAsType(source, R.id.n6, "field 'linealarm_ll'", LinearLayout.class);
    target.linealarm_title = Utils.findRequiredViewAsType(source, R.id.S9, "field 'linealarm_title'", TextView.class);
    target.linealarm_tv = Utils.findRequiredViewAsType(source, R.id.o6, "field 'linealarm_tv'", TextView.class);
    target.account_ll = Utils.findRequiredViewAsType(source, R.id.c, "field 'account_ll'", LinearLayout.class);
    target.mail_line = Utils.findRequiredView(source, R.id.C6, "field 'mail_line'");
    target.wechat_line = Utils.findRequiredView(source, R.id.Da, "field 'wechat_line'");
    target.account_line = Utils.findRequiredView(source, R.id.b, "field 'account_line'");
    target.lineLine = Utils.findRequiredView(source, R.id.f6, "field 'lineLine'");
    target.linealarm_line = Utils.findRequiredView(source, R.id.m6, "field 'linealarm_line'");
    target.lineLoginLl = Utils.findRequiredViewAsType(source, R.id.h6, "field 'lineLoginLl'", LinearLayout.class);
    target.lineLoginTv = Utils.findRequiredViewAsType(source, R.id.i6, "field 'lineLoginTv'", TextView.class);
    target.accountSettingLine = Utils.findRequiredView(source, R.id.d, "field 'accountSettingLine'");
    target.lineSwitchTx = Utils.findRequiredViewAsType(source, R.id.k6, "field 'lineSwitchTx'", TextView.class);
    target.titleLoginLogTv = Utils.findRequiredViewAsType(source, R.id.T9, "field 'titleLoginLogTv'", TextView.class);
    target.loginLogNextIv = Utils.findRequiredViewAsType(source, R.id.u6, "field 'loginLogNextIv'", ImageView.class);
    // Unlike the other rows, this handler is named onClick and is called with no arguments, so the
    // clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.x6, "field 'loginRecordLl' and method 'onClick'");
    target.loginRecordLl = Utils.castView(view, R.id.x6, "field 'loginRecordLl'", LinearLayout.class);
    loginRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // The handler name starts with a capital letter; the listener below calls it under that name,
    // so renaming it on the activity means changing it here too.
    view = Utils.findRequiredView(source, R.id.R6, "field 'modifyPasswordLl' and method 'OnClickChangePassword'");
    target.modifyPasswordLl = Utils.castView(view, R.id.R6, "field 'modifyPasswordLl'", LinearLayout.class);
    modifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickChangePassword(v);
      }
    });
    target.splitLog = Utils.findRequiredView(source, R.id.o9, "field 'splitLog'");
    target.qrCodeLine = Utils.findRequiredView(source, R.id.t8, "field 'qrCodeLine'");
    view = Utils.findRequiredView(source, R.id.u8, "field 'qrCodeLl' and method 'qrCodeClick'");
    // The only clickable container cast to RelativeLayout; if the layout declares another class
    // for this id, binding throws.
    target.qrCodeLl = Utils.castView(view, R.id.u8, "field 'qrCodeLl'", RelativeLayout.class);
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.qrCodeClick(v);
      }
    });
    target.qrCodeTv = Utils.findRequiredViewAsType(source, R.id.W9, "field 'qrCodeTv'", TextView.class);
    target.qrCodeIv = Utils.findRequiredViewAsType(source, R.id.s8, "field 'qrCodeIv'", ImageView.class);
  }

  /**
   * CallSuper means any subclass that overrides unbind must call this version, or the target's
   * fields and the listeners stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the field can be cleared at once while the nulling below still has the
    // activity.
    PersonalInformationActivity target = this.target;
    // A second call finds target already null and throws, so unbind is not idempotent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released, so if a later step throws, the binding still counts
    // as unbound.
    this.target = null;

    // Nulling each field lets the views be garbage-collected even while the activity object is
    // still reachable.
    target.mTitleInfoTv = null;
    target.mTitleAccountTv = null;
    target.mTitleEmailTv = null;
    target.mTitleMobileTv = null;
    target.mTitleWechatTv = null;
    target.mTitleOtherTv = null;
    target.mTitleEditTv = null;
    target.mAccountTv = null;
    target.mMailLl = null;
    target.mMailTv = null;
    target.mMailNextIv = null;
    target.mMailDivider = null;
    target.mMobileLl = null;
    target.mMobileTv = null;
    target.mMobileNextIv = null;
    target.mWechatLl = null;
    target.mWechatTv = null;
    target.mWechatNextIv = null;
    target.mLineLl = null;
    target.mTitleLineTv = null;
    target.mLineTv = null;
    target.mLineNextIv = null;
    target.mOtherSettingLl = null;
    target.mLineAvVoice = null;
    target.titleEditAiVoiceTv = null;
    target.titleSupportAiVoiceTv = null;
    target.aiVoiceNextIv = null;
    target.layoutAiVoice = null;
    target.lineSwitchButton = null;
    target.linealarm_ll = null;
    target.linealarm_title = null;
    target.linealarm_tv = null;
    target.account_ll = null;
    target.mail_line = null;
    target.wechat_line = null;
    target.account_line = null;
    target.lineLine = null;
    target.linealarm_line = null;
    target.lineLoginLl = null;
    target.lineLoginTv = null;
    target.accountSettingLine = null;
    target.lineSwitchTx = null;
    target.titleLoginLogTv = null;
    target.loginLogNextIv = null;
    target.loginRecordLl = null;
    target.modifyPasswordLl = null;
    target.splitLog = null;
    target.qrCodeLine = null;
    target.qrCodeLl = null;
    target.qrCodeTv = null;
    target.qrCodeIv = null;

    // Each anonymous listener captures the activity, so removing it breaks the link from the view
    // back to the activity; calling this before the constructor has finished would fail, because
    // these fields would still be null.
    mailView.setOnClickListener(null);
    mailView = null;
    mobileView.setOnClickListener(null);
    mobileView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    lineView.setOnClickListener(null);
    lineView = null;
    loginRecordView.setOnClickListener(null);
    loginRecordView = null;
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
  }
}
