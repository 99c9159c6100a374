/*
 * Final charging step (step 4): shows the first charging instruction, and the primary button
 * returns to the main screen reporting result true.
 */
package com.dalvafen.device.activity.guide;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.activity.guide.adapt.X35GuideChargeAdapt;
import com.bravora.modulesrc.ResourceIds;

public class X35GuideChargeActivity extends X35GuideCommonDisplayActivity {

    @Override
    void bindClickListeners() {
        // Runs after the base class installs its exit-dialog back listener, so here the back arrow
        // does a plain onBackPressed instead.
        primaryButton.setOnClickListener(this::openMainActivity);
        backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    void initPage() {
        initStep(4);
        loadChargeGuide();
        configureButtons();
        setupAdapter(new X35GuideChargeAdapt(this));
    }

    private void loadChargeGuide() {
        if (!StringUtils.isEmpty(guideCacheKey)) {
            // Reads instruction 0 of the charging list loaded by initStep(4); nothing is set when
            // the cache key is empty.
            guideState.setIndex(stepConfigs.get(4).getIconRes());
            guideState.setTitle(getStepContent(0).get("content"));
            guideState.setContent(getStepContent(0).get("img"));
        }
    }

    private void configureButtons() {
        // Replaces the default label set by initStep.
        primaryButton.setText(ResourceIds.Wn);
        primaryButton.setTextSize(14);
    }

    private void openMainActivity(View view) {
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
        request.with("from", 1);
        request.with("result", true);
        // Clears the guide activities above the main screen.
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        request.go(getBaseContext());
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }
}
