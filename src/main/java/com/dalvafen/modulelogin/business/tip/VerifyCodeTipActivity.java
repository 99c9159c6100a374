package com.dalvafen.modulelogin.business.tip;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.base.activity.BaseActivity;

/**
 * Help page for a verification code that has not arrived, opened from the code entry pages.
 */
public class VerifyCodeTipActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code_tip);
        findViewById(R.id.verify_code_tip_back).setOnClickListener(v -> finish());
    }
}
