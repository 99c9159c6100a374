/*
 * Copies the launching intent's extras into NativeGalleryActivity's file index and
 * timestamp-naming flag. It returns early when there are no extras, and a missing key keeps the
 * field's current value.
 */
package com.bradelor.moduleperson.activity.resource;

import android.os.Bundle;

import com.chenenyu.router.template.ParamInjector;

@SuppressWarnings("ALL")
public class NativeGalleryActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object obj) {
    NativeGalleryActivity provider = (NativeGalleryActivity) obj;
    Bundle bundle = provider.getIntent().getExtras();
    if (bundle == null) {
      return;
    }
    provider.currentIndex = bundle.getInt("INTENT_FILE_INDEX",provider.currentIndex);
    provider.nameByTimestamp = bundle.getBoolean("INTENT_NAME_BY_TIMESTAMP",provider.nameByTimestamp);
  }
}
