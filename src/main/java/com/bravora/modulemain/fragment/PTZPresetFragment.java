/*
 * Shows a device's PTZ presets in two switchable panels: a list of preset items with cached
 * thumbnails, and a convenient panel where a preset number is typed and sent with one of three
 * command codes. Everything goes through a PresetController held in the controller field; while
 * that field is null, loading and every click handler return early. onCreateView binds the views,
 * builds the adapter, loads presets and then styles the views. Presets come from the device's PTZ
 * controller, either refreshed at once when already loaded or posted to the main thread by
 * PresetLoadCallback and PresetLoadRunnable after an asynchronous load. Item clicks, add requests
 * and deletions record the touched adapter index in selectedPosition, which the delete dialog's
 * listener reads when the user confirms.
 */
package com.bravora.modulemain.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.ptz.PtzPreset;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.PresetAdapter;
import com.bravora.modulemain.dialog.PresetHintDialog;
import com.bravora.modulemain.pojo.PresetItemInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * Also acts as the adapter's item listener, so list taps, add requests and delete requests all
 * arrive in the callbacks near the end of this class.
 */
public class PTZPresetFragment extends Fragment implements PresetAdapter.PresetItemListener {

    private Unbinder unbinder;
    @BindView(R2.id.iv_display_ptz_preset_mode)
    ImageView mDisplayPtzPresetModeIv;
    @BindView(R2.id.tv_preset_mode)
    TextView mCurrentModeTv;
    @BindView(R2.id.tv_display_ptz_preset_mode)
    TextView mDisplayPtzPresetModeTv;
    @BindView(R2.id.view_display_ptz_preset_divide)
    View mDivider;
    @BindView(R2.id.tv_display_ptz_convenient_preset_num)
    EditText mDisplayPtzConvenientPresetNumEdt;
    @BindView(R2.id.tv_display_ptz_convenient_preset_delete)
    TextView mDisplayPtzConvenientPresetDeleteTv;
    @BindView(R2.id.tv_display_ptz_convenient_preset_setting)
    TextView mDisplayPtzConvenientPresetSettingTv;
    @BindView(R2.id.tv_display_ptz_convenient_preset_call)
    TextView mDisplayPtzConvenientPresetCallTv;
    @BindView(R2.id.rv_display_ptz_normal_preset)
    JARecyclerView mDisplayPtzNormalPresetRv;
    @BindView(R2.id.sv_display_ptz_convenient_preset)
    ScrollView mDisplayPtzConvenientPresetSv;

    /**
     * While this is null, nothing loads and no command is sent.
     */
    private PresetController controller; // 数据控制器
    /**
     * Set by loadPresets from the controller; the add and delete paths and PresetLoadRunnable read
     * it, so it stays null until a load with a controller has run.
     */
    DeviceController device;
    /**
     * Main-thread handler, recreated on each onCreateView; PresetLoadCallback posts refreshes
     * through it and onDestroy drops any still pending.
     */
    Handler mainHandler;

    /**
     * Only assigned here, so it stays false and the normal colors, normal mode icon and visible
     * divider are used.
     */
    private boolean isAlternateStyle = false; // 外显样式
    /**
     * Kept across view recreations so the layout is inflated once and later onCreateView calls
     * rebind the same View.
     */
    private View rootView; // 加载View缓存
    private int adapterColor = Color.WHITE; // 辅助色
    private int modeTextColor; // 模式文字颜色
    private int currentModeTextColor; // 当前模式文字颜色

