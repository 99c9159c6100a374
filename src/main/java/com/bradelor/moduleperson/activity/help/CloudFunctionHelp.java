package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;

/**
 * Help page about the cloud service functions, opened from the cloud store.
 */
public class CloudFunctionHelp extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_function_help);
        setTitleText(getString(R.string.cloud_function_help_title));
    }
}
