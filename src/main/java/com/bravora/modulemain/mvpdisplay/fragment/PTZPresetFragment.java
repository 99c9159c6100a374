/*
 * Drives a camera pan-tilt preset panel with two modes: a list of saved presets backed by a
 * PresetAdapter, and a numeric entry form with call, delete and setting buttons. setPresenter and
 * setDarkTheme must be called before initViews, which builds the adapter, styles the views by
 * theme, calls presenter.stopPtz and registers on the bus. Presenter callbacks such as
 * showPresets, showPresetDialog and setPresetIndex fill the list, open the naming dialog or report
 * changes. Below 255 presets, showPresets ends the list with a placeholder item of type 1, and
 * deleting a preset restores it. The current mode label, the entered number and a change flag
 * travel as a Bundle through BusManager under the tag "PTZ_VALUE", and onBusEvent applies received
 * Bundles to mirror that state.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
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
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.PermissionUtil;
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

public class PTZPresetFragment extends DisplayFragment implements PtzView, BusManager.BusListener {

    @BindView(R2.id.display_ptz_normal_preset_rv)
    JARecyclerView mDisplayPtzNormalPresetRv;

    @BindView(R2.id.display_ptz_convenient_preset_sv)
    ScrollView mDisplayPtzConvenientPresetSv;

    @BindView(R2.id.display_ptz_convenient_preset_num_edt)
    EditText mDisplayPtzConvenientPresetNumEdt;

    @BindView(R2.id.display_ptz_convenient_preset_delete_tv)
    TextView mDisplayPtzConvenientPresetDeleteTv;

    @BindView(R2.id.display_ptz_convenient_preset_setting_tv)
    TextView mDisplayPtzConvenientPresetSettingTv;

    @BindView(R2.id.display_ptz_convenient_preset_call_tv)
    TextView mDisplayPtzConvenientPresetCallTv;

    @BindView(R2.id.display_ptz_preset_root_ll)
    LinearLayout mDisplayPtzPresetRootLl;

    @BindView(R2.id.display_ptz_preset_mode_tv)
    TextView mDisplayPtzPresetModeTv;

    @BindView(R2.id.display_ptz_preset_mode_iv)
    ImageView mDisplayPtzPresetModeIv;

    @BindView(5843)
    TextView mCurrentModeTv;

    @BindView(5830)
    View mDivider;

    private PresetAdapter presetAdapter;
    private PtzPresenter presenter;
    private int itemTextColor;
    private boolean darkTheme = false;
    private PresetHintDialog presetNameDialog;
    private PresetHintDialog deleteDialog;
    private ConfirmDialog2 permissionDialog;

    /**
     * Runs when the list's add action fires. It needs 50 * 1024 * 1024 = 52,428,800 bytes free
     * before asking the presenter to start; with less space the tap does nothing and shows no
     * message.
     */
    private void requestPresetLoad() {
        // 可用空间不足50MB时不继续
        if (!StorageUtils.hasEnoughSpace(50 * 1024 * 1024)) {
            return;
        }
        presenter.startCruise();
    }

    /**
     * The dialog is built once and then reused. Its texts are set only after the first show()
     * call. Confirm opens the app's permission settings; cancel and dismiss do nothing.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog2(getContext());
            permissionDialog.show();
            permissionDialog.messageView.setText(ResourceIds.storage_permission_tip);
            permissionDialog.cancelButton.setText(ResourceIds.cancel);
            permissionDialog.confirmButton.setText(ResourceIds.to_settings);
            permissionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    PermissionUtil.openPermissionSettings(getContext());
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void onDismiss(boolean isByUser) {

                }
            });
        }

        // Right after the dialog is first created it is already showing, so this only re-shows a
        // dialog that was built earlier and later dismissed.
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * Called before a preset is deleted. It clears the list selection and turns cruise off only
     * when the PTZ is running, the presenter has a preset, and this item's preset position equals
     * the current index.
     */
    private void deselectPresetIfActive(PresetItemInfo itemInfo) {
        int indexIndex = getCurrentPresetIndex();
        if (indexIndex == -2) {
            // PTZ is not running
            return;
        }
        if (presenter.hasPreset() && itemInfo.getPresetPosition() == indexIndex) {
            // clear the selection
            presetAdapter.setSelectedPosition(-1);
            // disable cruise
            presenter.setCruiseEnabled(false, itemInfo.getPresetPosition());
        }
    }

    /**
     * Picks the list index for a new preset. Index itemCount - 2 is the last real entry, because
     * the placeholder sits at itemCount - 1. Example: two entries with positions 0 and 1 plus the
     * placeholder gives a count of 3. A desired 1 passes since 1 >= 1 and returns 1; a desired 5
     * fails and returns 2, just before the placeholder. A value outside 0..255, or fewer than 2
     * items, also yields itemCount - 1.
     */
    private int adjustInsertPosition(int desiredPosition) {
        int itemCount = presetAdapter.getItemCount();
        if (!(desiredPosition < 0 || desiredPosition > 255)
                && itemCount >= 2) {
            PresetItemInfo lastPreset = presetAdapter.getItem(itemCount - 2);
            int lastPresetNum = lastPreset.getPosition();
            if (lastPresetNum >= desiredPosition) {
                return desiredPosition;
            }
        }
        return itemCount - 1;
    }

    // -2: PTZ not running, -1: no preset selected
    private int getCurrentPresetIndex() {
        if (!presenter.isPresetRunning()) {
            return -2;
        }
        int minPreset = presenter.getMinPreset();
        if (!presenter.hasPreset()) {
            return -1;
        }

        return minPreset;
    }

    /**
     * Creates the adapter, applies the theme fields and wires the item callbacks. It must run
     * before updateViewsForMode, which reads presetAdapter. The placeholder added at the end lets
     * an empty list still show the add entry.
     */
    private void initPresetAdapter() {
        presetAdapter = new PresetAdapter(getContext());
        // attach to the recycler view
        presetAdapter.attachTo(mDisplayPtzNormalPresetRv);
        presetAdapter.setItemTextColor(itemTextColor);
        presetAdapter.setDarkTheme(darkTheme);
        presetAdapter.setItemListener(new PresetAdapter.PresetItemListener() {
            @Override
            public void onItemChildClick(int pos, PresetItemInfo itemInfo) {
                // Opens the guard-position setting screen with request code 100, passing this
                // item's preset position and the presenter's preset name.
                GuardPositionSettingActivity.startActivityForResult(
                        PTZPresetFragment.this,
                        100,
                        itemInfo.getPresetPosition(),
                        presenter.getPresetName());
            }

            @Override
            public void onItemDelete(int pos, PresetItemInfo itemInfo) {
                // show hint dialog
                showDeletePresetDialog(pos, itemInfo);
            }

            @Override
            public void onAddRequested(int pos) {
                requestPresetLoad();
            }

            @Override
            public void onItemClick(int pos, PresetItemInfo itemInfo) {
                // Items with no bound preset, such as the placeholder, ignore taps. A bound preset
                // is applied and a record start is counted in the play logger.
                if (itemInfo.getPreset() != null) {
                    itemInfo.getPreset().apply();
                    displayManager.getPlayLogger().countRecordStart();
                }
            }
        });

        // 添加默认的item
        addPlaceholderItem();
    }

    private void updateViewsForMode() {
        // Item text is white in the dark theme and the secondary text colour otherwise; the same
        // value also goes to the adapter.
        itemTextColor = darkTheme ? 0xFFFFFFFF : getResources().getColor(R.color.text_secondary);
        presetAdapter.setItemTextColor(itemTextColor);

        int currentModeColor = darkTheme ?
                getResources().getColor(R.color.accent) : getResources().getColor(R.color.text_secondary);

        int currentModTvColor = darkTheme ? 0xFFFFFFFF : getResources().getColor(R.color.text_primary);
        mCurrentModeTv.setTextColor(currentModTvColor);

        mCurrentModeTv.setText(ResourceIds.preset_mode_normal);
        mDisplayPtzPresetModeTv.setText(ResourceIds.preset_mode_convenient);
        mDisplayPtzPresetModeTv.setTextColor(currentModeColor);
        mDisplayPtzPresetModeIv.setImageResource(darkTheme ?
                R.mipmap.ic_preset_mode_dark : R.mipmap.ic_preset_mode_light);

        // SRC_ATOP with a fully transparent tint in the light theme leaves the icon unchanged,
        // while the dark theme paints the icon in the accent colour.
        mDisplayPtzPresetModeIv.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
        int ivCorlor = darkTheme ? getResources().getColor(R.color.accent) : 0x00000000;
        mDisplayPtzPresetModeIv.setImageTintList(ColorStateList.valueOf(ivCorlor));

        mDisplayPtzConvenientPresetDeleteTv.setText(ResourceIds.delete);
        mDisplayPtzConvenientPresetSettingTv.setText(ResourceIds.setting);
        mDisplayPtzConvenientPresetCallTv.setText(ResourceIds.call);
        mDisplayPtzConvenientPresetNumEdt.setHint(ResourceIds.preset_number_hint);

        // Hides the soft keyboard once the number field loses focus. It returns early when the
        // fragment no longer has a context.
        mDisplayPtzConvenientPresetNumEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (PTZPresetFragment.this.getContext() == null) {
                        return;
                    }
                    // hide the soft keyboard when the input loses focus
                    InputMethodManager manager = (InputMethodManager) PTZPresetFragment.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null && manager.isActive(view)) {
                        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        mDivider.setVisibility(darkTheme ? View.GONE : View.GONE);

        mDisplayPtzNormalPresetRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDisplayPtzNormalPresetRv.setAdapter(presetAdapter);

        mDisplayPtzPresetRootLl.setBackgroundColor(getResources().getColor(darkTheme ? R.color.bg_dark : R.color.bg_light));

        if (darkTheme) {
            int convenientTvTextColor = getResources().getColor(R.color.bg_light);
            mDisplayPtzConvenientPresetDeleteTv.setTextColor(convenientTvTextColor);
            mDisplayPtzConvenientPresetSettingTv.setTextColor(convenientTvTextColor);
            mDisplayPtzConvenientPresetCallTv.setTextColor(convenientTvTextColor);

            mDisplayPtzConvenientPresetDeleteTv.setBackgroundResource(R.drawable.bg_convenient_btn_dark);
            mDisplayPtzConvenientPresetSettingTv.setBackgroundResource(R.drawable.bg_convenient_btn_dark);
            mDisplayPtzConvenientPresetCallTv.setBackgroundResource(R.drawable.bg_convenient_btn_dark);
        } else {
            ColorStateList convenientColor = getResources().getColorStateList(R.drawable.convenient_btn_text_color);
            mDisplayPtzConvenientPresetDeleteTv.setTextColor(convenientColor);
            mDisplayPtzConvenientPresetSettingTv.setTextColor(convenientColor);
            mDisplayPtzConvenientPresetCallTv.setTextColor(convenientColor);

            mDisplayPtzConvenientPresetDeleteTv.setBackgroundResource(R.drawable.bg_convenient_btn_light);
            mDisplayPtzConvenientPresetSettingTv.setBackgroundResource(R.drawable.bg_convenient_btn_light);
            mDisplayPtzConvenientPresetCallTv.setBackgroundResource(R.drawable.bg_convenient_btn_light);

            // Light theme only: every item whose view type is not 1 and which is not the last row
            // gets a 5 dp bottom gap; every other item gets the default offsets. Each call to
            // updateViewsForMode adds another decoration, and only initViews calls it.
            mDisplayPtzNormalPresetRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    if (parent.getAdapter() != null) {
                        int index = parent.getChildAdapterPosition(view);
                        int itemCount = parent.getAdapter().getItemCount();
                        if (index >= 0 && index < itemCount) {
                            int itemViewType = parent.getAdapter().getItemViewType(index);
                            if (itemViewType != 1) {
                                if (itemCount - 1 != index) {
                                    outRect.bottom = DensityUtils.dpToPx(view.getContext(), 5.0f);
                                    return;
                                }
                            }
                        }
                    }
                    super.getItemOffsets(outRect, view, parent, state);
                }
            });
        }
    }

    /**
     * createPresetItem has already put the item into the adapter. This method adds the insert
     * notification and scrolls to the new row, and the null check covers a missing view reference.
     */
    private PresetItemInfo insertPresetItem(int itemType, String imagePath, int presetPosition, String presetName, int pos) {
        PresetItemInfo presetItemInfo = createPresetItem(itemType, imagePath, presetPosition, presetName, pos);
        presetAdapter.notifyItemInserted(pos);
        if (mDisplayPtzNormalPresetRv != null) {
            mDisplayPtzNormalPresetRv.getLayoutManager().scrollToPosition(pos);
        }
        return presetItemInfo;
    }

    /**
     * Publishes a change only while the fragment is attached and not being removed. setPresetIndex
     * runs it on the UI thread.
     */
    private void notifyPresetChangedIfAttached() {
        if (!isDetached() && !isRemoving()) {
            // 执行成功的回调
            reportPresetState(true);
        }
    }

    /**
     * onBusEvent reads the same three keys. ptz_preset_number is added only when the field parses
     * as an int: "12" gives 12, while an empty field or "abc" leaves the key out, so a receiver
     * falls back to its default of -1.
     */
    private void reportPresetState(boolean bValueChange) {
        Bundle bundle = new Bundle();
        bundle.putString("ptz_preset_mode", mCurrentModeTv.getText().toString());
        String number = mDisplayPtzConvenientPresetNumEdt.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            try {
                int num = Integer.parseInt(number);
                bundle.putInt("ptz_preset_number", num);
            } catch (NumberFormatException e) {
            }
        }
        bundle.putBoolean("ptz_preset_change", bValueChange);

        // 执行成功的回调
        BusManager.post(this, bundle);
    }

    /**
     * Deletes the device preset if one is bound, removes the cached image and drops the row. It
     * then restores the placeholder if the last row is not one. Example: a full list of 255
     * entries with no placeholder drops to 254; the last row has type 2, so a placeholder is added
     * at index 254 and announced there.
     */
    private void deletePresetItem(int position, PresetItemInfo itemInfo) {
        PtzPreset preset = itemInfo.getPreset();
        if (preset != null) {
            preset.delete();
        }
        // 删除图片
        FileUtils.removeFile(itemInfo.getImagePath());

        // 更新列表
        presetAdapter.removeItem(position);
        int size = presetAdapter.getItemCount();
        if (size < 255) {
            PresetItemInfo placeholder = presetAdapter.getItem(size - 1);
            if (placeholder != null && placeholder.getItemType() != 1) {
                // 添加占位item
                addPlaceholderItem();
                presetAdapter.notifyItemInserted(size);
            }
        }

        // 执行成功的回调
        reportPresetState(true);
    }

    /**
     * The name dialog and its listener are built once. Each call only refreshes the image, the
     * default name and the visibility. The listener returns false after a toast for an empty or
     * duplicate name, and true for cancel or after a successful add.
     */
    private void showPresetNameDialog(String imagePath) {
        if (presetNameDialog == null) {
            PresetHintDialog.ResultListener listener = new PresetHintDialog.ResultListener() {
                @Override
                public boolean onResult(int pos, boolean isPosi, String text, String imagePath) {
                    if (!isPosi) {
                        return true;
                    }
                    if (TextUtils.isEmpty(text)) {
                        showToastResShort(ResourceIds.preset_name_empty);
                        return false;
                    }

                    if (presenter.hasPresetNamed(text)) {
                        showToastResShort(ResourceIds.preset_name_exists);
                        return false;
                    }

                    // Picks between two ways of adding. When the presenter reports presets loaded,
                    // the entry is added at itemCount - 1, just ahead of the placeholder; a
                    // placeholder is first added to an empty list so that index is 0. Otherwise
                    // the entry goes to the slot chosen by adjustInsertPosition.
                    boolean valueChange = presenter.isPresetLoaded();
                    PtzPreset preset = presenter.getPresetByName(text);
                    // If the presenter has no preset by this name, no row is added but the
                    // listener still returns true.
                    if (preset == null) {
                        return true;
                    }
                    if (valueChange) {
                        if (presetAdapter.getItemCount() <= 0) {
                            // 添加占位item
                            addPlaceholderItem();
                        }
                        addPresetEntry(imagePath, preset.getPosition(), text,
                                presetAdapter.getItemCount() - 1).bindPreset(preset);
                    } else {
                        // add a preset
                        int itemPosition = preset.getPosition();
                        itemPosition = adjustInsertPosition(itemPosition);
                        insertPresetItem(2, imagePath, preset.getPosition(), text, itemPosition)
                                .bindPreset(preset);
                    }
                    // 超出数量
                    if (presetAdapter.getItemCount() > 255) {
                        presetAdapter.removeOldestItem();
                    }
                    presetAdapter.notifyDataSetChanged();
                    // 执行成功的回调
                    reportPresetState(true);
                    return true;
                }
            };
            presetNameDialog = new PresetHintDialog(getContext(), 2);
            presetNameDialog.show();
            presetNameDialog.setListener(listener);
            presetNameDialog.setEditVisible(true);
            presetNameDialog.setEditHint(ResourceIds.preset_name_hint);
            presetNameDialog.setTitleText(getString(ResourceIds.preset_add_title));
            presetNameDialog.setConfirmText(getString(ResourceIds.confirm));
            presetNameDialog.setConfirmTextColor(R.color.accent);

        }
        presetNameDialog.loadImage(imagePath);
        // The suggested name is the prefix string plus the presenter's preset count plus one; with
        // 3 presets it ends in "4".
        presetNameDialog.setEditText(getString(ResourceIds.preset_name_prefix) + (presenter.getPresetCount() + 1));
        if (!presetNameDialog.isShowing()) {
            presetNameDialog.show();
        }
    }

    /**
     * Appends a type-1 item with no image, preset position 0 and no name at the current end. It
     * sends no notification, so callers must notify the adapter.
     */
    private PresetItemInfo addPlaceholderItem() {
        int itemCount = presetAdapter.getItemCount();
        return createPresetItem(1, null, 0, null, itemCount);
    }

    /**
     * Stores i as the preset position and position as the list index, then inserts the item into
     * the adapter without notifying. Later, adjustInsertPosition reads that stored list index.
     */
    private PresetItemInfo createPresetItem(int itemType, String imagePath, int i, String presetName, int position) {
        PresetItemInfo itemInfo = new PresetItemInfo();
        itemInfo.setItemType(itemType);
        itemInfo.setImagePath(imagePath);
        itemInfo.setImagePath(imagePath);
        itemInfo.setPresetPosition(i);
        itemInfo.setPosition(position);
        itemInfo.setPresetName(presetName);
        presetAdapter.addItem(position, itemInfo);
        return itemInfo;
    }

    /**
     * The dialog is built once, but its listener is replaced on every call so it holds the current
     * row and item. On confirm it clears a matching selection and cruise first, then deletes.
     */
    private void showDeletePresetDialog(int pos, PresetItemInfo presetItemInfo) {
        if (deleteDialog == null) {
            deleteDialog = new PresetHintDialog(getContext(), 1);
            deleteDialog.show();
            deleteDialog.setEditVisible(false);
            deleteDialog.setTitleText(getString(ResourceIds.preset_delete_confirm));
            deleteDialog.setConfirmText(getString(ResourceIds.delete));
            deleteDialog.setConfirmTextColor(R.color.warning);
        }
        deleteDialog.setListener(new PresetHintDialog.ResultListener() {
            @Override
            public boolean onResult(int which, boolean isPosi, String text, String imagePath) {
                if (!isPosi) {
                    return true;
                }
                deselectPresetIfActive(presetItemInfo);
                deletePresetItem(pos, presetItemInfo);
                return true;
            }
        });
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    private PresetItemInfo addPresetEntry(String imagePath, int presetPosition, String presetName, int index) {
        return createPresetItem(2, imagePath, presetPosition, presetName, index);
    }

    /**
     * Always returns null. A differing mode label toggles the mode through onModeClicked, which
     * posts its own Bundle with the change flag false. The number field is rewritten only when its
     * text differs from the received number, and a true change flag stops the PTZ.
     */
    @Override
    public Object onBusEvent(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        String presetStatus = bundle.getString("ptz_preset_mode", "");
        int presetNum = bundle.getInt("ptz_preset_number", -1);
        boolean valueChange = bundle.getBoolean("ptz_preset_change", false);
        if (!TextUtils.isEmpty(presetStatus)) {
            if (!presetStatus.equals(mCurrentModeTv.getText().toString())) {
                onModeClicked();
            }
        }

        if (presetNum != -1) {
            String text = mDisplayPtzConvenientPresetNumEdt.getText().toString();
            if (TextUtils.isEmpty(text) || !(String.valueOf(presetNum).equals(text))) {
                mDisplayPtzConvenientPresetNumEdt.setText(String.valueOf(presetNum));
            }
        }

        if (valueChange) {
            presenter.stopPtz();
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ptz_preset;
    }

    /**
     * The adapter must exist before updateViewsForMode, and the presenter must already be set for
     * stopPtz. The bus registration made here is undone in onDestroyView.
     */
    @Override
    protected void initViews() {
        initPresetAdapter();
        updateViewsForMode();
        presenter.stopPtz();
        BusManager.register(this);

    }

    @Override
    public void showPresetDialog(boolean bSupportPreset, String imagePath) {
        // When presets are unsupported it only shows a toast; otherwise it opens the naming dialog
        // with the given image.
        if (!bSupportPreset) {
            // 不支持
            showToastResShort(ResourceIds.preset_not_supported);
            return;
        }
        showPresetNameDialog(imagePath);
    }

    /**
     * Read only in initPresetAdapter and updateViewsForMode, so it must be set before initViews to
     * affect styling.
     */
    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    public void setPresenter(PtzPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Ignores position and enabled. When an activity is present it posts the attached-state change
     * report to the UI thread.
     */
    @Override
    public void setPresetIndex(final int position, boolean enabled) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                notifyPresetChangedIfAttached();
            });
        }
    }

    @Override
    public void setPtzEnabled(boolean enabled) {

    }

    @Override
    public void setPtzVisible(boolean visible) {

    }

    @Override
    public void setPtzFlags(boolean show, boolean bRequest) {

    }

    /**
     * Accepts numbers 0 through 255 and passes the number minus one, so entering 5 calls
     * setPtzSpeedLevel(4). The field is cleared only after the range check passes.
     */
    @OnClick(R2.id.display_ptz_convenient_preset_call_tv)
    void onConvenientCallClicked() {
        String text = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int num = PTZPresetFNKFragment.parsePresetNumber(text);
        if (num < 0 || num > 255) {
            // 数量超过范围
            showToastResShort(ResourceIds.preset_number_out_of_range);
            return;
        }
        // 清空
        mDisplayPtzConvenientPresetNumEdt.setText("");
        presenter.setPtzSpeedLevel(num - 1);
    }

    /**
     * Searches the list for the first bound preset whose position equals the entered number minus
     * one. Entering 3 matches position 2, which is deleted locally, and the method stops. With no
     * match the index goes to presenter.setPresetIndex.
     */
    @OnClick(R2.id.display_ptz_convenient_preset_delete_tv)
    void onConvenientDeleteClicked() {
        String text = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int num = PTZPresetFNKFragment.parsePresetNumber(text);
        if (num < 0 || num > 255) {
            // 数量超过范围
            showToastResShort(ResourceIds.preset_number_out_of_range);
            return;
        }
        // 清空
        mDisplayPtzConvenientPresetNumEdt.setText("");

        List<PresetItemInfo> items = presetAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            PresetItemInfo itemInfo = items.get(i);
            PtzPreset preset = itemInfo.getPreset();
            if (preset != null && preset.getPosition() == num - 1) {
                deletePresetItem(i, itemInfo);
                return;
            }
        }

        presenter.setPresetIndex(num - 1);


    }

    /**
     * After the same 0 to 255 check and clearing of the field, entering 4 calls setFocus(3).
     */
    @OnClick(R2.id.display_ptz_convenient_preset_setting_tv)
    void onConvenientSettingClicked() {
        String text = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int num = PTZPresetFNKFragment.parsePresetNumber(text);
        if (num < 0 || num > 255) {
            // 数量超过范围
            showToastResShort(ResourceIds.preset_number_out_of_range);
            return;
        }
        // 清空
        mDisplayPtzConvenientPresetNumEdt.setText("");
        presenter.setFocus(num - 1);
    }

    @Override
    public void setPtzSpeed(int speed) {

    }

    @Override
    public void showPtzControls() {

    }

    @Override
    public void hidePtz() {

    }

    @Override
    public void showCruise() {

    }

    @Override
    public void stopCruise() {

    }

    @Override
    public void releasePtz() {

    }

    /**
     * Before the view is destroyed, the presenter's maximum preset count is handed to the play
     * logger. The permission dialog is dismissed and dropped, so a new view builds a fresh one.
     */
    @Override
    public void onDestroyView() {
        if (presenter != null) {
            int presetCount = presenter.getMaxPreset();
            displayManager.getPlayLogger().setResolution(presetCount);
        }
        super.onDestroyView();
        BusManager.unregister(this);

        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }

    }

    /**
     * mCurrentModeTv names the visible mode and mDisplayPtzPresetModeTv names the other one, so
     * the two labels swap together with the list and form visibility. The report sent here has the
     * change flag false.
     */
    @OnClick(5845)
    public void onModeClicked() {
        if (mDisplayPtzNormalPresetRv.getVisibility() == View.VISIBLE) {
            mDisplayPtzNormalPresetRv.setVisibility(View.GONE);
            mDisplayPtzConvenientPresetSv.setVisibility(View.VISIBLE);

            mCurrentModeTv.setText(ResourceIds.preset_mode_convenient);
            mDisplayPtzPresetModeTv.setText(ResourceIds.preset_mode_normal);
        } else {
            mDisplayPtzNormalPresetRv.setVisibility(View.VISIBLE);
            mDisplayPtzConvenientPresetSv.setVisibility(View.GONE);

            mCurrentModeTv.setText(ResourceIds.preset_mode_normal);
            mDisplayPtzPresetModeTv.setText(ResourceIds.preset_mode_convenient);
        }
        // 点击切换
        reportPresetState(false);
    }

    /**
     * Only request code 101 is handled, and an empty result array is ignored. On API 33 and later,
     * all three results must be granted (0 or more, since a denial is -1); earlier versions check
     * only the first. Granted results go through the same 50 MB check before startCruise;
     * otherwise the permission dialog appears.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults == null || grantResults.length <= 0) {
            return;
        }

        if (requestCode == 101) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (grantResults[0] >= 0 && grantResults[1] >= 0 && grantResults[2] >= 0) {
                    if (!StorageUtils.hasEnoughSpace(50 * 1024 * 1024)) {
                        return;
                    }
                    presenter.startCruise();
                } else {
                    showPermissionDialog();
                }
            } else if (grantResults[0] >= 0) {
                if (!StorageUtils.hasEnoughSpace(50 * 1024 * 1024)) {
                    return;
                }
                presenter.startCruise();
            } else {
                showPermissionDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After 200 ms the adapter selection is synced with the presenter's current index, and the
        // list is redrawn only when the two differ.
        mDisplayPtzNormalPresetRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                int currentPresetIndex = getCurrentPresetIndex();
                if (currentPresetIndex != presetAdapter.getSelectedPosition()) {
                    presetAdapter.setSelectedPosition(getCurrentPresetIndex());
                    presetAdapter.notifyDataSetChanged();
                }
            }
        }, 200);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible stops the PTZ; becoming hidden dismisses any open name or delete
        // dialog.
        if (isVisibleToUser) {
            presenter.stopPtz();
        } else {
            if (presetNameDialog != null && presetNameDialog.isShowing()) {
                presetNameDialog.dismiss();
            }
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
        }
    }

    // Nothing calls this hook or onPresetsRefreshed below; they override no member of the base.
    protected void onPresetPause() {

    }

    @Override
    public String getBusTag() {
        return "PTZ_VALUE";
    }

    /**
     * Stops the PTZ only while the fragment is visible to the user, then runs the same 200 ms
     * selection sync as onResume.
     */
    public void onPresetsRefreshed(boolean changed, int index, int count) {
        if (getUserVisibleHint()) {
            // 可见
            presenter.stopPtz();
        }
        mDisplayPtzNormalPresetRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                int currentPresetIndex = getCurrentPresetIndex();
                if (currentPresetIndex != presetAdapter.getSelectedPosition()) {
                    presetAdapter.setSelectedPosition(getCurrentPresetIndex());
                    presetAdapter.notifyDataSetChanged();
                }
            }
        }, 200);
    }

    /**
     * Rebuilds the list from scratch, and a null list counts as empty. Each preset's image path is
     * built from imagePath, "_" and its value with ".jpeg"; for example "cam" and 7 give
     * "cam_7.jpeg" before getPresetCachePath. The selection is synced before the placeholder is
     * added, and the placeholder is added only under 255 presets. One full redraw follows, and the
     * count goes to the play logger.
     */
    @Override
    public void showPresets(List<PtzPreset> presetList, String imagePath) {
        // 清空列表
        presetAdapter.clear();
        int presetCount = presetList != null ? presetList.size() : 0;
        if (presetCount != 0) {
            PresetItemInfo presetItemInfo;

            for (PtzPreset preset : presetList) {
                int presetValue = preset.value();
                // 对应的上图片的文件
                String presetImagePath = FileUtils.getPresetCachePath(imagePath + "_" + presetValue + ".jpeg");
                String presetName = preset.getName();
                presetItemInfo = addPresetEntry(presetImagePath, presetValue, presetName, presetAdapter.getItemCount());
                presetItemInfo.bindPreset(preset);
            }
        }

        int currentPresetIndex = getCurrentPresetIndex();
        if (presetAdapter.getSelectedPosition() != currentPresetIndex) {
            presetAdapter.setSelectedPosition(currentPresetIndex);
        }

        if (presetCount < 255) {
            // 添加占位item
            addPlaceholderItem();
        }

        presetAdapter.notifyDataSetChanged();

        displayManager.getPlayLogger().setResolution(presetCount);
    }
}
