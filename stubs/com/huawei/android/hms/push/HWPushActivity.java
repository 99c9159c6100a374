// Stand-in for com.huawei.android.hms.push.HWPushActivity of the Huawei push SDK (not served): the
// activity the Huawei push service opens a notification through. No Huawei push runs here.
package com.huawei.android.hms.push;

import android.app.Activity;

public class HWPushActivity extends Activity {
}
