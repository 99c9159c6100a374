/*
 * Step 0 of the guided setup: shows the first device pre-instruction and moves on to
 * X35GuideLampStatusActivity, forwarding the setup info under "setup_info". Back opens the exit
 * dialog instead of closing the screen.
 */
package com.dalvafen.device.activity.guide;

import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.activity.guide.adapt.X35GuideAddBaseStationAdapt;

public class X35GuideAddBaseStationActivity extends X35GuideCommonDisplayActivity {

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    void bindClickListeners() {
        primaryButton.setOnClickListener(this::jumpToLampStatus);
    }

    @Override
    void initPage() {
        initStep(0);
        loadGuideContent();
        setupEmptyView();
        setupAdapter(new X35GuideAddBaseStationAdapt(this));
    }

    private void setupEmptyView() {
    }

    private void loadGuideContent() {
        // The icon comes from step 0's config. With a non-empty cache key, the item's title takes
        // the instruction's "content" text and its content takes the "img" value, and
        // getStepContent also updates the title bar.
        guideState.setIndex(stepConfigs.get(0).getIconRes());
        if (!StringUtils.isEmpty(guideCacheKey)) {
            guideState.setTitle(getStepContent(stepIndex).get("content"));
            guideState.setContent(getStepContent(stepIndex).get("img"));
        }
    }

    private void jumpToLampStatus(View view) {
        IRouter request = Router.build("com.dalvafen.device.activity.guide.X35GuideLampStatusActivity");
        request.with("setup_info", setupInfo);
        request.go(getBaseContext());
    }
}
