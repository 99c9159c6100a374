/*
 * Shows and edits the PTZ camera presets in one panel with two modes: a list of saved presets that
 * ends in an "add" row, and a numeric entry area whose delete, set and call buttons act on a typed
 * preset number. User actions go to the PtzPresenter, and preset data comes back through the
 * PtzView callbacks showPresets, onPresetSync and showPresetDialog. The mode text, typed number
 * and a change flag are posted on BusManager under the tag "PTZ_VALUE", and bundles received under
 * that tag are applied back onto this panel. setPresenter must run before initPage, and initPage
 * builds the adapter before applyViewStyle uses it.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.util.StorageUtils;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.ptz.PtzPreset;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.setting.GuardPositionSettingActivity;
import com.bravora.modulemain.adapter.PresetAdapter;
import com.bravora.modulemain.dialog.PresetHintDialog;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.bravora.modulemain.mvpdisplay.contact.PtzView;
import com.bravora.modulemain.pojo.PresetItemInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * Of the PtzView callbacks, only the preset-related ones do any work here; the movement, cruise
 * and loading ones are left empty.
 */
public class PTZPresetFNKFragment extends DisplayFragment implements PtzView, BusManager.BusListener {

    /**
     * Set through setPresenter and dereferenced without a null check in initPage, the click
     * handlers and the delayed selection checks, so it must be set before the page is built.
     */
    private PtzPresenter presenter;

    @BindView(R2.id.display_ptz_preset_title_tv)
    TextView mDisplayPtzPresetTitleTv;
    @BindView(R2.id.display_ptz_normal_preset_rv)
    JARecyclerView mDisplayPtzNormalPresetRv;
    @BindView(R2.id.display_ptz_convenient_preset_delete_tv)
    TextView mDisplayPtzConvenientPresetDeleteTv;
    @BindView(R2.id.display_ptz_convenient_preset_setting_tv)
    TextView mDisplayPtzConvenientPresetSettingTv;
    @BindView(R2.id.display_ptz_convenient_preset_call_tv)
    TextView mDisplayPtzConvenientPresetCallTv;
    @BindView(R2.id.display_ptz_convenient_preset_num_edt)
    EditText mDisplayPtzConvenientPresetNumEdt;
    @BindView(R2.id.display_ptz_convenient_preset_sv)
    ScrollView mDisplayPtzConvenientPresetSv;
    @BindView(R2.id.display_ptz_preset_mode_iv)
    ImageView mDisplayPtzPresetModeIv;
    @BindView(R2.id.display_ptz_preset_mode_tv)
    TextView mDisplayPtzPresetModeTv;
    @BindView(R2.id.current_mode_tv)
    TextView mCurrentModeTv;
    @BindView(R2.id.display_ptz_preset_root_ll)
    LinearLayout mDisplayPtzPresetRootLl;
    @BindView(R2.id.divider)
    View mDivider;

    /**
     * Created in initPage via initAdapter; its rows are PresetItemInfo objects of type 2 for
     * presets and type 1 for the trailing add row.
     */
    private PresetAdapter adapter;
    /**
     * Each dialog is created on first use and then reused, so its labels are set only once while
     * its listener or content can be refreshed on every call.
     */
    private PresetHintDialog editDialog, confirmDialog;

    private int itemTextColor;
    /**
     * Called by the back button with a null dialog argument, so the listener must not rely on that
     * argument.
     */
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public String getBusTag() {
        // Bundles posted by notifyResult and received in onBusEvent are grouped under this tag.
        return "PTZ_VALUE";
    }

    /**
     * Chooses between dark and light colours and drawables in initAdapter and applyViewStyle; it
     * starts as false and nothing in this class assigns it again.
     */
    private boolean darkMode = false;