    private PresetAdapter presetAdapter;
    /**
     * Last list fetched from the PTZ controller in refreshPresetList; may be null.
     */
    private List<PtzPreset> presetList;
    /**
     * Adapter index of the item last clicked, added or deleted; refreshPresetList resets it to 0.
     */
    private int selectedPosition;
    /**
     * Created once on the first delete and reused, so its listener and texts are set only that
     * first time.
     */
    private PresetHintDialog hintDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned View
        // itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ptz_preset, container, false);
        }
        // Binding must come first because initPresetAdapter hands the bound RecyclerView to the
        // adapter.
        unbinder = ButterKnife.bind(this, rootView);
        mainHandler = new Handler(Looper.getMainLooper());
        // The adapter must exist before initViews sets it on the RecyclerView.
        initPresetAdapter();
        initViews();
        return rootView;
    }

    private void initPresetAdapter() {
        // With the style flag false, adapterColor and modeTextColor resolve to preset_text_normal
        // and currentModeTextColor to preset_current_mode_text.
        adapterColor = isAlternateStyle ? Color.WHITE : getContext().getResources().getColor(R.color.preset_text_normal);
        modeTextColor = getResources().getColor(isAlternateStyle ? R.color.preset_mode_text_alternate : R.color.preset_text_normal);
        currentModeTextColor = isAlternateStyle ? Color.WHITE : getContext().getResources().getColor(R.color.preset_current_mode_text);

        presetAdapter = new PresetAdapter(getContext());
        presetAdapter.bindRecyclerView(mDisplayPtzNormalPresetRv);
        presetAdapter.setTextColor(adapterColor);
        presetAdapter.setAlternateStyle(isAlternateStyle);
        presetAdapter.setItemListener(this);

        // Runs after the adapter is configured because refreshPresetList fills it.
        loadPresets(true);
    }

    /**
     * When presets are already loaded the refresh runs synchronously on the caller's thread;
     * otherwise the load is started and its callback posts the refresh to the main thread later.
     */
    private void loadPresets(boolean refresh) {
        if (controller == null) {
            return;
        }
        device = controller.getDevice();
        if (device.createPtzController().isPresetsLoaded()) { // 已经加载完成的情况下直接刷新
            refreshPresetList(refresh, device.getDeviceId());
        } else {
            device.createPtzController().loadPresets(new PresetLoadCallback(this, refresh));
        }
    }

    /**
     * Rebuilds the adapter from scratch: clears it, appends one type-2 item per preset in list
     * order, then the trailing add item, and redraws everything at once. Package-private and final
     * so PresetLoadRunnable can call it.
     */
    final void refreshPresetList(boolean refresh, String deviceId) {
        presetAdapter.clearItems();
        selectedPosition = 0;
        presetList = device.createPtzController().getPresets();
        int size = presetList == null ? 0 : presetList.size();
        if (size != 0) {
            for (PtzPreset preset : presetList) {
                int presetPosition = preset.value();
                String presetName = preset.getName();
                // The cache file name joins device id, config id and preset value, e.g. device id
                // "D1", config id 3 and preset 7 give "D1_3_7.jpeg".
                String imagePath = FileUtils.getPresetCachePath(deviceId + "_" + device.getConfigId() + "_" + presetPosition + ".jpeg");
                // Passing the current item count appends, so adapter order matches presetList
                // order.
                createPresetItem(imagePath, presetPosition, presetName, presetAdapter.getItemCount());
            }
        }

        // 255 is the preset limit; below it the add item is shown
        if (size < 255) {
            addAddItem();
        }
        presetAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        // The layout manager is set here, after initPresetAdapter has already bound the adapter to
        // this view.
        mDisplayPtzNormalPresetRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDisplayPtzNormalPresetRv.setAdapter(presetAdapter);

        // Starts in the state onModeClicked's else branch produces: the current-mode label names
        // the list mode and the toggle label offers the convenient mode.
        mCurrentModeTv.setTextColor(currentModeTextColor);
        mCurrentModeTv.setText(ResourceIds.presetModeNormal);

        mDisplayPtzPresetModeTv.setText(ResourceIds.presetModeConvenient);
        mDisplayPtzPresetModeTv.setTextColor(modeTextColor);
        mDisplayPtzPresetModeIv.setImageResource(isAlternateStyle ? R.mipmap.ic_preset_mode_alternate : R.mipmap.ic_preset_mode_normal);

        mDisplayPtzConvenientPresetDeleteTv.setText(ResourceIds.deleteText);
        mDisplayPtzConvenientPresetSettingTv.setText(ResourceIds.settingText);
        mDisplayPtzConvenientPresetCallTv.setText(ResourceIds.presetCallText);

        mDisplayPtzConvenientPresetNumEdt.setHint(ResourceIds.presetNumHint);
        if (isAlternateStyle) {
            mDivider.setVisibility(View.GONE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }

        // Hides the soft keyboard when the number field loses focus, only while the fragment has a
        // context and the input method is active for that field.
        mDisplayPtzConvenientPresetNumEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && getContext() != null) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive(v)) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
                    }
                }
            }
        });
    }

    /**
     * Uses the list's visibility as the mode state; each click shows the other panel and swaps the
     * two labels, so the current-mode text always names the visible panel.
     */
    @OnClick(R2.id.ll_display_ptz_preset_mode)
    public void onModeClicked() {
        if (mDisplayPtzNormalPresetRv.getVisibility() == View.VISIBLE) {
            mDisplayPtzNormalPresetRv.setVisibility(View.GONE);
            mDisplayPtzConvenientPresetSv.setVisibility(View.VISIBLE);
            mCurrentModeTv.setText(ResourceIds.presetModeConvenient);
            mDisplayPtzPresetModeTv.setText(ResourceIds.presetModeNormal);
        } else {
            mDisplayPtzNormalPresetRv.setVisibility(View.VISIBLE);
            mDisplayPtzConvenientPresetSv.setVisibility(View.GONE);
            mCurrentModeTv.setText(ResourceIds.presetModeNormal);
            mDisplayPtzPresetModeTv.setText(ResourceIds.presetModeConvenient);
        }
    }

    @OnClick(R2.id.tv_display_ptz_convenient_preset_call)
    void onConvenientCallClicked() {
        // Each convenient button passes its own command code; the typed number is the parameter.
        sendConvenientCommand(30);
    }

    @OnClick(R2.id.tv_display_ptz_convenient_preset_setting)
    void onConvenientSettingClicked() {
        sendConvenientCommand(28);
    }

    @OnClick(R2.id.tv_display_ptz_convenient_preset_delete)
    void onConvenientDeleteClicked() {
        sendConvenientCommand(29);
    }

    /**
     * Empty input is ignored without feedback, non-numeric input shows a toast, and only command
     * 29 clears the field, before the command is sent.
     */
    private void sendConvenientCommand(int command) {
        if (controller == null) {
            return;
        }
        String presetStr = mDisplayPtzConvenientPresetNumEdt.getText().toString().trim();
        if (TextUtils.isEmpty(presetStr)) {
            return;
        }
        if (!StringUtil.isNumber(presetStr)) {    // 检验输入格式是否正确
            SimpleToast.showToast(getContext(), ResourceIds.presetNumInvalid);
            return;
        }
        if (command == 29) {
            mDisplayPtzConvenientPresetNumEdt.setText("");
        }
        // The typed number is sent as entered, unlike onItemClick, which adds one to the stored
        // preset value.
        controller.sendCommand(command, Integer.parseInt(presetStr));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any refresh posted by PresetLoadCallback so it cannot run after the fragment is
        // destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners; rootView still holds the View for reuse on
        // the next onCreateView.
        unbinder.unbind();
    }

    /**
     * Host-side bridge: sendCommand carries a command code and parameter, isBusy gates the item
     * actions, callPreset receives a newly generated preset value, and getDevice supplies the
     * device whose PTZ controller owns the presets.
     */
    public interface PresetController {

        void sendCommand(int command, int param);

        boolean isBusy();

        void callPreset(int preset);

        DeviceController getDevice();
    }

    /**
     * Appends the add item at the end: type 1 with no image, name or preset value.
     */
    public PresetItemInfo addAddItem() {
        return createPresetInfo(1, null, 0, null, presetAdapter.getItemCount());
    }

    /**
     * Inserts the new item into the adapter at position and stores that index on the item as well;
     * no change notification is sent, so callers notify the adapter themselves.
     */
    public PresetItemInfo createPresetInfo(int itemType, String imagePath, int presetPosition,
                                           String presetName, int position) {
        PresetItemInfo info = new PresetItemInfo();
        info.setItemType(itemType);
        info.setImagePath(imagePath);
        info.setImagePath(imagePath);
        info.setPresetPosition(presetPosition);
        info.setPosition(position);
        info.setPresetName(presetName);
        presetAdapter.addItem(position, info);
        return info;
    }

    /**
     * Type 2 marks a real preset, which the delete listener distinguishes from the type-1 add
     * item.
     */
    public PresetItemInfo createPresetItem(String imagePath, int presetPosition,
                                           String presetName, int position) {
        return createPresetInfo(2, imagePath, presetPosition, presetName, position);
    }

    @Override
    public void onItemClick(int position, PresetItemInfo itemInfo) {
        if (controller == null || controller.isBusy()) {
            return;
        }
        selectedPosition = position;
        controller.sendCommand(30, itemInfo.getPresetPosition() + 1);
    }

    @Override
    public void onItemLongClick(int position, PresetItemInfo itemInfo) {
    }

    @Override
    public void onAddRequested(int position) {
        if (controller == null || controller.isBusy()) {
            return;
        }
        selectedPosition = position;
        int presetValue = device.createPtzController().generatePresetPosition();
        controller.callPreset(presetValue);
    }

    @Override
    public void onItemDelete(int position, PresetItemInfo itemInfo) {
        if (controller == null || controller.isBusy()) {
            return;
        }
        selectedPosition = position;
        showHintDialog();
    }

    private void showHintDialog() {
        if (hintDialog == null) {
            PresetHintDialog.ResultListener listener = new PresetHintDialog.ResultListener() {
                @Override
                public boolean onResult(int action, boolean status, String name, String lastName) {
                    if (!status) {
                        return true;
                    }
                    // Resolves the preset value of the item at selectedPosition, deletes that
                    // preset on the device when it exists, removes its cached thumbnail, then
                    // removes the item from the list.
                    int listSelection = presetAdapter.getPresetValue(selectedPosition);
                    PtzPreset preset = device.createPtzController().getPreset(listSelection);
                    if (preset != null) {
                        preset.delete();
                    }

                    FileUtils.removeFile(presetAdapter.getImagePath(selectedPosition));
                    presetAdapter.removeItem(selectedPosition);
                    // 确认是否需要添加添加按钮
                    int size = presetAdapter.getItemCount();
                    // Re-adds the add item when the list drops below the limit without one, e.g.
                    // 255 presets and no add item become 254 items after a delete; item 253 is
                    // type 2, so the add item goes in at index 254.
                    if (size < 255) {
                        PresetItemInfo addItem = presetAdapter.getItem(size - 1);
                        if (addItem == null || addItem.getItemType() == 1) {
                            return true;
                        }
                        addAddItem();
                        presetAdapter.notifyItemInserted(size);
                    }
                    return true;
                }
            };
            // The dialog is shown before its listener and texts are set; later deletes only reshow
            // this same instance.
            hintDialog = new PresetHintDialog(getContext(), 1);
            hintDialog.show();
            hintDialog.setListener(listener);
            hintDialog.setEditVisible(false);
            hintDialog.setTitleText(getString(ResourceIds.presetDeleteTitle));
            hintDialog.setConfirmText(getString(ResourceIds.deleteText));
            hintDialog.setConfirmTextColor(R.color.preset_delete_confirm);
        }
        if (!hintDialog.isShowing()) {
            hintDialog.show();
        }
    }

}
