/*
 * Copies the integer extra named INTENT_ORDER_ID from the launching intent into the activity's
 * orderId, keeping the current value when absent.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import com.chenenyu.router.template.ParamInjector;

public class CloudStoreActivity03$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object t) {
    CloudStoreActivity03 activity = (CloudStoreActivity03) t;
    activity.orderId = activity.getIntent().getExtras().getInt("INTENT_ORDER_ID", activity.orderId);
  }
}