    /**
     * Must be called before the page is initialised, because attachPresenter binds this value and
     * initPage calls it straight away.
     */
    public void setPresenter(PtzPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void attachPresenter() {
        bindPresenter(presenter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ptz_preset_fnk;
    }

    /**
     * Movement, speed, cruise and loading updates from the presenter are accepted and ignored by
     * this panel.
     */
    @Override
    public void setPtzVisible(boolean visible) {
    }

    @Override
    public void setPtzEnabled(boolean enabled) {
    }

    @Override
    public void setPtzFlags(boolean isCruiseRunning, boolean setFocusEnable) {
    }

    @Override
    public void setPtzSpeed(int speed) {
    }

    @Override
    public void showCruise() {
    }

    @Override
    public void stopCruise() {
    }

    @Override
    public void showPtzLoading() {
    }

    @Override
    public void hidePtzLoading() {
    }

    @Override
    public void resetPtz() {
    }

    @Override
    protected void initPage() {

        // The adapter has to exist first, because applyViewStyle passes it the item colour and
        // installs it on the list.
        initAdapter();
        applyViewStyle();
        presenter.stopPtz();
        // Registration lets onBusEvent receive bundles under getBusTag; onDestroyView undoes it.
        BusManager.register(this);
    }

    @Override
    public void showPresetDialog(boolean isSdcardOK, final String imagePath) {
        // Without a usable SD card only a toast is shown, and no dialog opens.
        if (!isSdcardOK) {
            showToastResShort(ResourceIds.sdcard_unavailable);
            return;
        }

        if (getActivity() != null) {
            // The dialog is posted to the UI thread so this callback can be called from any
            // thread; when the fragment has no activity, nothing is shown.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPresetEditDialog(imagePath);
                }
            });
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @OnClick(R2.id.page_pack_title_back_iv)
    public void onBackClicked() {
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    /**
     * Blank input is ignored with no message. Input that is out of range leaves the field
     * unchanged and shows a toast. For example, "12" passes the check, clears the field and calls
     * setFocus(11), because the typed number is one-based and the presenter gets it minus one.
     */
    @OnClick(R2.id.display_ptz_convenient_preset_setting_tv)
    void onConvenientSettingClicked() {
        String presetNumber = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(presetNumber)) {
            return;
        }
        // Input that is not a plain integer or is too large for an int parses as -1 and is
        // rejected by the range check below.
        int no = parsePresetNumber(presetNumber);
        if (no < 0 || no > 255) {
            showToastResShort(ResourceIds.preset_number_out_of_range);
            return;
        }
        mDisplayPtzConvenientPresetNumEdt.setText("");
        presenter.setFocus(no - 1);
    }

    /**
     * Uses the same input rules as the set button, then removes the preset with the typed number
     * in one of two ways, depending on whether the list already shows it.
     */
    @OnClick(R2.id.display_ptz_convenient_preset_delete_tv)
    void onConvenientDeleteClicked() {
        String presetNumber = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(presetNumber)) {
            return;
        }
        int no = parsePresetNumber(presetNumber);
        if (no < 0 || no > 255) {
            showToastResShort(ResourceIds.preset_number_out_of_range);
            return;
        }
        mDisplayPtzConvenientPresetNumEdt.setText("");
        List<PresetItemInfo> list = adapter.getItems();
        // first, if exists same position, delete preset item directly
        for (int i = 0; i < list.size(); i++) {
            PresetItemInfo itemInfo = list.get(i);
            PtzPreset preset = itemInfo.getPreset();
            if (preset != null && preset.getPosition() == no - 1) {
                removePresetItem(i, itemInfo);
                return;
            }
        }
        // second, delete preset directly if preset is not exist.
        presenter.setPresetIndex(no - 1);
    }

