/*
 * A bottom-anchored dialog for changing a device's password. The device is found from the
 * "uid_key" argument, and three password rows are shown in a list. On submit, the rows are read
 * back by tag and checked locally. The new password is then sent to the device through an option
 * editor. When the device reports code 0, the server record is updated, and each result comes back
 * through a Handler to show a toast. While a request is pending, connectivity broadcasts schedule
 * a check 2 seconds later that ends the request if the network is gone. The handler and receiver
 * are created in onCreateView and released in onDestroyView.
 */
package com.bravora.modulemain.x350.view.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.device.adapter.DeviceAddItemRecyclerAdapter;
import com.dalvafen.device.adapter.X35DeviceEditItemAdapter;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;

/**
 * Registers itself as the adapter's item listener, so row taps, eye-icon toggles and keyboard done
 * actions from the list arrive in the callbacks below.
 */
public class X35DevSettingModifyPwdDialog extends DialogFragment implements DeviceAddItemRecyclerAdapter.ItemActionListener {

    private JARecyclerView recyclerView;
    private ProgressBar progressBar;

    /**
     * Resolved from the "uid_key" argument. If no device matches, the dialog dismisses, so
     * validation and submit assume it is non-null.
     */
    private DeviceWrapper deviceWrapper;
    private DeviceAddItemRecyclerAdapter adapter;
    /**
     * The three password fields are snapshots of the row contents taken in onConfirmClicked. Later
     * steps send confirmPassword, which equals newPassword once validation passes.
     */
    private String originPassword;
    private String newPassword;
    private String confirmPassword;
    /**
     * True from submitPasswordChange until showResultAndExit. NetworkCheckTask acts only while it
     * is set.
     */
    private boolean requesting;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Created in initAdapterAndReceiver and nulled in onDestroyView. Every later use checks it for
     * null first, so results that arrive after the view is gone are dropped.
     */
    private Handler handler;
    /**
     * Created lazily on the first connectivity broadcast, then reused for every later one.
     */
    private NetworkCheckTask networkCheckTask;

    public X35DevSettingModifyPwdDialog() {
    }

    @Override
    public void onItemClick(DeviceAddItemInfo itemInfo) {

    }

    @Override
    public void onContentChanged(DeviceAddItemInfo itemInfo) {

    }

    @Override
    public boolean shouldToggleImage(DeviceAddItemInfo itemInfo) {
        // Flips the row's hidden flag each time the eye icon is tapped: a hidden password becomes
        // visible and vice versa. Returns true in every case.
        itemInfo.setContentHided(!itemInfo.isContentHided());

        return true;

    }

    /**
     * The keyboard's done key closes the keyboard; the password is sent by the submit button.
     */
    @Override
    public void onEditDone() {
        hideKeyboard();
    }

