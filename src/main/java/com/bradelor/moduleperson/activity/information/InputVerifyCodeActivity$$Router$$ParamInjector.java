/*
 * Copies the "intent_mobile" string extra of the launching intent into the activity's mobile
 * field, and keeps the field's current value when that key is absent.
 */
package com.bradelor.moduleperson.activity.information;

import com.chenenyu.router.template.ParamInjector;

public class InputVerifyCodeActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object o) {
    InputVerifyCodeActivity t = (InputVerifyCodeActivity) o;
    t.mobile = t.getIntent().getExtras().getString("intent_mobile", t.mobile);
  }
}
