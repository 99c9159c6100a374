package com.bravora.modulemain.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.bravora.modulemain.R;

/**
 * How to cancel an automatic renewal taken out through the App Store: four pictures of the steps
 * and a tip.
 */
public class CloseAppleContractHelpActivity extends AppCompatActivity {

    TextView mTips2Tv;
    ImageView mImg1Iv;
    ImageView mImg2Iv;
    ImageView mImg3Iv;
    ImageView mImg4Iv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_close_apple_contract_help);
        ButterKnife.bind(this);
        findViewById(R.id.mr_simple_back).setOnClickListener(v -> finish());
    }
}
