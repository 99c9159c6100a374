/*
 * Base activity that styles the system bars. setSystemBarStyle clears fullscreen and, when the
 * style flag is on, gives the navigation bar a white background with dark icons. If the device
 * supports status-bar styling, it then sets immersive mode, a full-screen layout, the status-bar
 * colour and the status-bar icon colour.
 */
package com.dalvafen.modulelogin.base.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.StatusBarUtils2;

public class BaseActivity extends CommonActivity {

    protected Handler handler = new Handler(Looper.getMainLooper());

    protected void setSystemBarStyle(boolean dark) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Clears only the fullscreen bit and keeps the other window flags.
        lp.flags = lp.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(lp);

        if (ListConstants.X35_STYLE_ENABLED) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Contrast enforcement exists only from API 29, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getWindow().setNavigationBarContrastEnforced(false);
            }

            getWindow().setNavigationBarColor(Color.WHITE);
            // Light navigation-bar icons need API 26. The flag is ORed with the current visibility
            // so the other bits are kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(
                        getWindow().getDecorView().getSystemUiVisibility()
                                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        // Navigation-bar changes above still apply when status-bar styling is unsupported; only
        // the status-bar steps are skipped.
        if (!StatusBarUtils2.isSupported(this)) {
            return;
        }

        // 沉浸式设置
        StatusBarUtils2.setStatusBarMode(this, true);

        // 设置全适配屏
        StatusBarUtils2.setFullScreen(this);

        // 设置状态栏颜色
        StatusBarUtils2.setStatusBarColor(this, dark ? Color.WHITE : Color.BLACK);

        // 设置状态栏icon颜色
        StatusBarUtils2.setLightStatusBarIcon(this, dark);
    }

}
