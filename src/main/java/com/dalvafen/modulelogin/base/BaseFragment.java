/*
 * Base fragment that inflates the layout named by the subclass and binds views with ButterKnife.
 * In onViewCreated it creates a loading dialog, then calls initData and then initView in that
 * order. It also offers toast helpers and a loading toggle, and it releases the binding and hides
 * the dialog when the view is destroyed.
 */
package com.dalvafen.modulelogin.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvafen.http.utils.IOErrorUtil;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.SpinnerDialog;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;

public abstract class BaseFragment extends Fragment {

    /**
     * Posts to the main thread, so queued work can touch views.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private Unbinder unbinder;
    protected Dialog loadingDialog;

    protected String resolveString(int res) {
        return getResources().getString(res);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Does nothing until onViewCreated has created the dialog. It only shows or dismisses when the
     * current state differs, so repeated calls are harmless.
     */
    protected void showLoading(boolean show) {
        if (null == loadingDialog) {
            return;
        }

        if (show && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (!show && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Adds the error code when it is zero or more; for example, 404 gives the base text followed
     * by (404). Code -2 adds an unknown-host tag, and other negative codes or a null exception
     * leave the base text.
     */
    protected void showErrorToast(@Nullable IOException e) {
        Context context = requireContext();
        String msg = context.getString(ResourceIds.t5);
        if (e != null) {
            int code = IOErrorUtil.getErrorCode(e);
            if (code >= 0) {
                msg += "(" + code + ")";
            } else if (code == -2) {
                msg += "(UnknownHost)";
            }
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToastRes(int res) {
        showToast(getString(res));
    }

    protected void showToast(String msg) {
        SafeToast.makeTextWithDuration(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        View view = inflater.inflate(getLayoutId(), container, false);
        // The binder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (null != unbinder) {
            unbinder.unbind();
        }

        // Dismisses any open dialog so it does not outlive the view.
        showLoading(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();

        // The dialog style follows the global style flag.
        loadingDialog = ListConstants.X35_STYLE_ENABLED ?
                new SpinnerDialog(context) : new LoadingDialog(context);

        initData();
        initView();
    }

    protected abstract void initData();

    protected abstract void initView();

}
