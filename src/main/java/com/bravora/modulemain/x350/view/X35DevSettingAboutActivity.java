/*
 * Shows a device's "About" settings list and forwards each tapped item to the view model, which
 * decides what happens. When the view model emits a signal path, a channel picker opens with 14
 * entries, and the chosen entry is written back as a 1-based number. Action code 35 swaps the
 * title bar's right-hand text for an icon that opens a QR code dialog built from the view model's
 * uid bundle. Permission results for request 101 initialise FileUtils when granted and are then
 * passed on to every attached fragment.
 */
package com.bravora.modulemain.x350.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvafen.device.adapter.X35ChannelNumAdapter;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.mvvmbase.Action;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.DeviceQrCodeDialog;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingAboutVM;
import com.bravora.modulemain.x350.view.dialog.ChannelSelectDialog;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingAboutActivity extends X35DevSettingCommonListActivity<X35DevSettingAboutVM> {

    /**
     * Created on first use and reused with fresh arguments on each show.
     */
    private DeviceQrCodeDialog qrCodeDialog;
    /**
     * The picker dialog and its adapter are created together by the first showChannelDialog and
     * reused afterwards.
     */
    private ChannelSelectDialog channelDialog;
    private X35ChannelNumAdapter channelAdapter;

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.titleAbout);
    }

    @Override
    protected void setupViews(X35DevSettingAboutVM viewModel) {
        adapter.setOnItemClickListener(this::onItemClick);
        // Each signal path value opens the picker with that channel selected.
        viewModel.getSignalPathLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                showChannelDialog(integer);
            }
        });
        viewModel.getActionEvent().observe(this, this::onDeviceEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The QR dialog is dismissed only while its underlying Dialog is showing; the field is
        // cleared in every case.
        if (qrCodeDialog != null && qrCodeDialog.getDialog() != null && qrCodeDialog.getDialog().isShowing()) {
            qrCodeDialog.dismiss();
        }
        qrCodeDialog = null;
    }

    private void onItemClick(BaseQuickAdapter<?,?> adapter,View view,int position) {
        // The item is cast from the adapter and its handling is left to the view model.
        X35SettingItem item = (X35SettingItem) adapter.getItem(position);
        viewModel.onItemClick(item);
    }

    private void showQrCodeDialog(View view) {
        // A null bundle means no QR dialog is shown.
        Bundle bundle = viewModel.buildUidBundle();
        if (null != bundle) {
            if (qrCodeDialog == null) {
                qrCodeDialog = new DeviceQrCodeDialog();
            }
            qrCodeDialog.setArguments(bundle);
            qrCodeDialog.show(getSupportFragmentManager(), "QR_CODE_FROM_SETTING_ABOUT");
        }
    }

    /**
     * Action code 35 is the only one handled; it hides the right-hand text, sets the icon and
     * makes tapping the icon open the QR dialog.
     */
    private void onDeviceEvent(Action action) {
        int code = action.getAction();
        if (35 == code) {
            binding.titleBar.rightTextView.setVisibility(View.GONE);
            binding.setIconDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.S9, null));
            binding.titleBar.rightIconView.setOnClickListener(this::showQrCodeDialog);
        }
    }

    /**
     * currentId is 1-based, so channel 3 selects position 2. The first call builds the list with a
     * maximum height of five 40dp rows, 10dp vertical margins and 3dp side padding. Because that
     * first call already shows the dialog, its later block is skipped. On later calls the dialog
     * is shown again and the selection is moved.
     */
    private void showChannelDialog(int currentId) {
        if (channelDialog == null) {
            JARecyclerView recyclerView = new JARecyclerView(this);
            recyclerView.setMaxHeight(DensityUtils.dpToPx(this, 40) * 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = params.bottomMargin = DensityUtils.dpToPx(this, 10);
            recyclerView.setLayoutParams(params);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            int padding = DensityUtils.dpToPx(this, 3);
            recyclerView.setPaddingRelative(padding, 0, padding, 0);
            channelAdapter = new X35ChannelNumAdapter(this);
            recyclerView.setAdapter(channelAdapter);

            channelDialog = new ChannelSelectDialog(this, recyclerView);
            channelDialog.show();
            channelDialog.getTitleView().setText(ResourceIds.textChannel);
            channelDialog.getFooterView().setVisibility(View.GONE);
            channelDialog.getCloseButton().setOnClickListener(this::onDismissChannel);

            // Cache channel id list
            List<String> cacheIdList = new ArrayList<>();
            // Labels run from "<channel> 1" to "<channel> 14".
            for (int i = 0; i < 14; i++) {
                cacheIdList.add(getString(ResourceIds.textChannel) + " " + (i + 1));
            }
            channelAdapter.replaceItems(cacheIdList);
            channelAdapter.setSelectedPosition(currentId - 1);
            // The listener receives the label text, which onChannelSelected maps back to a number.
            channelAdapter.setOnItemClickListener(channelId ->
                    onChannelSelected(cacheIdList, channelId));
        }
        if (!channelDialog.isShowing()) {
            channelDialog.show();
            int previousPosition = channelAdapter.getSelectedPosition();
            int currentPosition = currentId - 1;
            // Only the old and new rows are redrawn, and only when the selection actually moved.
            if (previousPosition != currentPosition) {
                channelAdapter.setSelectedPosition(currentPosition);
                channelAdapter.notifyItemChanged(previousPosition);
                channelAdapter.notifyItemChanged(currentPosition);
            }
        }
    }

    private void onDismissChannel(View view) {
        channelDialog.dismiss();
    }

    private void onChannelSelected(List<String> cacheIdList, String channelId) {
        // The label's index plus one is the path: "<channel> 5" is at index 4 and gives 5. A label
        // not in the list gives an index of -1, so the path would be 0.
        int index = cacheIdList.indexOf(channelId);
        viewModel.setSignalPath(index + 1);
        channelDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PERMISSION_GRANTED is 0 and a denial is negative, so >= accepts only a grant.
        if (grantResults != null && grantResults.length > 0 && requestCode == 101 && grantResults[0] >= PackageManager.PERMISSION_GRANTED) {
            FileUtils.init(X35DevSettingAboutActivity.this);
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        // Passes the result on to each non-null fragment, such as any open dialog fragments.
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
