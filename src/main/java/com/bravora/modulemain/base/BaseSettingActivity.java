package com.bravora.modulemain.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.helper.log.DeviceSettingsLog;
import com.bravora.modulesrc.ResourceIds;

import org.json.JSONObject;

/**
 * Base of the legacy single-page setting screens (record type, cruise, motion, device setting
 * manager, AP info). It reads "uid_key" and "channel" from the intent and holds the device, its
 * options and an editor for them; a screen whose device is not in the list closes at once.
 */
public class BaseSettingActivity extends AppCompatActivity {

    protected JAODMManager appConfigHolder;
    protected DeviceWrapper deviceWrapper;
    protected DeviceInstance device;
    protected DeviceOptions deviceOptions;
    protected DeviceOptionEditor deviceOptionEditor;
    protected DeviceSettingsLog settingsLog;
    protected String deviceId;
    protected int channel;
    /**
     * The spinner shown over the content until a screen has its data; screens that need no
     * loading hide its view.
     */
    protected Placeholder placeholder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JAODMManager.initManager();
        appConfigHolder = JAODMManager.mJAODMManager;
        deviceId = getIntent().getStringExtra("uid_key");
        channel = getIntent().getIntExtra("channel", 0);
        deviceWrapper = deviceId == null ? null : DeviceManager.getInstance().findDeviceByUid(deviceId);
        if (deviceWrapper == null || deviceWrapper.getDevice() == null) {
            SimpleToast.showText(this, getSrcString(ResourceIds.STR_OPERATION_FAILED));
            finish();
            return;
        }
        device = deviceWrapper.getDevice();
        deviceOptions = device.getOptions();
        // The device takes changes only with the account's credentials, as every editor of the
        // setting screens sends them.
        deviceOptionEditor = deviceOptions.newEditor().withAuth();
        if (deviceWrapper.getChannelCount() > 1) {
            deviceOptionEditor.setChannel(channel);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup content = findViewById(android.R.id.content);
        ProgressBar progressBar = new ProgressBar(this);
        content.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar.setVisibility(View.GONE);
        placeholder = new Placeholder(progressBar);
    }

    /**
     * What the screen set on its editor goes to the device when it closes; an editor the screen
     * has sent itself is not sent again.
     */
    @Override
    public void finish() {
        if (deviceOptionEditor != null && deviceOptionEditor.isModified()) {
            deviceOptionEditor.setForce(false).commit();
        }
        super.finish();
    }

    public String getSrcString(int resId) {
        return getResources().getString(resId);
    }

    public void setPageTitle(String title) {
        setTitle(title);
    }

    /**
     * Shows the back arrow in the action bar, when the theme has one.
     */
    public void initTitleBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A device answer is a JSON object whose "Result" is 0 when the change was applied.
     */
    public boolean isSuccessResult(String result) {
        try {
            return new JSONObject(result).optInt("Result", -1) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Tells the user when the phone has no network.
     */
    public void checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            SimpleToast.showText(context, getSrcString(ResourceIds.STR_NETWORK_UNAVAILABLE));
        }
    }

    public static class Placeholder {
        private final View view;

        Placeholder(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }
    }
}