    /**
     * Validates and clears the field like the other two buttons, then hands the zero-based number
     * to the presenter.
     */
    @OnClick(R2.id.display_ptz_convenient_preset_call_tv)
    void onConvenientCallClicked() {
        String presetNumber = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(presetNumber)) {
            return;
        }
        int no = parsePresetNumber(presetNumber);
        if (no < 0 || no > 255) {
            showToastResShort(ResourceIds.preset_number_out_of_range);
            return;
        }
        mDisplayPtzConvenientPresetNumEdt.setText("");
        presenter.setPtzSpeedLevel(no - 1);
    }

    /** Text that is not a plain integer or is too large for an int parses as -1. */
    static int parsePresetNumber(String text) {
        try {
            // Integer.parseInt accepts a leading sign, so "+7" gives 7 and "-3" gives -3, which
            // callers reject. "12a" and "99999999999" both give -1.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @OnClick(R2.id.display_ptz_preset_mode_ll)
    public void onModeClicked() {
        // The list's visibility alone decides the current mode. mCurrentModeTv always names the
        // active mode, and the mode button names the other one.
        if (mDisplayPtzNormalPresetRv.getVisibility() == View.VISIBLE) {
            mDisplayPtzNormalPresetRv.setVisibility(View.GONE);
            mDisplayPtzConvenientPresetSv.setVisibility(View.VISIBLE);
            mCurrentModeTv.setText(ResourceIds.convenient_preset);
            mDisplayPtzPresetModeTv.setText(ResourceIds.common_preset);
        } else {
            mDisplayPtzNormalPresetRv.setVisibility(View.VISIBLE);
            mDisplayPtzConvenientPresetSv.setVisibility(View.GONE);
            mCurrentModeTv.setText(ResourceIds.common_preset);
            mDisplayPtzPresetModeTv.setText(ResourceIds.convenient_preset);
        }

        // Posts the new mode text with the change flag false, so receivers switch mode without
        // stopping the PTZ.
        notifyResult(false);
    }

    /**
     * The callback arguments are not used. The PTZ is stopped only while the page is visible to
     * the user, and after 200 ms the highlighted row is made to match the presenter's current
     * preset.
     */
    @Override
    public void onPresetSync(boolean isSuccess, int lastPreset, int nameRandom) {
        if (getUserVisibleHint()) {
            presenter.stopPtz();
        }
        mDisplayPtzNormalPresetRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = getCurrentPresetPosition();
                // The adapter is redrawn only when the selection actually changed.
                if(position != adapter.getSelectedPosition()){
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            }
        }, 200L);
    }

    /**
     * Rebuilds the whole list from the given presets and treats a null list as empty. Each preset
     * row is appended with the cache image path built from the device id and position; for
     * example, device "cam1" with position 3 gives getPresetCachePath("cam1_3.jpeg"). The
     * selection is set next. The add row is appended only when there are fewer than 255 presets.
     * One notifyDataSetChanged then redraws everything.
     */
    @Override
    public void showPresets(List<PtzPreset> list, final String deviceId) {
        adapter.clear();
        int size = list != null ? list.size() : 0;
        if (size != 0) {
            for (PtzPreset preset : list) {
                int position = preset.value();
                String presetName = preset.getName();
                addPresetItem(FileUtils.getPresetCachePath(deviceId + "_" + position + ".jpeg"), position, presetName, adapter.getItemCount())
                        .bindPreset(preset);
            }
        }
        int curPosition = getCurrentPresetPosition();
        if(adapter.getSelectedPosition() != curPosition){
            adapter.setSelectedPosition(curPosition);
        }
        if (size < 255) {
            addPlaceholderItem();
        }
        adapter.notifyDataSetChanged();
        // Passes the number of presets shown to the play logger's setResolution.
        displayHost.getPlayLogger().setResolution(size);
    }

    /**
     * Adds a type 2 preset row at the given list index without notifying the adapter; callers
     * redraw afterwards.
     */
    private PresetItemInfo addPresetItem(String imagePath, int presetPosition, String presetName, int position) {
        return insertPresetItem(2, imagePath, presetPosition, presetName, position);
    }

    /**
     * When StorageUtils does not report at least MIN_STORE_SIZE free, the add request is dropped
     * silently.
     */
    private void checkFreeSpaceThenSave() {
        if (!StorageUtils.hasEnoughSpace(MIN_STORE_SIZE)) {
            return;
        }
        presenter.startCruise();
    }

    /**
     * The dialog is built and shown once, as tag 1 without an edit field. A new listener is set on
     * every call so that it captures the position and info of the row being deleted.
     */
    private void showConfirmDialog(final int position, final PresetItemInfo info) {
        if (confirmDialog == null) {
            (confirmDialog = new PresetHintDialog(getContext(), 1)).show();
            confirmDialog.setEditVisible(false);
            confirmDialog.setTitleText(getString(ResourceIds.delete_preset_confirm));
            confirmDialog.setConfirmText(getString(ResourceIds.delete));
            confirmDialog.setConfirmTextColor(R.color.delete_text);
        }

        PresetHintDialog.ResultListener resultListener = new PresetHintDialog.ResultListener() {
            @Override
            public boolean onResult(int tag, boolean button, String inputText, String imagePath) {
                // The negative button does nothing more. The confirm button clears the running
                // preset state when it matches, then removes the row.
                if (!button) {
                    return true;
                }
                clearCurrentPreset(info);
                removePresetItem(position, info);
                return true;
            }
        };
        confirmDialog.setListener(resultListener);
        if(!confirmDialog.isShowing()){
            confirmDialog.show();
        }
    }

    /**
     * -2 from getCurrentPresetPosition means no preset is running, so there is nothing to clear.
     * Otherwise, when the deleted row is the running preset, the highlight is cleared and cruise
     * is disabled for that preset's position.
     */
    private void clearCurrentPreset(PresetItemInfo info) {
        int position = getCurrentPresetPosition();
        if (position == -2) {
            return;
        }
        if (presenter.hasPreset() && info.getPresetPosition() == position) {
            adapter.setSelectedPosition(-1);
            presenter.setCruiseEnabled(false, info.getPresetPosition());
        }
    }

    /**
     * Unlike insertPresetItem, this also notifies the adapter of the single insertion and scrolls
     * the list so the new row is visible.
     */
    private PresetItemInfo insertPresetItemAndScroll(int type, String imagePath, int presetPosition, String presetName, int position) {
        PresetItemInfo itemInfo = insertPresetItem(type, imagePath, presetPosition, presetName, position);
        adapter.notifyItemInserted(position);
        if (mDisplayPtzNormalPresetRv != null) {
            mDisplayPtzNormalPresetRv.getLayoutManager().scrollToPosition(position);
        }
        return itemInfo;
    }

    /**
     * Returns -2 when the presenter reports no preset running, -1 when one is running but
     * hasPreset is false, and otherwise the presenter's getMinPreset value. The result is used
     * directly as the adapter's selected position.
     */
    private int getCurrentPresetPosition() {
        int posn = -2;
        if (presenter.isPresetRunning()) {
            posn = presenter.getMinPreset();
            if (!presenter.hasPreset()) {
                posn = -1;
            }
        }
        return posn;
    }

    /**
     * Falls back to count - 1, the index of the last row, when the preset is outside 0..255, there
     * are fewer than two rows, or the second-to-last row's stored position is lower than the
     * preset. For example, with 4 rows whose row 2 has position 2, preset 5 gives 3 and preset 1
     * stays 1.
     */
    private int clampPresetPosition(int preset) {
        int count = adapter.getItemCount();
        if (preset < 0 || preset > 255 || count < 2 || adapter.getItem(count - 2).getPosition() < preset) {
            preset = count - 1;
        }
        return preset;
    }

    /**
     * 50 MiB, that is 50 × 1024 × 1024 = 52,428,800 bytes.
     */
    private static final int MIN_STORE_SIZE = 50 * 1024 * 1024;

    /**
     * Wires the row callbacks. Tapping a row opens GuardPositionSettingActivity with request code
     * 100. Delete asks for confirmation first. The add row checks free space. Clear deletes the
     * bound preset and asks the controller to resync, without editing the row directly. The list
     * starts with just the add row.
     */
    private void initAdapter() {
        adapter = new PresetAdapter(getContext());
        adapter.attachRecyclerView(mDisplayPtzNormalPresetRv);
        adapter.setItemTextColor(itemTextColor);
        adapter.setDarkMode(darkMode);
        adapter.setItemListener(new PresetAdapter.PresetItemListener() {
            @Override
            public void onItemChildClick(int position, PresetItemInfo info) {
                GuardPositionSettingActivity.startActivityForResult(PTZPresetFNKFragment.this,
                        100,
                        info.getPresetPosition(),
                        presenter.getPresetName());
            }

            @Override
            public void onItemDeleteClick(int position, PresetItemInfo info) {
                showConfirmDialog(position, info);
            }

            @Override
            public void onAddRequested(int position) {
                checkFreeSpaceThenSave();
            }

            @Override
            public void onItemClearClick(int position, PresetItemInfo info) {
                if (info.getPreset() != null) {
                    info.getPreset().delete();
                    // The row is left as it is here; the list is expected to change through the
                    // sync.
                    displayHost.getController().syncPresets();
                }
            }
        });
        addPlaceholderItem();
    }

    /**
     * Sets the labels, colours and icon for the current theme, installs the layout manager and
     * adapter on the list, and styles the three number buttons.
     */
    private void applyViewStyle() {
        mDisplayPtzPresetTitleTv.setText(ResourceIds.preset);
        // itemTextColor is computed here after the adapter has already received its value, so it
        // is passed to the adapter again.
        itemTextColor = darkMode ? Color.WHITE : getResources().getColor(R.color.preset_text_normal);
        adapter.setItemTextColor(itemTextColor);

        // Dark mode uses the accent colour for the inactive mode label and white for the active
        // one; light mode uses the normal text colour and the current-mode colour.
        int textColorNormal = getResources().getColor(darkMode ? R.color.preset_accent : R.color.preset_text_normal);
        int textColorHighLight = !darkMode ? getResources().getColor(R.color.preset_mode_current) : Color.WHITE;

        mCurrentModeTv.setTextColor(textColorHighLight);
        mCurrentModeTv.setText(ResourceIds.common_preset);
        mDisplayPtzPresetModeTv.setText(ResourceIds.convenient_preset);
        mDisplayPtzPresetModeTv.setTextColor(textColorNormal);
        mDisplayPtzPresetModeIv.setImageResource(darkMode ? R.mipmap.preset_mode_dark : R.mipmap.preset_mode_light);
        mDisplayPtzPresetModeIv.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
        // A transparent tint in light mode, combined with SRC_ATOP, leaves the light icon's own
        // colours showing.
        mDisplayPtzPresetModeIv.setImageTintList(ColorStateList.valueOf(darkMode ? getResources().getColor(R.color.preset_accent) : Color.TRANSPARENT));

        mDisplayPtzConvenientPresetDeleteTv.setText(ResourceIds.delete);
        mDisplayPtzConvenientPresetSettingTv.setText(ResourceIds.setting);
        mDisplayPtzConvenientPresetCallTv.setText(ResourceIds.call);
        mDisplayPtzConvenientPresetNumEdt.setHint(ResourceIds.preset_number_hint);
        // Hides the soft keyboard once the number field loses focus, but only while the input
        // method is still attached to that field.
        mDisplayPtzConvenientPresetNumEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive(v)) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        mDivider.setVisibility(darkMode ? View.GONE : View.GONE);

        mDisplayPtzNormalPresetRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter has to exist here, which is why initPage runs initAdapter first.
        mDisplayPtzNormalPresetRv.setAdapter(adapter);

        mDisplayPtzPresetRootLl.setBackgroundColor(getResources().getColor(darkMode ? R.color.preset_bg_dark : R.color.preset_bg_light));
        if (darkMode) {
            textColorHighLight = getResources().getColor(R.color.preset_bg_light);
            mDisplayPtzConvenientPresetDeleteTv.setTextColor(textColorHighLight);
            mDisplayPtzConvenientPresetSettingTv.setTextColor(textColorHighLight);
            mDisplayPtzConvenientPresetCallTv.setTextColor(textColorHighLight);
            mDisplayPtzConvenientPresetDeleteTv.setBackgroundResource(R.drawable.convenient_button_bg_dark);
            mDisplayPtzConvenientPresetSettingTv.setBackgroundResource(R.drawable.convenient_button_bg_dark);
            mDisplayPtzConvenientPresetCallTv.setBackgroundResource(R.drawable.convenient_button_bg_dark);
        } else {
            // In light mode the button text uses a colour state list, so the colour can follow the
            // button's state.
            ColorStateList convenientTextColor = getResources().getColorStateList(R.drawable.convenient_button_text_light);
            mDisplayPtzConvenientPresetDeleteTv.setTextColor(convenientTextColor);
            mDisplayPtzConvenientPresetSettingTv.setTextColor(convenientTextColor);
            mDisplayPtzConvenientPresetCallTv.setTextColor(convenientTextColor);
            mDisplayPtzConvenientPresetDeleteTv.setBackgroundResource(R.drawable.convenient_button_bg_light);
            mDisplayPtzConvenientPresetSettingTv.setBackgroundResource(R.drawable.convenient_button_bg_light);
            mDisplayPtzConvenientPresetCallTv.setBackgroundResource(R.drawable.convenient_button_bg_light);

            // Adds the gap between rows in light mode only. Because decorations accumulate, this
            // relies on applyViewStyle running once per view.
            mDisplayPtzNormalPresetRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (parent.getAdapter() == null) {
                        super.getItemOffsets(outRect, view, parent, state);
                        return;
                    }
                    int pos = parent.getChildAdapterPosition(view);
                    int itemCount = parent.getAdapter().getItemCount();
                    // no spacing below the add item or the last item
                    if (pos < 0 || pos >= itemCount || parent.getAdapter().getItemViewType(pos) == 1 || (itemCount - 1) == pos) {
                        super.getItemOffsets(outRect, view, parent, state);
                    } else {
                        // Every other row gets a 5 dp bottom gap, converted to pixels for the
                        // current screen density.
                        outRect.bottom = DensityUtils.dpToPx(view.getContext(), 5f);
                    }
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible stops the PTZ. Becoming hidden closes any open add or delete dialog, so
        // no dialog stays over a page the user cannot see.
        if (isVisibleToUser) {
            presenter.stopPtz();
        } else {
            if (editDialog != null && editDialog.isShowing()) {
                editDialog.dismiss();
            }
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }
    }

    /**
     * Deletes the bound preset, if there is one, and its cached image, then drops the row.
     */
    private void removePresetItem(int position, PresetItemInfo info) {
        PtzPreset preset = info.getPreset();
        if (preset != null) {
            preset.delete();
        }
        FileUtils.removeFile(info.getImagePath());
        adapter.removeItem(position);
        int count = adapter.getItemCount();
        // With fewer than 255 rows left and a last row that is not the add row, the add row is
        // appended and notified at index count. For example, 255 full rows reduced to 254 get the
        // add row back at index 254.
        if (count < 255) {
            PresetItemInfo lastInfo = adapter.getItem(count - 1);
            // put the add item back if it is missing
            if (lastInfo != null && lastInfo.getItemType() != 1) {
                addPlaceholderItem();
                adapter.notifyItemInserted(count);
            }
        }
        // Posts the current mode and number with the change flag true, so receivers stop the PTZ.
        notifyResult(true);
    }

    private PresetItemInfo addPlaceholderItem() {
        // A type 1 row with no image or name and preset position 0, always appended at the end.
        return insertPresetItem(1, null, 0, null, adapter.getItemCount());
    }

    /**
     * Builds the dialog and its listener on first use. Every call then loads the image and
     * prefills the name with the preset label followed by count + 1; for example, three presets
     * give the label plus "4".
     */
    private void showPresetEditDialog(final String imagePath) {
        if (editDialog == null) {
            PresetHintDialog.ResultListener resultListener = new PresetHintDialog.ResultListener() {
                @Override
                public boolean onResult(int tag, boolean button, String inputText, String imagePath) {
                    if (!button) {
                        return true;
                    }
                    String presetName = inputText;
                    // An empty or already used name shows a toast and returns false, unlike every
                    // other path, which returns true.
                    if (TextUtils.isEmpty(presetName)) {
                        showToastResShort(ResourceIds.preset_name_empty);
                        return false;
                    } else if (presenter.hasPresetNamed(presetName)) {
                        showToastResShort(ResourceIds.preset_name_exists);
                        return false;
                    }
                    // first, setting preset
                    boolean setPreset = presenter.isPresetLoaded();
                    PtzPreset preset = presenter.getPresetByName(presetName);
                    // If the presenter has no preset under that name, nothing is added.
                    if (preset == null) {
                        return true;
                    }
                    if (setPreset) {
                        // An empty list first gets the add row, so idx is never negative.
                        if (adapter.getItemCount() <= 0) {
                            addPlaceholderItem();
                        }
                        // The new row goes at the add row's index, just before it. For example,
                        // with 3 rows idx is 2 and the add row moves to index 3.
                        int idx = adapter.getItemCount() - 1;
                        addPresetItem(imagePath, preset.getPosition(), presetName, idx).bindPreset(preset);
                    } else {
                        // Otherwise the row is placed at the clamped position, the adapter is told
                        // about the insertion, and the list scrolls to it.
                        int position = clampPresetPosition(preset.getPosition());
                        insertPresetItemAndScroll(2, imagePath, preset.getPosition(), presetName, position).bindPreset(preset);
                    }
                    // Past 255 rows, the adapter trims the excess with removeOverflow before the
                    // full redraw.
                    if (adapter.getItemCount() > 255) {
                        adapter.removeOverflow();
                    }
                    adapter.notifyDataSetChanged();
                    notifyResult(true);
                    return true;
                }
            };
            (editDialog = new PresetHintDialog(getContext(), 2)).show();
            editDialog.setListener(resultListener);
            editDialog.setEditVisible(true);
            editDialog.setEditHint(ResourceIds.preset_name_hint);
            editDialog.setTitleText(getString(ResourceIds.add_preset));
            editDialog.setConfirmText(getString(ResourceIds.confirm));
            editDialog.setConfirmTextColor(R.color.preset_accent);
        }
        editDialog.loadImage(imagePath);
        editDialog.setEditText(getString(ResourceIds.preset) + (presenter.getPresetCount() + 1));
        if(!editDialog.isShowing()){
            editDialog.show();
        }
    }

    /**
     * Creates the row data and adds it at the given index; the adapter is not notified, which is
     * left to the callers.
     */
    private PresetItemInfo insertPresetItem(int itemType, String imagePath, int presetPosition, String presetName, int position) {
        PresetItemInfo presetItemInfo = new PresetItemInfo();
        presetItemInfo.setItemType(itemType);

        presetItemInfo.setImagePath(imagePath);
        presetItemInfo.setImagePath(imagePath);
        presetItemInfo.setPresetPosition(presetPosition);
        presetItemInfo.setPosition(position);
        presetItemInfo.setPresetName(presetName);

        adapter.addItem(position, presetItemInfo);
        return presetItemInfo;
    }

    @Override
    public void setPresetIndex(final int index, final boolean isSetPresetResult) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    publishChangeIfAlive();
                }
            });
        }
    }

    private void publishChangeIfAlive() {
        // A fragment that is detached or being removed posts nothing.
        if (isDetached() || isRemoving()) {
            return;
        }
        notifyResult(true);
    }

    /**
     * Packs the shown mode text, the typed number and the change flag for other listeners on this
     * tag.
     */
    private void notifyResult(boolean presetChange) {
        Bundle data = new Bundle();
        data.putString("ptz_preset_mode", mCurrentModeTv.getText().toString());

        // The number is put in only when the field parses as an int, so "12" is sent as 12 while
        // "" or "abc" leave it out, and receivers read it as -1.
        String numText = mDisplayPtzConvenientPresetNumEdt.getText().toString();
        if (!TextUtils.isEmpty(numText)) {
            try {
                data.putInt("ptz_preset_number", Integer.parseInt(numText));
            } catch (NumberFormatException ignore) {
            }
        }

        data.putBoolean("ptz_preset_change", presetChange);
        BusManager.post(this, data);
    }

    @Override
    public Object onBusEvent(Bundle localBackup) {
        if (localBackup == null) {
            return null;
        }
        String lastPresetMode = localBackup.getString("ptz_preset_mode", "");
        int lastPresetNumber = localBackup.getInt("ptz_preset_number", -1);
        boolean presetChange = localBackup.getBoolean("ptz_preset_change", false);
        if (!TextUtils.isEmpty(lastPresetMode)) {
            if (!lastPresetMode.equals(mCurrentModeTv.getText().toString())) {
                onModeClicked();
            }
        }
        if (lastPresetNumber != -1) {
            String currentNumber = mDisplayPtzConvenientPresetNumEdt.getText().toString();
            // The text is written only when it differs, so an equal value does not reset the
            // field.
            if (TextUtils.isEmpty(currentNumber) || !String.valueOf(lastPresetNumber).equals(currentNumber)) {
                mDisplayPtzConvenientPresetNumEdt.setText(String.valueOf(lastPresetNumber));
            }
        }
        if (presetChange) {
            // 停止云台
            presenter.stopPtz();
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Before the view goes, the presenter's getMaxPreset value goes to the play logger's
            // setResolution, which is why presenter is null-checked here.
            int preset = presenter.getMaxPreset();
            displayHost.getPlayLogger().setResolution(preset);
        }
        super.onDestroyView();
        // Stops bus delivery, which initPage started.
        BusManager.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the same delayed check as onPresetSync, so the highlighted row matches the running
        // preset after returning to the page.
        mDisplayPtzNormalPresetRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = getCurrentPresetPosition();
                if(position != adapter.getSelectedPosition()){
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
            }
        }, 200L);
    }
}
