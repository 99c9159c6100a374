package com.bravora.modulemain.mvpdisplay.activity;

import android.os.Bundle;

import com.chenenyu.router.template.ParamInjector;
import com.dalvafen.http.pojo.message.AlertMessageInfo;

/**
 * Fills AlarmDisplayActivity's fields from the Intent extras when the router opens the activity: the
 * camera ("uid_key") and channel ("channel") that its presenters are given under the same keys, and
 * the alarm ("extra") as its sibling alarm screen takes it. A missing key keeps the field's value.
 */
@SuppressWarnings("ALL")
public class AlarmDisplayActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object obj) {
    AlarmDisplayActivity provider = (AlarmDisplayActivity) obj;
    Bundle bundle = provider.getIntent().getExtras();
    if (bundle == null) {
      return;
    }
    provider.deviceUid = bundle.getString("uid_key", provider.deviceUid);
    provider.channel = bundle.getInt("channel", provider.channel);
    if (bundle.containsKey("extra")) {
      provider.alertMessage = (AlertMessageInfo) bundle.getSerializable("extra");
    }
  }
}
