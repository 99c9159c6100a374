/*
 * Shows a bottom sheet for PTZ presets in two modes: a three-column grid of six preset slots with
 * snapshots and names, and a number field whose delete, set and call buttons act on a typed preset
 * number. The dialog is the PtzView for its PtzPresenter. showPresets fills the grid, and a tapped
 * slot goes through callPreset to the presenter. The showPresetDialog callback takes a snapshot,
 * crops it and opens a naming dialog that binds the slot. The clickEnabled flag blocks grid taps
 * from an accepted snapshot until onPhotoSaved runs on the main-thread handler. Preset changes are
 * posted on BusManager, and a received change stops PTZ motion.
 */
package com.bravora.modulemain.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.util.StorageUtils;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.ptz.PtzPreset;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.X35PresetAdapter;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlView;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;
import com.bravora.modulemain.mvpdisplay.contact.PtzView;
import com.bravora.modulemain.pojo.PresetItemInfo;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Implements BusListener so onBusEvent and getBusTag take part once initViews has registered the
 * dialog.
 */
public class X35PresetDialog extends X35BottomSheetDialog implements PtzView, BusManager.BusListener {
    /**
     * Dismissing runs onDismissed, which leaves edit mode and reports the preset count to the
     * host.
     */
    @OnClick(R2.id.Qr)
    public final void onCloseClicked() {
        dismiss();
    }

    @BindView(R2.id.ps)
    RecyclerView presetRv;

    @BindView(R2.id.is)
    FrameLayout presetNormalLayout;
    @BindView(R2.id.fs)
    LinearLayout presetFastLayout;

    @BindView(R2.id.js)
    EditText presetNumEt;

    @BindView(R2.id.es)
    TextView presetFastDelTv;
    @BindView(R2.id.gs)
    TextView presetFastSetTv;
    @BindView(R2.id.ds)
    TextView presetFastCallTv;

    @BindView(R2.id.os)
    ImageView presetEditIv;

    @BindView(R2.id.hs)
    ImageView presetHelpIv;

    @BindView(R2.id.us)
    RadioGroup presetTypeRg;
    @BindView(R2.id.ts)
    RadioButton presetTypeNormalRb;
    @BindView(R2.id.ss)
    RadioButton presetTypFastRb;

    /**
     * Holds the six slot items; created in initViews and refilled by showPresets, and every slot
     * position in this class indexes into it.
     */
    private X35PresetAdapter presetAdapter;
    /**
     * Naming dialog, built on first use in showNameDialog and reused afterwards.
     */
    private PresetHintDialog hintDialog;
    /**
     * Delete confirmation, built once; its listener is replaced on each call so it carries that
     * call's slot position.
     */
    private PresetHintDialog deleteDialog;

    private Context context;

    private PtzPresenter presenter;
    private LiveControlView host;

    private Handler handler;

    /**
     * Mirrors the adapter's edit mode; only onEditClicked flips it.
     */
    private boolean editMode;

    /**
     * Slot last tapped in the grid, read by showNameDialog; -1 until the first tap.
     */
    private int selectedPosition = -1;
    /**
     * False from the moment showPresetDialog accepts a snapshot until onPhotoSaved runs; volatile
     * so a write from whichever thread calls showPresetDialog is seen by the tap handler.
     */
    private volatile boolean clickEnabled = true; //限制预置点保存频率

    private PresetHelpDialog helpDialog;
    /**
     * Receives a preset's magnification when a slot is called; may stay null.
     */
    private PresetValueListener valueListener;

    /**
     * Attaches the presenter before initViews, because initViews already queries it (isMoving,
     * getCurrentPreset, isPresetRunning) and calls stopPtz.
     */
    public X35PresetDialog(Context context, PtzPresenter presenter, LiveControlView host) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        this.host = host;
        presenter.attach(this, context);

