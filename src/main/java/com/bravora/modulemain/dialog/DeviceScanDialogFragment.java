package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvafen.device.adapter.DeviceScanRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device hotspots found by a Wi-Fi scan, or a hint while none are found; a tap on one
 * goes to the item click listener.
 */
public class DeviceScanDialogFragment extends DialogFragment {

    private final List<ScanResult> scanResults = new ArrayList<>();
    private DeviceScanRecyclerAdapter.OnScanItemListener itemClickListener;
    private DialogInterface.OnDismissListener dismissListener;
    private int hintRes;
    private boolean dismissed = true;
    private ArrayAdapter<String> adapter;
    private TextView hintView;

    public void setItemClickListener(DeviceScanRecyclerAdapter.OnScanItemListener listener) {
        itemClickListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setScanResults(List<ScanResult> results) {
        scanResults.clear();
        if (results != null) {
            scanResults.addAll(results);
        }
        refresh();
    }

    public boolean hasScanResults() {
        return !scanResults.isEmpty();
    }

    public void setHintRes(int resId) {
        hintRes = resId;
        refresh();
    }

    public boolean isDismissed() {
        return dismissed;
    }

    @Override
    public void show(@NonNull androidx.fragment.app.FragmentManager manager, @Nullable String tag) {
        dismissed = false;
        super.show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = new ListView(requireContext());
        list.setAdapter(adapter);
        hintView = new TextView(requireContext());
        list.addHeaderView(hintView, null, false);
        list.setOnItemClickListener((parent, view, position, id) -> {
            int index = position - list.getHeaderViewsCount();
            if (itemClickListener != null && index >= 0 && index < scanResults.size()) {
                ScanResult result = scanResults.get(index);
                itemClickListener.onScanItemSelected(view, result.SSID, result, false);
            }
        });
        refresh();
        return new AlertDialog.Builder(requireContext()).setView(list).create();
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (ScanResult result : scanResults) {
            adapter.add(result.SSID);
        }
        hintView.setText(scanResults.isEmpty() && hintRes != 0 ? getString(hintRes) : "");
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
        adapter = null;
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
