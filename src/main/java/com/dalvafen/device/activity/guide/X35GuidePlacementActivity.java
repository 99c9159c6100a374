/*
 * Step 2 of the guide: shows the first placement instruction. The primary button moves on to
 * X35BaseStationPreviewActivity, and the secondary button, shown only on this step, returns to the
 * main screen with result true.
 */
package com.dalvafen.device.activity.guide;

import android.content.Intent;
import android.view.View;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.activity.guide.adapt.X35GuidePlacementAdapt;

public class X35GuidePlacementActivity extends X35GuideCommonDisplayActivity {

    @Override
    void bindClickListeners() {
        primaryButton.setOnClickListener(this::openBaseStationPreview);
        secondaryButton.setOnClickListener(this::openMainActivity);
        backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    void initPage() {
        initStep(2);
        loadGuideContent();
        configureButtons();
        setupAdapter(new X35GuidePlacementAdapt(this));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void loadGuideContent() {
        // Unlike steps 0, 1 and 4, this loads even when the cache key is empty, and then falls
        // back to step 2's config.
        guideState.setIndex(stepConfigs.get(2).getIconRes());
        guideState.setTitle(getStepContent(0).get("content"));
        guideState.setContent(getStepContent(0).get("img"));
    }

    private void configureButtons() {
        primaryButton.setTextSize(14);
        secondaryButton.setTextSize(14);
    }

    private void openBaseStationPreview(View view) {
        IRouter request = Router.build("com.dalvafen.device.mvp.activity.X35BaseStationPreviewActivity");
        // Every intent extra is forwarded, not just setup_info.
        request.with(getIntent().getExtras());
        request.go(getBaseContext());
    }

    private void openMainActivity(View view) {
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
        request.with("from", 1);
        request.with("result", true);
        // Returns to the existing main screen.
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        request.go(getBaseContext());
    }
}
