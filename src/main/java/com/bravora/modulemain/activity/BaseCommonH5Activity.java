package com.bravora.modulemain.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bravora.modulemain.R;
import com.bravora.modulemain.fragment.BaseCommonH5Fragment;

/**
 * A web page inside the app: its address ("param_url"), a title ("param_title") and whether a
 * progress bar shows while it loads ("param_progress").
 */
public class BaseCommonH5Activity extends AppCompatActivity {

    public static final String PARAM_URL = "param_url";
    public static final String PARAM_TITLE = "param_title";
    public static final String PARAM_PROGRESS = "param_progress";

    private static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, BaseCommonH5Activity.class);
        intent.putExtra(PARAM_URL, url);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_PROGRESS, true);
        return intent;
    }

    public static void startActivity(Activity activity, String url, String title) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(createIntent(activity, url, title));
    }

    public static void startActivity(Fragment fragment, String url, String title) {
        if (fragment == null || fragment.getContext() == null || TextUtils.isEmpty(url)) {
            return;
        }
        fragment.startActivity(createIntent(fragment.getContext(), url, title));
    }

    public static void openUrl(Activity activity, String url) {
        startActivity(activity, url, null);
    }

    public static void start(Activity activity, String url) {
        startActivity(activity, url, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_h5);
        String url = getIntent().getStringExtra(PARAM_URL);
        String title = getIntent().getStringExtra(PARAM_TITLE);
        boolean progress = getIntent().getBooleanExtra(PARAM_PROGRESS, true);
        ((TextView) findViewById(R.id.mr_h5_title)).setText(title);
        findViewById(R.id.mr_h5_back).setOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mr_h5_container, BaseCommonH5Fragment.newInstance(url, progress))
                    .commit();
        }
    }
}
