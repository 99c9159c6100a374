/*
 * Step 1 of the guide: shows the second device pre-instruction and a tip link that opens a dialog
 * listing lamp states. The primary button continues to X35BaseStationMatchActivity with the setup
 * info. The status list is built once in initPage, and the dialog is built on the first tap and
 * reused.
 */
package com.dalvafen.device.activity.guide;

import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.activity.guide.adapt.X35GuideLampStatusAdapt;
import com.dalvafen.device.activity.guide.adapt.X35GuideLampStatusPageAdapt;
import com.dalvafen.device.activity.guide.pojo.GuideOption;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;

public class X35GuideLampStatusActivity extends X35GuideCommonDisplayActivity {
    /**
     * Entries shown in the status dialog; filled once by loadStatusItems.
     */
    private ArrayList<GuideOption> statusItems = new ArrayList<>();
    private ConfirmDialog2 statusDialog;

    @Override
    void bindClickListeners() {
        primaryButton.setOnClickListener(this::openBaseStationMatch);
        // The tip is visible on this step only when updateViewVisibility ran, which needs a
        // non-empty cache key.
        tipText.setOnClickListener(this::showStatusDialog);
        backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    void initPage() {
        initStep(1);
        loadStatusItems();
        underlineHint();
        setupAdapter(new X35GuideLampStatusPageAdapt(this));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void underlineHint() {
        // setFlags replaces the paint's whole flag set with the underline flag rather than adding
        // to it.
        tipText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void loadStatusItems() {
        // Each option pairs a label with an int code passed to X35GuideLampStatusAdapt via
        // setItems; the first uses 2 and the rest alternate 0 and 1.
        statusItems.add(new GuideOption(getString(ResourceIds.o3), 2));
        statusItems.add(new GuideOption(getString(ResourceIds.NA), 0));
        statusItems.add(new GuideOption(getString(ResourceIds.OA), 1));
        statusItems.add(new GuideOption(getString(ResourceIds.PA), 0));
        statusItems.add(new GuideOption(getString(ResourceIds.QA), 1));
        statusItems.add(new GuideOption(getString(ResourceIds.RA), 0));
        statusItems.add(new GuideOption(getString(ResourceIds.SA), 1));

        if (!StringUtils.isEmpty(guideCacheKey)) {
            guideState.setIndex(stepConfigs.get(1).getIconRes());
            // stepIndex is 1 here, so both calls read entry 1 of the pre-instruction list, falling
            // back to step 1's config if the list is shorter.
            guideState.setTitle(getStepContent(stepIndex).get("content"));
            guideState.setContent(getStepContent(stepIndex).get("img"));
        }
    }

    private void openBaseStationMatch(View view) {
        IRouter request = Router.build("com.dalvafen.device.mvp.activity.X35BaseStationMatchActivity");
        request.with("setup_info", setupInfo);
        request.go(getBaseContext());
    }

    private void showStatusDialog(View view) {
        try {
            if (null == statusDialog) {
                // Built on the first tap: shown first with cancel hidden, then a list fixed at
                // 306.77 dp (converted with dpToPx) is added as content. The message view gets the
                // same height and no margins.
                statusDialog = new ConfirmDialog2(this);
                statusDialog.show();
                statusDialog.hideCancelButton();
                statusDialog.confirmButton.setText(ResourceIds.bg);

                JARecyclerView statusRV = new JARecyclerView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(306.77f));
                statusRV.setLayoutParams(lp);
                statusRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                X35GuideLampStatusAdapt statusAdapter = new X35GuideLampStatusAdapt(this);
                statusAdapter.setItems(statusItems);
                statusRV.setAdapter(statusAdapter);
                statusRV.setMaxHeight(dpToPx(306.77f));
                statusDialog.addContentView(statusRV, lp);

                statusDialog.messageView.setHeight(dpToPx(306.77f));
                statusDialog.setMessageMargins(0, 0, 0, 0);
            }
            // Later taps just reshow the existing dialog.
            if (!statusDialog.isShowing()) {
                statusDialog.show();
            }
        } catch (Exception e) {
            // Any failure while building or showing is logged at debug level and the tap does
            // nothing more.
            LogUtils.d(e);
        }
    }
}
