/*
 * Guide screen for the store-card install check step. initPage selects step 3, fills guideState
 * from the step data, dims the tip text and installs the single-card adapter. bindClickListeners
 * makes both the primary button and the tip text open the placement page with this screen's
 * extras, and makes the back button run normal back handling.
 */
package com.dalvafen.device.activity.guide;

import android.view.View;

import com.chenenyu.router.IRouter;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.guide.adapt.X35GuideStoreCardInstallCheckAdapt;

public class X35GuideStoreInstallCheckActivity extends X35GuideCommonDisplayActivity {

    @Override
    void bindClickListeners() {
        primaryButton.setOnClickListener(view -> openPlacementFromMain("com.dalvafen.device.activity.guide.X35GuidePlacementActivity", view));
        tipText.setOnClickListener(view -> openPlacementFromCard("com.dalvafen.device.activity.guide.X35GuidePlacementActivity", view));
        backButton.setOnClickListener(view -> onBackClicked(view));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    void initPage() {
        initStep(3);
        bindGuideContent();
        applyDimmedStyle();
        setupAdapter(new X35GuideStoreCardInstallCheckAdapt(this));
    }

    private void bindGuideContent() {
        // stepConfigs needs at least four entries, since get(3) throws otherwise; the title and
        // the content are both read from the first step's map under the keys shown.
        guideState.setIndex(stepConfigs.get(3).getIconRes());
        guideState.setTitle(getStepContent(0).get("content"));
        guideState.setContent(getStepContent(0).get("img"));
    }

    private void applyDimmedStyle() {
        tipText.setTextColor(this.getResources().getColor(R.color.g));
        tipText.setAlpha(0.5f);
    }

    private void openPlacementFromMain(String className, View view) {
        IRouter request = com.chenenyu.router.Router.build(className);
        // Copies every extra of the incoming intent onto the route.
        request.with(getIntent().getExtras());
        request.go(getBaseContext());
    }

    private void openPlacementFromCard(String className, View view) {
        IRouter request = com.chenenyu.router.Router.build(className);
        request.with(getIntent().getExtras());
        request.go(getBaseContext());
    }
}