    @Override
    public void onSwitchChanged(DeviceAddItemInfo itemInfo) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the DialogFragment places it in its
        // own window.
        View rootView = inflater.inflate(R.layout.I, container, false);
        // The adapter must exist before initViews, which sets it on the list and fills the rows;
        // fillPasswordItems returns early if the adapter is null.
        initAdapterAndReceiver();
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters only if the receiver was registered, then nulls it. A second unregister of
        // the same receiver would throw IllegalArgumentException.
        if (getContext() != null) {
            if (connectivityReceiver != null) {
                getContext().unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
        }
        super.onDestroyView();
        // Removes pending network checks and posted results, so none of them runs against a
        // destroyed view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Anchors the window to the bottom of the screen. setLayout then makes it full width,
            // with height wrapping its content.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Removes this instance from the manager first, so showing an already-added dialog
            // again does not throw. Any exception, such as one from committing after state is
            // saved, is printed and the dialog is simply not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdapterAndReceiver() {
        adapter = new X35DeviceEditItemAdapter(getContext());
        adapter.setItemActionListener(this);
        // A Handler with no arguments uses the looper of the calling thread, here the main thread
        // that runs onCreateView. Posted results therefore run on the UI thread.
        handler = new Handler();
        if (getContext() != null) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(connectivityReceiver, intentFilter);
        }
    }

    private void fillPasswordItems() {
        if (adapter == null) {
            return;
        }

        // Clearing first means a repeated call leaves exactly three rows rather than appending
        // more.
        adapter.setItems(null);

        // Each row gets an empty initial content and a tag. onConfirmClicked reads rows back by
        // these exact tags, so a renamed tag breaks submit.
        DeviceAddItemInfo originItem = new DeviceAddItemInfo("pwd_origin", ResourceIds.c2,
                "", ResourceIds.Lz, true,
                true, R.mipmap.ra, R.mipmap.ta);
        originItem.setForceFocusable(true);
        adapter.addItem(originItem);

        DeviceAddItemInfo newItem = new DeviceAddItemInfo("pwd_new", ResourceIds.e2,
                "", ResourceIds.Mz, true,
                true, R.mipmap.ra, R.mipmap.ta);
        newItem.setForceFocusable(true);
        adapter.addItem(newItem);

        DeviceAddItemInfo confirmItem = new DeviceAddItemInfo("pwd_confirm", ResourceIds.q,
                "", ResourceIds.Nz, true,
                true, R.mipmap.ra, R.mipmap.ta);
        confirmItem.setForceFocusable(true);
        adapter.addItem(confirmItem);

        // One full refresh after all three additions.
        adapter.notifyDataSetChanged();
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.jk);
        TextView cancelTv = rootView.findViewById(R.id.Z1);
        cancelTv.setOnClickListener(this::onCancelClicked);
        TextView confirmTv = rootView.findViewById(R.id.f4);
        confirmTv.setOnClickListener(this::onSubmitClicked);
        progressBar = rootView.findViewById(R.id.Nk);

        if (getContext() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            // If the divider drawable cannot be loaded, DividerItemDecoration keeps its default
            // divider.
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.I, null);
            if (drawable != null) {
                dividerItemDecoration.setDrawable(drawable);
            }
            recyclerView.addItemDecoration(dividerItemDecoration);
        }

        Bundle bundle = getArguments();
        // Without arguments there is no device to edit, so the dialog closes.
        if (bundle == null) {
            dismiss();
            return;
        }
        loadDeviceFromArguments(bundle);
    }

    private void loadDeviceFromArguments(@NonNull Bundle args) {
        String uid = args.getString("uid_key");
        // Looks up the device in the shared DeviceManager. A uid with no match, including a null
        // uid, leads to dismissal.
        deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        if (deviceWrapper == null) {
            dismiss();
            return;
        }

        args.getInt("channel", 0);
        fillPasswordItems();
    }

    private boolean validatePasswords() {
        // The checks run in order, and the first failure shows its toast and stops. This first one
        // compares the typed current password with the device password already stored in the
        // device info, with no network call.
        if (!originPassword.equals(deviceWrapper.getInfo().getDevice_password())) {
            SimpleToast.showToast(getContext(), ResourceIds.d5);
            return false;
        }

        // The limit is inclusive: 20 characters pass, 21 fail. The limit applies to all three
        // fields.
        if (originPassword.length() > 20 || newPassword.length() > 20 || confirmPassword.length() > 20) {
            SimpleToast.showToast(getContext(), ResourceIds.C5);
            return false;
        }

        // The remaining character-rule checks also test all three fields. Three different rules
        // share the toast Oc, so the message alone does not tell which rule failed.
        if (StringUtil.containsSpace(originPassword) ||
                StringUtil.containsSpace(newPassword) ||
                StringUtil.containsSpace(confirmPassword)) {
            SimpleToast.showToast(getContext(), ResourceIds.m);
            return false;
        }

        if (StringUtil.containsIllegalChar(originPassword) ||
                StringUtil.containsIllegalChar(newPassword) ||
                StringUtil.containsIllegalChar(confirmPassword)) {
            SimpleToast.showToast(getContext(), ResourceIds.Oc);
            return false;
        }

        if (StringUtil.containsChinese(originPassword) ||
                StringUtil.containsChinese(newPassword) ||
                StringUtil.containsChinese(confirmPassword)) {
            SimpleToast.showToast(getContext(), ResourceIds.Nc);
            return false;
        }

        if (!StringUtil.matchesAllowedChars(originPassword) ||
                !StringUtil.matchesAllowedChars(newPassword) ||
                !StringUtil.matchesAllowedChars(confirmPassword)) {
            SimpleToast.showToast(getContext(), ResourceIds.Oc);
            return false;
        }

        if (!StringUtil.matchesPasswordPattern(originPassword) ||
                !StringUtil.matchesPasswordPattern(newPassword) ||
                !StringUtil.matchesPasswordPattern(confirmPassword)) {
            SimpleToast.showToast(getContext(), ResourceIds.Oc);
            return false;
        }

        // Example: new "abc123" and confirm "abc124" pass every character rule but stop here.
        if (!newPassword.equals(confirmPassword)) {
            SimpleToast.showToast(getContext(), ResourceIds.t);
            return false;
        }

        // Rejects a new password identical to the current one. This runs only after both new
        // entries are known to match.
        if (originPassword.equals(newPassword)) {
            SimpleToast.showToast(getContext(), ResourceIds.sc);
            return false;
        }

        return true;
    }

    private void onCancelClicked(View view) {
        hideKeyboard();
        dismiss();
    }

    private void onSubmitClicked(View view) {
        onConfirmClicked();
    }

    private void onConfirmClicked() {
        // Reads the current text of each row at click time, not while typing, since
        // onContentChanged does nothing.
        originPassword = adapter.getItemByTag("pwd_origin").getContent();
        newPassword = adapter.getItemByTag("pwd_new").getContent();
        confirmPassword = adapter.getItemByTag("pwd_confirm").getContent();

        // When validation fails, nothing is sent and the dialog stays editable.
        if (validatePasswords()) {
            hideKeyboard();
            showProgress();
            submitPasswordChange();
        }
    }

    private void hideKeyboard() {
        try {
            if (getDialog() == null || getContext() == null) {
                return;
            }
            // The focused view in the dialog window supplies the token for hiding the keyboard. If
            // nothing has focus, the keyboard is left as is.
            View dialogFocus = getDialog().getWindow().getCurrentFocus();
            if (dialogFocus != null && dialogFocus.getWindowToken() != null) {
                InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    // HIDE_NOT_ALWAYS leaves a keyboard that was force-shown open.
                    manager.hideSoftInputFromWindow(dialogFocus.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitPasswordChange() {
        // Set before the device call, so a connectivity change during the call is seen as
        // affecting a pending request.
        requesting = true;
        DeviceOptionEditor optionEditor = deviceWrapper.getDevice().getOptions().newEditor();
        optionEditor.prepare();
        optionEditor.withAuth();
        // Sends the device's stored user name with the new password. prepare and withAuth run
        // first, and the callback is attached before commit so the result is not missed.
        optionEditor.setUserPassword(deviceWrapper.getInfo().getDevice_user(), confirmPassword);
        // The lambda forwards the editor's four callback values unchanged; onOperationDone reads
        // only the code.
        optionEditor.setCallback((baseDevice, code, aLong, o) -> onOperationDone(baseDevice, code, aLong, o));
        optionEditor.commit();
    }

    private void onOperationDone(DeviceInstance deviceInstance, int code, int callbackCode, int seq) {
        // Code 0 means the device accepted the change, so the server record is updated next. Any
        // other code posts the c5 failure message to the handler.
        if (code == 0) {
            requestPasswordModify();
        } else {
            if (handler != null) {
                handler.post(this::onConnectivityTimeout);
            }
        }
    }

    private void requestPasswordModify() {
        // Passes the access token, device id, the new password, and the device's temp flag. The
        // other fields are null, -1 or 0. Results arrive through onResultBack and are posted to
        // the handler.
        ApiManager.peekInstance().getDeviceApi().updateDeviceInfo(PreferenceStore.getInstance().getAccessToken(), deviceWrapper.getInfo().getDevice_id(),
                null, null, confirmPassword, null, -1, 0,
                null, deviceWrapper.getInfo().isTemp(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {

                    @Override
                    public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                        // The response is ignored when the handler is gone, which happens once the
                        // view is destroyed.
                        if (handler != null) {
                            handler.post(() -> showResultToast(integer));
                        }
                    }

                    private void showResultToast(Integer integer) {
                        // Skips UI work if the fragment is being removed or is detached.
                        if (isRemoving() || isDetached()) {
                            return;
                        }

                        // Result code 1 is success. Code -2 shows the same c5 message used for a
                        // device failure, and any other code shows t5.
                        if (integer == 1) {
                            showResultAndExit(true, ResourceIds.u);
                        } else if (integer == -2) {
                            showResultAndExit(false, ResourceIds.c5);
                        } else {
                            showResultAndExit(false, ResourceIds.t5);
                        }
                    }
                });
    }

    private void showResultAndExit(boolean needOpenMainPage, @StringRes int showTextResId) {
        // Clearing the flag makes any NetworkCheckTask still queued do nothing.
        requesting = false;
        resetProgressState();
        SimpleToast.showToast(getContext(), showTextResId);

        if (needOpenMainPage) {
            com.chenenyu.router.IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
            request.with("from", 2);
            request.with("action", 0);
            // CLEAR_TOP brings an existing main activity forward and finishes activities above it
            // in the task. The extras from=2 and action=0 go with the request.
            request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            request.go(getContext());
        }
    }

    private void resetProgressState() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (getDialog() != null) {
            // Undoes showProgress, so the dialog can be closed again after a result.
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    private void onConnectivityTimeout() {
        if (isRemoving() || isDetached()) {
            return;
        }
        showResultAndExit(false, ResourceIds.c5);
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (getDialog() != null) {
            // While the request runs, back presses and outside touches cannot close the dialog.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Registered in initAdapterAndReceiver for CONNECTIVITY_ACTION only.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (networkCheckTask == null) {
                    networkCheckTask = new NetworkCheckTask();
                }
                // Waits 2000 ms before checking. Each broadcast posts the same task again without
                // removing earlier posts, so several quick changes queue several runs of the same
                // check.
                handler.postDelayed(networkCheckTask, 2000);
            }
        }

    }

    // Ends a pending request when the network is no longer available.
    private class NetworkCheckTask implements Runnable {
        @Override
        public void run() {
            // The task can still run after detachment if it was queued before the handler was
            // cleared.
            if (getContext() == null) {
                return;
            }

            // The check acts only while a request is pending and the network is down, and it ends
            // the request with the w message.
            if (requesting) {
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    showResultAndExit(false, ResourceIds.w);
                }
            }
        }
    }
}
