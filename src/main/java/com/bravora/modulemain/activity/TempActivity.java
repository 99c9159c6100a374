/*
 * Routes a device uid to one of two display screens. onCreate reads the uid from the intent extras
 * and looks the device up in DeviceManager, finishing at once if nothing matches. Otherwise it
 * waits 200 ms, opens the dual camera screen for a binocular device or the common screen for any
 * other, forwards the extras, and finishes.
 */
package com.bravora.modulemain.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.chenenyu.router.Router;
import com.chenenyu.router.IRouter;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;

public class TempActivity extends AppCompatActivity {

    /**
     * Opens the given display activity with the extras of this one, then finishes.
     */
    private void navigateToActivity(String className, Bundle bundle) {
        // The fully qualified class name serves as the route string. SINGLE_TOP reuses the target
        // screen when it is already on top rather than starting a second copy.
        IRouter routeRequest = Router.build(className);
        routeRequest.with(bundle);
        routeRequest.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        routeRequest.anim(R.anim.enter_anim, R.anim.exit_anim);
        routeRequest.go(this);
        finish();
    }

    private void makeBarsTransparent() {
        /* Draw behind transparent status and navigation bars */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // These colors only take effect once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the flag
        // is added first.
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Back is ignored so the user cannot leave during the delay; the screen closes only through
     * finish.
     */
    @Override
    public void onBackPressed() {
        //Do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeBarsTransparent();

        // Expects extras holding a uid_key string, and passes the same bundle on unchanged.
        Bundle bundle = getIntent().getExtras();
        DeviceWrapper deviceWrapper = DeviceManager.getInstance().findDeviceByUid(
                bundle.getString("uid_key"));

        if (deviceWrapper == null) {
            finish();
        } else {
            String className = deviceWrapper.isBinocularDevice() ? "com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity" : "com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity";
            // Opens the display screen after a short delay
            new Handler().postDelayed(() -> {
                navigateToActivity(className, bundle);
            }, 200l);
        }
    }
}