        initViews();
    }

    /**
     * Opens the naming dialog for selectedPosition with the cropped snapshot, prefilled with that
     * slot's current name.
     */
    private void showNameDialog(final String imagePath) {
        if (!isShowing()) {
            // 不是显示状态，不展示
            return;
        }

        if (null == hintDialog) {
            PresetHintDialog.ResultListener callback = new PresetHintDialog.ResultListener() {
                @Override
                public boolean onResult(int mode, boolean confirm, String tip, String imagePath) {
                    if (confirm) {
                        if (TextUtils.isEmpty(tip)) {
                            showToastResShort(ResourceIds.kd);
                            return false;
                        }

                        // A name already in use is rejected here. getPresetByName then sets a preset
                        // of this name at the tapped slot (the PTZ controller's addPreset); it is
                        // null only without a controller, and then nothing is rebound.
                        if (presenter.hasPresetNamed(tip)) {
                            showToastResShort(ResourceIds.rg);
                            return false;
                        }

                        PtzPreset oldPreset = presenter.getPresetByName(tip);
                        if (null == oldPreset) {
                            return true;
                        }

                        // 如果是第一个预置点，且自动巡航已启动，刷新巡航信息
                        if (oldPreset.getPosition() == 0 && presenter.isPresetRunning()) {
                            presenter.setCruiseEnabled(true, 0);
                        }

                        // 更新名字和图片
                        bindPreset(oldPreset, tip, imagePath, oldPreset.getPosition());
                        // Only the renamed slot is redrawn; the bus post then signals that presets
                        // changed.
                        presetAdapter.notifyItemChanged(oldPreset.getPosition());
                        notifyPresetChanged(true);
                    }
                    return true;
                }
            };

            // Built and shown once here; on this first use the isShowing check below then skips a
            // second show call.
            hintDialog = new PresetHintDialog(context, 2);
            hintDialog.show();
            hintDialog.setListener(callback);
            hintDialog.setEditVisible(true);
            hintDialog.setEditHint(ResourceIds.Rc);
            hintDialog.setTitleText(context.getString(ResourceIds.ld));
            hintDialog.setConfirmText(context.getString(ResourceIds.g));
            hintDialog.setConfirmTextColor(R.color.B);
        }

        hintDialog.loadImage(imagePath);
        presenter.getPresetIndex(selectedPosition);
        hintDialog.setEditText(presetAdapter.getPresetName(selectedPosition));
        if (!hintDialog.isShowing()) {
            hintDialog.show();
        }
    }

    private void callPreset(int position) {
        // 需要至少50MB可用空间
        if (!StorageUtils.hasEnoughSpace(52428800)) {
            return;
        }
        presenter.setPresetCount(position);
    }

    /**
     * Confirms deletion of one slot; the listener is set on every call so it captures this call's
     * position, not the first one's.
     */
    private void showDeleteConfirm(int position) {
        if (null == deleteDialog) {
            deleteDialog = new PresetHintDialog(context, 1);
            deleteDialog.show();
            deleteDialog.setEditVisible(false);
            deleteDialog.setTitleText(context.getString(ResourceIds.Qc));
            deleteDialog.setConfirmText(context.getString(ResourceIds.Q));
            deleteDialog.setConfirmTextColor(R.color.O);
        }

        deleteDialog.setListener(new PresetHintDialog.ResultListener() {
            @Override
            public boolean onResult(int mode, boolean confirm, String tip, String imagePath) {
                if (confirm) {
                    deletePreset(position);
                }

                return true;
            }
        });

        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    /**
     * Leaves edit mode through onEditClicked so the next show starts outside it, reports
     * presenter.getMaxPreset to the host controller, and closes an open naming dialog so it does
     * not stay up after the sheet.
     */
    private void onDismissed(DialogInterface dialog) {
        if (editMode) {
            onEditClicked();
        }

        if (presenter != null) {
            int maxPreset = presenter.getMaxPreset();
            host.getController().updatePresetCount(maxPreset);
        }

        if (null != hintDialog && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
    }

    private void onPhotoSaved(String imagePath) {
        // Reset before the showing check, so a sheet closed while the snapshot was pending takes
        // grid taps again on a later show.
        clickEnabled = true;
        if (!isShowing()) {
            // 不是显示状态，不展示
            return;
        }
        // 截图成功
        showNameDialog(imagePath);
    }

    /**
     * Posts a bundle flagged ptz_preset_change; onBusEvent treats that flag as a reason to stop
     * PTZ.
     */
    private void notifyPresetChanged(boolean changed) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("ptz_preset_change", changed);
        BusManager.post(this, bundle);
    }

    /**
     * Deletes the device preset if one is bound, removes the cached snapshot, resets the slot to
     * its default name, and toggles edit mode through onEditClicked once no slot is left.
     */
    private void deletePreset(int position) {
        PresetItemInfo itemInfo = presetAdapter.getItem(position);

        PtzPreset preset = itemInfo.getPreset();
        if (null != preset) {
            preset.delete();
        }

        // 删除本地文件
        FileUtils.removeFile(itemInfo.getImagePath());

        // 如果删除的是第一个，且自动巡航已启动，刷新巡航信息
        if (position == 0 && presenter.isPresetRunning()) {
            presenter.setCruiseEnabled(false, 0);
        }

        // The slot is reset before the all-empty check, so the slot just cleared counts as empty.
        clearPreset(position);
        if (presetAdapter.isAllEmpty()) {
            // 没有设置过预置点后解除编辑模式
            onEditClicked();
        }

        notifyPresetChanged(true);
    }

    /**
     * 删除position位置的预置点数据
     *
     * @param position
     */
    public void clearPreset(int position) {
        PresetItemInfo itemInfo = presetAdapter.getItem(position);
        itemInfo.setImagePath(null);
        itemInfo.setPosition(-1);
        itemInfo.setPresetName(context.getString(ResourceIds.Pc) + (position + 1));
        presetAdapter.notifyItemChanged(position);
    }

    @Override
    public Object onBusEvent(Bundle data) {
        if (null == data) {
            return null;
        }
        if (data.getBoolean("ptz_preset_change", false)) {
            presenter.stopPtz();
        }
        return null;
    }

    /**
     * index is 1-based and only feeds the default name; items are appended, so calls with 1 to 6
     * in order fill slots 0 to 5.
     */
    public PresetItemInfo createPresetItem(int index) {
        PresetItemInfo presetInfo = new PresetItemInfo();

        presetInfo.setImagePath(null);
        presetInfo.setPosition(-1);
        presetInfo.setPresetName(context.getString(ResourceIds.Pc) + index);
        presetAdapter.addItem(presetInfo);
        return presetInfo;
    }

    public void setValueListener(PresetValueListener listener) {
        this.valueListener = listener;
    }

    /**
     * position indexes the adapter item, and a slot with no item is skipped; the caller must
     * redraw the item itself.
     */
    public void bindPreset(PtzPreset preset, String name, String imagePath, int position) {
        PresetItemInfo presetInfo = presetAdapter.getItem(position);
        if (null == presetInfo) {
            return;
        }
        presetInfo.setImagePath(imagePath);
        presetInfo.setPresetName(name);
        presetInfo.bindPreset(preset);
    }

    /**
     * Expects the view fields that createContentView binds through ButterKnife, and a presenter
     * that is already attached.
     */
    public void initViews() {
        setCanceledOnTouchOutside(false);
        // A dim amount of 0 leaves the content behind the sheet undimmed.
        getWindow().setDimAmount(0);

        setOnDismissListener(dialog -> X35PresetDialog.this.onDismissed(dialog));

        Drawable drawable = context.getDrawable(R.mipmap.G8);
        // setCompoundDrawables draws within the drawable's bounds, so they are set once here to
        // its minimum size before the listener reuses it as the bottom drawable of the checked
        // button.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Registered before the setChecked calls below, so a check change there applies that
        // mode's colors and layout.
        presetTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.ts) {
                    presetTypeNormalRb.setTextColor(context.getResources().getColor(R.color.B));
                    presetTypFastRb.setTextColor(context.getResources().getColor(R.color.w0));
                    presetTypeNormalRb.setCompoundDrawables(null, null, null, drawable);
                    presetTypFastRb.setCompoundDrawables(null, null, null, null);
                    presetNormalLayout.setVisibility(View.VISIBLE);
                    presetFastLayout.setVisibility(View.GONE);
                    presetEditIv.setVisibility(View.VISIBLE);
                    //切换normal时隐藏软件盘
                    try {
                        IBinder token = presetNumEt.getWindowToken();
                        if (token != null) {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    } catch (Exception ignore) {
                    }
                } else {
                    presetTypeNormalRb.setTextColor(context.getResources().getColor(R.color.w0));
                    presetTypFastRb.setTextColor(context.getResources().getColor(R.color.B));
                    presetTypFastRb.setCompoundDrawables(null, null, null, drawable);
                    presetTypeNormalRb.setCompoundDrawables(null, null, null, null);
                    presetFastLayout.setVisibility(View.VISIBLE);
                    presetNormalLayout.setVisibility(View.GONE);
                    presetEditIv.setVisibility(View.GONE);
                }
            }
        });

        // While presenter.isMoving is true, only the number field is offered: fast mode is
        // checked, the mode switch is hidden and a different hint is used.
        if (presenter.isMoving()) {
            presetTypFastRb.setChecked(true);
            presetTypeRg.setVisibility(View.GONE);
            presetNumEt.setHint(ResourceIds.qJ);
        } else {
            presetTypeNormalRb.setChecked(true);
            presetTypeRg.setVisibility(View.VISIBLE);
            presetNumEt.setHint(ResourceIds.c9);
        }
        //额外添加预置点范围提示
        String hint = presetNumEt.getHint().toString().replace("255", String.valueOf(presenter.getCurrentPreset()));
        presetNumEt.setHint(hint);

        presetFastDelTv.setText(context.getResources().getString(ResourceIds.Q));
        presetFastSetTv.setText(context.getResources().getString(ResourceIds.fN));
        presetFastCallTv.setText(context.getResources().getString(ResourceIds.d9));

        // Three columns over six slots give two rows.
        presetRv.setLayoutManager(new GridLayoutManager(context, 3));
        presetAdapter = new X35PresetAdapter(context);
        presetAdapter.setPresetRunning(presenter.isPresetRunning());
        presetRv.setAdapter(presetAdapter);

        presetAdapter.setOnItemListener(new X35PresetAdapter.OnItemListener() {

            // Time of the last accepted tap for this listener; taps within 300 ms of it are
            // dropped.
            private long lastClickTime;

            @Override
            public void onItemClick(int position) {
                // 防止重复快速点击
                if (System.currentTimeMillis() - lastClickTime < 300) {
                    return;
                }
                // 如果在截图或保存图片期间不执行点击
                if (!clickEnabled) {
                    return;
                }
                // Stamped only after both checks pass, so a tap dropped while clickEnabled is
                // false does not extend the 300 ms window.
                lastClickTime = System.currentTimeMillis();
                // 点击对应预置点，显示当前预置点截图或者显示名称确认界面
                selectedPosition = position;
                callPreset(position);
            }

            @Override
            public void onItemCall(int position) {
                // 调用指定预置点
                PresetItemInfo itemInfo = presetAdapter.getItem(position);
                if (itemInfo.getPreset() != null) {
                    itemInfo.getPreset().apply();
                    if (itemInfo.getPreset().getMagnification() != 0 && valueListener != null) {
                        valueListener.onValue(itemInfo.getPreset().getMagnification());
                    }
                    host.getController().refreshState();
                }
            }

            @Override
            public void onItemLongClick(int position) {
                showDeleteConfirm(position);
            }
        });

        // Main-looper handler that showPresetDialog uses to run onPhotoSaved on the main thread.
        handler = new Handler(Looper.getMainLooper());
        presenter.stopPtz();
        // Paired with unregisterBus; the dialog keeps receiving bus events until that is called.
        BusManager.register(this);
    }

    @Override
    public void showPresetDialog(boolean hasImage, final String imagePath) {
        if (!hasImage) {
            showToastResShort(ResourceIds.jd);
            return;
        }
        if (!isShowing()) {
            // 不是显示状态，不展示
            return;
        }
        clickEnabled = false;
        // 截图成功，检测是否有PTZ权限
        if (!TextUtils.isEmpty(imagePath) && presenter.isPtzEnabled()) {
            try {
                File file = new File(imagePath);
                Bitmap destB = BitmapFactory.decodeFile(imagePath);
                if (null != destB) {
                    // The original file is deleted only after a successful decode; the
                    // FileOutputStream below recreates it under the same path.
                    FileUtils.deleteFile(file.getAbsolutePath());
                    // Keeps the full width and the upper half: a 1920×1080 frame becomes 1920×540,
                    // and an odd height loses its middle row to integer division (1081 / 2 = 540).
                    Bitmap cutBitmap = Bitmap.createBitmap(destB, 0, 0, destB.getWidth(), destB.getHeight() / 2, new Matrix(), true);
                    if (null != cutBitmap) {
                        try (FileOutputStream outputStream = new FileOutputStream(file)) {
                            cutBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        }
                        cutBitmap.recycle();
                    }
                    destB.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        handler.post(() -> onPhotoSaved(imagePath));
    }

    @Override
    protected View createContentView(Context context) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.j6, null);
        contentView = view;
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public GLSurfaceViewOrg getSurfaceView() {
        return host.getSurfaceView();
    }


    /**
     * PTZ control callbacks from PtzView have no effect in this dialog.
     */
    @Override
    public void setPtzFlags(boolean up, boolean down) {

    }

    @Override
    public void hidePtz() {

    }

    @Override
    public void setPtzSpeed(int speed) {

    }

    @Override
    public void setPtzVisible(boolean visible) {

    }

    @Override
    public void setPtzEnabled(boolean enable) {

    }

    @Override
    public void setPresetIndex(int index, boolean enable) {

    }

    @Override
    public void showPtzControls() {

    }

    /**
     * Toasts go to the host and are dropped while the sheet is hidden.
     */
    @Override
    public void showToastResShort(@StringRes int resId) {
        if (!isShowing()) {
            // 对话框不可显示
            return;
        }
        host.showToastResShort(resId);
    }

    /**
     * Loading calls are forwarded whether or not the sheet is showing.
     */
    @Override
    public void showLoading() {
        host.showLoading();
    }

    @Override
    public void hideLoading() {
        host.hideLoading();
    }

    @Override
    public void showToastText(String text, boolean longToast) {
        if (isShowing()) {
            host.showToastText(text, longToast);
        }
    }

    @Override
    public void showToastWithGravity(String text, boolean longToast, int gravity) {
        if (isShowing()) {
            host.showToastWithGravity(text, longToast, gravity);
        }
    }

    @Override
    public void showToastRes(@StringRes int resId, boolean longToast) {
        if (isShowing()) {
            host.showToastRes(resId, longToast);
        }
    }

    @Override
    public void showToastShort(String text) {
        if (isShowing()) {
            host.showToastShort(text);
        }
    }

    /**
     * Tag this listener reports to BusManager.
     */
    @Override
    public String getBusTag() {
        return "PTZ_VALUE";
    }

    /**
     * Undoes the BusManager.register call made in initViews.
     */
    public void unregisterBus() {
        BusManager.unregister(this);
    }

    /**
     * Release and cruise callbacks are likewise ignored here.
     */
    @Override
    public void releasePtz() {

    }

    @Override
    public void showCruise() {

    }

    @Override
    public void stopCruise() {

    }

    /**
     * Toggles rather than sets, which is why onDismissed and deletePreset call it to leave edit
     * mode; in edit mode the help icon is INVISIBLE, so it keeps its space.
     */
    @OnClick(R2.id.os)
    public final void onEditClicked() {
        editMode = !editMode;

        presetHelpIv.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        presetEditIv.setImageResource(editMode ? R.mipmap.P4 : R.mipmap.O4);

        presetAdapter.setEditMode(editMode);
    }

    /**
     * Built and shown once, then shown again later if it has been closed.
     */
    @OnClick(R2.id.hs)
    public final void onHelpClicked() {
        if (null == helpDialog) {
            helpDialog = new PresetHelpDialog(context);
            helpDialog.show();
        }
        if (!helpDialog.isShowing()) {
            helpDialog.show();
        }
    }

    @Override
    public void show() {
        super.show();
        if (presenter != null) {
            if (context != null) {
                presenter.attach(this, context);
            }
            presenter.stopPtz();
        }
    }

    @Override
    public void showPresets(List<PtzPreset> presets, String path) {
        presetAdapter.clearItems();

        // 生成6个空位置
        for (int i = 0; i < 6; i++) {
            createPresetItem(i + 1);
        }

        int count = presets == null ? 0 : presets.size();

        if (count != 0) {
            for (int i = 0; i < presets.size(); i++) {
                PtzPreset preset = presets.get(i);
                if (preset.getPosition() > 6) {
                    break;
                }
                // The snapshot name is path, '_' and position: path 'cam' with position 2 gives
                // 'cam_2.jpeg' for getPresetCachePath.
                bindPreset(preset, preset.getName(), FileUtils.getPresetCachePath(path + "_" + preset.getPosition() + ".jpeg"), preset.getPosition());
            }
        }

        presetAdapter.notifyDataSetChanged();
        // 显示列表后，更新当前预置点数量
        host.getController().updatePresetCount(count);
    }

    /**
     * Accepts an integer above min and up to getCurrentPreset, and otherwise toasts the range
     * hint. When not moving, min is 6, so 1 to 6 are rejected; with a current value of 128, '7' to
     * '128' pass and index - 1 goes to setPtzSpeedLevel.
     */
    @OnClick(R2.id.ds)
    void onClickFastCall() {
        int min = presenter.isMoving() ? 0 : 6;
        int hintRes = presenter.isMoving() ? ResourceIds.rJ : ResourceIds.vB;
        String temp = presetNumEt.getText().toString().trim();
        int currentNum = presenter.getCurrentPreset();
        String hint = context.getString(hintRes).replace("255", String.valueOf(currentNum));
        if (TextUtils.isEmpty(temp) || !isPresetNumber(temp)) {
            SafeToast.makeText(context, hint).show();
            return;
        }
        int index = Integer.parseInt(temp);
        if (index <= min || index > currentNum) {
            SafeToast.makeText(context, hint).show();
            return;
        }
        // The field is cleared only after validation, so rejected input stays in place for
        // correction.
        presetNumEt.setText("");
        presenter.setPtzSpeedLevel(index - 1);
    }

    /**
     * Same checks as the call button, but with a fixed upper bound of 255 and the hint text left
     * unchanged; a valid number's index - 1 goes to setPresetIndex.
     */
    @OnClick(R2.id.es)
    void onClickFastDel() {
        int min = presenter.isMoving() ? 0 : 6;
        int maxNum = 255;
        int hintRes = presenter.isMoving() ? ResourceIds.rJ : ResourceIds.vB;
        String temp = presetNumEt.getText().toString().trim();
        if (TextUtils.isEmpty(temp) || !isPresetNumber(temp)) {
            SafeToast.makeText(context, context.getString(hintRes)).show();
            return;
        }
        int index = Integer.parseInt(temp);
        if (index <= min || index > maxNum) {
            SafeToast.makeText(context, context.getString(hintRes)).show();
            return;
        }
        presetNumEt.setText("");
        presenter.setPresetIndex(index - 1);
    }

    @OnClick(R2.id.gs)
    void onClickFastSetting() {
        int min = presenter.isMoving() ? 0 : 6;
        int hintRes = presenter.isMoving() ? ResourceIds.rJ : ResourceIds.vB;
        String temp = presetNumEt.getText().toString().trim();
        int currentNum = presenter.getCurrentPreset();
        String hint = context.getString(hintRes).replace("255", String.valueOf(currentNum));
        if (TextUtils.isEmpty(temp) || !isPresetNumber(temp)) {
            SafeToast.makeText(context, hint).show();
            return;
        }
        int index = Integer.parseInt(temp);
        if (index <= min || index > currentNum) {
            SafeToast.makeText(context, hint).show();
            return;
        }
        presetNumEt.setText("");
        presenter.setFocus(index - 1);
    }

    /** Digits only, and at most nine of them, so parseInt can't overflow. */
    private static boolean isPresetNumber(String text) {
        // The largest accepted text is 999999999, below Integer.MAX_VALUE 2147483647; text of ten
        // characters fails even with leading zeros, as in "0000000001".
        return StringUtil.isNumeric(text) && text.length() <= 9;
    }

    /**
     * Implemented by the owner to receive the magnification of a called preset.
     */
    public interface PresetValueListener {
        void onValue(double value);
    }
}
