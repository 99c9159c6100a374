/*
 * Base for the guide screens. onCreate inflates the shared layout, binds views and loads guide
 * instructions for the current cache key, then lets the subclass pick its step in initPage and
 * wire its buttons in bindClickListeners. initStep(n) records the step, rereads the key from
 * DeviceGuideCache and reloads, which picks the instruction list for that step and sets which
 * optional views show. Subclasses read entries through getStepContent, fill guideState and hand it
 * to their adapter via setupAdapter. The base back-arrow listener opens an exit dialog whose
 * confirm returns to the main screen with result false.
 */
package com.dalvafen.device.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.guide.adapt.X35GuideCommonAdapt;
import com.dalvafen.device.activity.guide.pojo.GuideItem;
import com.dalvafen.device.activity.guide.utils.DisplayUtils;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.cache.DeviceGuideCache;
import com.dalvafen.http.pojo.device.AddDeviceGuideInfo;
import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.ResourceIds;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class X35GuideCommonDisplayActivity extends CommonActivity {

    /**
     * Color for the exit dialog's confirm text.
     */
    private static final int textColorRes = R.color.e;
    /**
     * Step number (0 to 5) mapped to its icon resources; filled once in onCreate.
     */
    protected final HashMap<Integer, GuideStep> stepConfigs = new HashMap<>();
    /**
     * Shared state for the page's list item, filled by the subclass and handed to the adapter.
     */
    protected GuideItem guideState = new GuideItem();
    /**
     * Read from the "setup_info" extra in loadInstructions and replaced in onNewIntent; subclasses
     * forward it to the next screen.
     */
    protected DeviceSetupInfo setupInfo;
    /**
     * Captured when the activity is constructed and reread in initStep. An empty key skips loading
     * instructions and updating view visibility.
     */
    String guideCacheKey = DeviceGuideCache.getInstance().getCurrentKey();
    /**
     * Chooses both the instruction list and the visible views. It is 0 during the first load in
     * onCreate, then set by initStep.
     */
    int stepIndex = 0;

    /**
     * Instruction list for the current step, or null when the cache had none.
     */
    protected List<AddDeviceGuideInfo.Instruction> guideInstructions;
    Button primaryButton;
    ImageView backButton;
    JARecyclerView guideList;
    TextView titleText;
    ConfirmDialog2 exitDialog;
    TextView tipText;
    Button secondaryButton;
    ConfirmDialog2.ConfirmListener exitDialogListener;

    private void updateViewVisibility(int step) {

        // Tip and secondary button are hidden first so only those the step turns on stay visible.
        // Step 4 and any other value change nothing else. Example: step 3 sets the tip text and
        // shows it with the list.
        tipText.setVisibility(View.GONE);
        secondaryButton.setVisibility(View.GONE);

        switch (step) {
            case 0:
            case 5:
                guideList.setVisibility(View.VISIBLE);
                titleText.setText(ResourceIds.HA);
                break;
            case 1:
                tipText.setVisibility(View.VISIBLE);
                guideList.setVisibility(View.VISIBLE);
                break;
            case 2:
                secondaryButton.setVisibility(View.VISIBLE);
                guideList.setVisibility(View.VISIBLE);
                // Overrides the default label initStep set just before loading.
                primaryButton.setText(ResourceIds.EA);
                break;
            case 3:
                tipText.setText(ResourceIds.GA);
                tipText.setVisibility(View.VISIBLE);
                guideList.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initStepConfigs() {
        // Only icons are set, so when no instruction exists the fallback title and content from
        // these configs are null. Step 5 alone has a secondary icon, which
        // X35GuidePIRInfraredEffectiveActivity uses.
        GuideStep step0 = new GuideStep();
        step0.setIconRes(R.drawable.s);
        stepConfigs.put(0, step0);

        GuideStep step1 = new GuideStep();
        step1.setIconRes(R.drawable.q);
        stepConfigs.put(1, step1);

        GuideStep step2 = new GuideStep();
        step2.setIconRes(R.drawable.r);
        stepConfigs.put(2, step2);

        GuideStep step3 = new GuideStep();
        step3.setIconRes(R.drawable.v);
        stepConfigs.put(3, step3);

        GuideStep step4 = new GuideStep();
        step4.setIconRes(R.drawable.p);
        stepConfigs.put(4, step4);

        GuideStep step5 = new GuideStep();
        step5.setIconRes(R.drawable.t);
        step5.setIconResSecondary(R.drawable.u);
        stepConfigs.put(5, step5);
    }

    private void setupListeners() {
        // Confirm returns to the main screen with result false, clearing activities above it;
        // cancel and dismiss do nothing.
        exitDialogListener = new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
                request.with("from", 1);
                request.with("result", false);
                request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                request.go(getBaseContext());
            }

            @Override
            public void cancel(View view) {
            }

            @Override
            public void onDismiss(boolean byButton) {
            }
        };

        // Subclasses that set their own back listener in bindClickListeners replace this one,
        // since that runs later in onCreate.
        backButton.setOnClickListener(this::onBackClick);
    }

    private void bindViews() {
        primaryButton = (Button) findViewById(R.id.V);
        secondaryButton = (Button) findViewById(R.id.T);
        tipText = findViewById(R.id.da);
        titleText = findViewById(R.id.B0);
        titleText.setTextColor(getResources().getColor(R.color.C));
        backButton = findViewById(R.id.s0);
        backButton.setImageTintList(ColorStateList.valueOf(Color.BLACK));

        // In right-to-left locales the back arrow is turned 180 degrees to point the other way.
        boolean isAr = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        if (isAr) {
            backButton.setRotation(180f);
        }

        //沉浸式状态栏
        View contentView = findViewById(R.id.t0);
        if (contentView != null) {
            contentView.setBackgroundColor(Color.TRANSPARENT);
        }

        guideList = (JARecyclerView) findViewById(R.id.H7);

        // Created here, so showExitDialog normally reuses this instance rather than building one
        // from the base context.
        exitDialog = new ConfirmDialog2(this);
    }

    private void onBackClick(View view) {
        showExitDialog();
    }

    protected void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog2(getBaseContext());
        }
        // The dialog is shown before its views get texts, and the listener is set again on every
        // call.
        exitDialog.show();
        TextView messageView = exitDialog.messageView;
        TextView confirmButton = exitDialog.confirmButton;
        TextView cancelButton = exitDialog.cancelButton;

        messageView.setText(ResourceIds.IA);
        confirmButton.setText(ResourceIds.H7);
        confirmButton.setTextColor(getResources().getColor(textColorRes));
        cancelButton.setText(ResourceIds.N);
        exitDialog.setListener(exitDialogListener);
    }

    protected int dpToPx(float dpValue) {
        return DisplayUtils.dpToPx(this, dpValue);
    }

    public void setStatusBar(boolean isChange, int color) {
        // Acts on whatever activity is on top, not necessarily this one. True applies the given
        // color opaque with dark status-bar icons; false makes the bar transparent with light
        // icons.
        Activity activity = ActivityUtils.getTopActivity();
        StatusBarUtils2.setStatusBarEnabled(activity, isChange);
        if (isChange) {
            StatusBarUtils2.setStatusBarColor(activity, color);
            StatusBarUtils2.setStatusBarTranslucent(activity, false);
            BarUtils.setStatusBarLightMode(activity, true);
        } else {
            BarUtils.transparentStatusBar(activity);
            BarUtils.setStatusBarLightMode(activity, false);
        }
    }

    protected HashMap<String, String> getStepContent(int position) {
        // position picks the instruction, while the fallback uses the config for stepIndex, not
        // position. Example: with two instructions, position 1 returns the second one's title,
        // content and img, while position 2 returns the step config's title and content with img
        // "". The chosen title is also written to the title bar.
        HashMap<String, String> hashMap = new HashMap<>();
        GuideStep item = stepConfigs.get(stepIndex);
        if (item == null) {
            item = new GuideStep();
        }
        String title = item.getTitle();
        String content = item.getContent();
        String icon = "";
        if (this.guideInstructions != null && this.guideInstructions.size() > position) {
            AddDeviceGuideInfo.Instruction instruction = this.guideInstructions.get(position);
            title = instruction.getTitle();
            content = instruction.getContent();
            icon = instruction.getImg();

        }
        hashMap.put("title", title);
        hashMap.put("content", content);
        hashMap.put("img", icon);
        titleText.setText(title);
        return hashMap;
    }

    public void loadInstructions(String guideKey) {
        // Each call rereads setup_info from the launching intent.
        if (getIntent() != null) {
            setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("setup_info");
        }

        if (!StringUtils.isEmpty(guideKey)) {
            AddDeviceGuideInfo info = DeviceGuideCache.getInstance().getGuideInfo(guideKey);
            if (info != null && info.getData() != null && info.getData().getProduct_networking_guide() != null) {
                AddDeviceGuideInfo.Networking_guide networking_guide = info.getData().getProduct_networking_guide().getNetworking_guide();
                // Steps 0 and 1 share the pre-instruction list, so the first two screens read its
                // entries 0 and 1. Step 5 matches no case and keeps the list from the step-0 load
                // in onCreate.
                switch (stepIndex) {
                    case 0:
                    case 1:
                        this.guideInstructions = networking_guide.getDevice_pre_instruction();
                        break;
                    case 2:
                        this.guideInstructions = networking_guide.getDevice_placement_guide();
                        break;
                    case 3:
                        this.guideInstructions = networking_guide.getStorage_pre_instruction();
                        break;
                    case 4:
                        this.guideInstructions = networking_guide.getDevice_charging_guide();
                        break;
                    default:
                        break;
                }
            }
            // Runs whenever the key is non-empty, even if the cache had no guide for it.
            updateViewVisibility(stepIndex);
        }
    }

    protected void setupAdapter(X35GuideCommonAdapt adapter) {
        // Subclasses fill guideState before calling this, so the adapter gets the finished item.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        guideList.setLayoutManager(layoutManager);
        guideList.setAdapter(adapter);
        adapter.setItemType(guideState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views are bound before the listeners and the first load use them, and
        // bindClickListeners comes last so subclass handlers replace the base ones.
        setContentView(R.layout.C2);
        initStepConfigs();
        bindViews();
        setupListeners();
        loadInstructions(guideCacheKey);
        setStatusBar(true, Color.WHITE);
        initPage();
        bindClickListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the setup info is refreshed; the page is not rebuilt.
        if (null != intent) {
            setupInfo = (DeviceSetupInfo) intent.getSerializableExtra("setup_info");
        }
    }

    abstract void bindClickListeners();

    abstract void initPage();

    protected void initStep(int step) {
        // The default label is set before loading so step-specific text from updateViewVisibility
        // can replace it.
        primaryButton.setText(ResourceIds.e0);
        stepIndex = step;
        // Reread because the cache's current key may differ from the one captured at construction.
        guideCacheKey = DeviceGuideCache.getInstance().getCurrentKey();
        loadInstructions(guideCacheKey);
    }

    /**
     * Per-step icons, plus title and content that getStepContent uses as fallbacks.
     */
    public class GuideStep {
        int iconResSecondary;
        int iconRes;

        String content;
        String title;

        public String getContent() {
            return content;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getIconResSecondary() {
            return iconResSecondary;
        }

        public String getTitle() {
            return title;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setIconResSecondary(int iconResSecondary) {
            this.iconResSecondary = iconResSecondary;
        }
    }
}
