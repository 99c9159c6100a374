package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.contact.AlertView2;
import com.bravora.modulemain.mvpdisplay.presenter.DoubleLightPresenter;
import com.bravora.modulesrc.ResourceIds;

/**
 * The light panel of the live page: picks how a camera lights the night picture. A double-light
 * camera offers infrared, white light and smart (white light on movement); other cameras offer
 * automatic day/night, infrared night, colour and intelligent. The arguments are the live page's
 * (uid_key) plus "double_light" and "channel". Closing the panel reports to the dismiss listener.
 */
public class LightControlFragment extends DisplayFragment implements AlertView2 {

    static final String MODE_IR = "ir";
    static final String MODE_LIGHT = "light";
    static final String MODE_SMART = "smart";
    static final String MODE_AUTO = "auto";
    static final String MODE_INTELLIGENT = "intelligent";

    protected final DoubleLightPresenter presenter = new DoubleLightPresenter();
    private DialogInterface.OnDismissListener dismissListener;
    private boolean doubleLight;
    private RadioGroup modeGroup;
    private final RadioButton[] modeButtons = new RadioButton[4];
    /** The mode key of each button, in button order. */
    private String[] modeKeys;
    /** Set while the buttons are checked from a device reply, so no command is sent back. */
    private boolean updatingFromDevice;

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.maindisplay_fragment_light_control;
    }

    @Override
    protected void initPresenter() {
        Bundle args = getArguments();
        if (args != null) {
            doubleLight = args.getBoolean("double_light", false);
            presenter.showBundleInfo(args);
        }
    }

    /**
     * Binds the panel's views; the presenter is attached afterwards so its first report finds
     * them.
     */
    private void bindViews(View root) {
        if (root == null || modeGroup != null) {
            return;
        }
        modeGroup = root.findViewById(R.id.light_control_modes);
        modeButtons[0] = root.findViewById(R.id.light_control_mode_1);
        modeButtons[1] = root.findViewById(R.id.light_control_mode_2);
        modeButtons[2] = root.findViewById(R.id.light_control_mode_3);
        modeButtons[3] = root.findViewById(R.id.light_control_mode_4);
        int[] labels;
        if (doubleLight) {
            modeKeys = new String[]{MODE_IR, MODE_LIGHT, MODE_SMART};
            labels = new int[]{ResourceIds.LIGHT_MODE_IR, ResourceIds.LIGHT_MODE_LIGHT, ResourceIds.LIGHT_MODE_SMART};
        } else {
            modeKeys = new String[]{MODE_AUTO, MODE_IR, MODE_LIGHT, MODE_INTELLIGENT};
            labels = new int[]{ResourceIds.night_mode_auto, ResourceIds.MODE_IR, ResourceIds.COLOR_MODE, ResourceIds.MODE_SMART};
        }
        for (int i = 0; i < modeButtons.length; i++) {
            if (i < labels.length) {
                modeButtons[i].setText(labels[i]);
                modeButtons[i].setVisibility(View.VISIBLE);
            } else {
                modeButtons[i].setVisibility(View.GONE);
            }
            final int index = i;
            modeButtons[i].setOnClickListener(v -> onModeClicked(index));
        }
        TextView close = root.findViewById(R.id.light_control_close);
        close.setText(ResourceIds.cancel);
        close.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        presenter.attach(this, requireContext());
        presenter.setEnabled(true);
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroy2();
        modeGroup = null;
        super.onDestroyView();
    }

    /**
     * Sends the picked mode to the camera.
     */
    void onModeClicked(int index) {
        if (updatingFromDevice || modeKeys == null || index >= modeKeys.length) {
            return;
        }
        switch (modeKeys[index]) {
            case MODE_IR:
                presenter.showLoadingView();
                break;
            case MODE_LIGHT:
                presenter.resetPlayer();
                break;
            case MODE_INTELLIGENT:
                presenter.pausePlayback();
                break;
            default:
                // "smart" for a double-light camera, "auto" day/night otherwise.
                presenter.hideProgress();
                break;
        }
    }

    /**
     * Closes the panel: the presenter stops following the camera, then the host is told.
     */
    public void dismiss() {
        if (isAdded()) {
            presenter.setEnabled(false);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** The checked mode's key, null when none is checked. */
    public String getSelectedMode() {
        if (modeGroup == null || modeKeys == null) {
            return null;
        }
        for (int i = 0; i < modeKeys.length; i++) {
            if (modeButtons[i].isChecked()) {
                return modeKeys[i];
            }
        }
        return null;
    }

    private void checkMode(String mode) {
        if (modeKeys == null || mode == null) {
            return;
        }
        updatingFromDevice = true;
        for (int i = 0; i < modeKeys.length; i++) {
            if (modeKeys[i].equals(mode)) {
                modeButtons[i].setChecked(true);
            }
        }
        updatingFromDevice = false;
    }

    private void setModeShown(String mode, boolean shown) {
        if (modeKeys == null) {
            return;
        }
        for (int i = 0; i < modeKeys.length; i++) {
            if (modeKeys[i].equals(mode)) {
                modeButtons[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            }
        }
    }

    // ---- what the presenter reports ----

    @Override
    public void showSelectedLightMode(String mode) {
        checkMode(mode);
    }

    @Override
    public void showLightMode(String mode, boolean smartAvailable, boolean autoAllowed) {
        setModeShown(MODE_SMART, smartAvailable);
        checkMode(mode);
    }

    @Override
    public void showDayNightMode(String mode, boolean infraredOn, boolean colorAvailable) {
        setModeShown(MODE_LIGHT, colorAvailable);
        checkMode(mode);
    }

    @Override
    public void showNightVisionInfo(Integer colorValue, Integer blackWhiteValue, String mode, boolean smartEnabled,
                                    Integer modeValue) {
        setModeShown(MODE_INTELLIGENT, smartEnabled);
        setModeShown(MODE_LIGHT, colorValue != null && colorValue != 0);
        checkMode(mode);
    }

    // AlertView2's other members carry the same reports under the contract's first names.

    @Override
    public void showName(String mode) {
        showSelectedLightMode(mode);
    }

    @Override
    public void showPage(int colorValue, int blackWhiteValue, String mode, boolean smartEnabled, int modeValue) {
        showNightVisionInfo(colorValue, blackWhiteValue, mode, smartEnabled, modeValue);
    }

    @Override
    public void setLabelState(String mode, boolean smartAvailable, boolean autoAllowed) {
        showLightMode(mode, smartAvailable, autoAllowed);
    }

    @Override
    public void setTextState(String mode, boolean infraredOn, boolean colorAvailable) {
        showDayNightMode(mode, infraredOn, colorAvailable);
    }
}
