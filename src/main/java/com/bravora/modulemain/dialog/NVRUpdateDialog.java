package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvafen.http.pojo.device.DeviceNvrUpdateInfo;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the firmware update state of the NVR's channels. When every channel has finished it
 * offers to close (all succeeded) or to see how to fix the failed ones.
 */
public class NVRUpdateDialog extends DialogFragment {

    public interface UpdateDialogListener {
        void onSettingClick();

        void onFailClick();

        /**
         * True when every channel updated successfully.
         */
        void onDismissResult(boolean result);
    }

    private final List<DeviceNvrUpdateInfo> updateInfos = new ArrayList<>();
    private UpdateDialogListener listener;
    private ArrayAdapter<String> adapter;

    public void setUpdateDialogListener(UpdateDialogListener listener) {
        this.listener = listener;
    }

    public void setUpdateInfo(List<DeviceNvrUpdateInfo> infos) {
        updateInfos.clear();
        if (infos != null) {
            updateInfos.addAll(infos);
        }
        refresh();
    }

    private boolean allSucceeded() {
        for (DeviceNvrUpdateInfo info : updateInfos) {
            if (info.getStatus() != DeviceNvrUpdateInfo.STATUS_SUCCESS) {
                return false;
            }
        }
        return true;
    }

    private boolean anyFailed() {
        for (DeviceNvrUpdateInfo info : updateInfos) {
            if (info.getStatus() == DeviceNvrUpdateInfo.STATUS_FAILED) {
                return true;
            }
        }
        return false;
    }

    private String statusText(DeviceNvrUpdateInfo info) {
        switch (info.getStatus()) {
            case DeviceNvrUpdateInfo.STATUS_UPDATING:
                return getString(R.string.mr_nvr_updating);
            case DeviceNvrUpdateInfo.STATUS_SUCCESS:
                return getString(R.string.mr_nvr_update_success);
            case DeviceNvrUpdateInfo.STATUS_FAILED:
                return getString(R.string.mr_nvr_update_failed);
            default:
                return getString(R.string.mr_nvr_update_waiting);
        }
    }

    private void refresh() {
        if (adapter == null || getContext() == null) {
            return;
        }
        adapter.clear();
        for (DeviceNvrUpdateInfo info : updateInfos) {
            adapter.add(info.getDeviceName() + "  " + statusText(info));
        }
        adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        refresh();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.mr_nvr_update_title)
                .setView(list)
                .setPositiveButton(R.string.mr_confirm, (dialog, which) -> {
                    if (anyFailed() && listener != null) {
                        listener.onFailClick();
                    }
                })
                .setNeutralButton(R.string.mr_nvr_update_setting, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSettingClick();
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissResult(allSucceeded());
        }
    }
}
