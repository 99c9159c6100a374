/*
 * Base fragment for MVP screens that ties presenters to the view's lifecycle. onCreateView
 * inflates the layout, binds ButterKnife, runs initViews, attaches each presenter with this
 * fragment as the view and getContext() as the context, and then runs initData. onDestroyView
 * releases the presenters, unbinds and dismisses the loading dialog. If the view is created again,
 * the same presenters are attached again. The other lifecycle callbacks only log, and only while
 * debugLog is true.
 */
package com.bravora.commonutils.mvpbase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bravora.commonutils.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMVPFragment extends Fragment implements MvpView {

    /**
     * Presenters must be added before onCreateView reaches its attach loop to be attached.
     */
    private final List<Presenter> presenters = new ArrayList<>();
    /**
     * Assigned in onCreateView. onDestroyView calls unbind on it, which assumes a view was
     * created.
     */
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;
    /**
     * Holds a caller-chosen label. getTabTag and setTabTag read and write this same field.
     */
    private String fragmentTag;

    /**
     * Starts as false. Setting it to true logs each lifecycle callback with Log.e. For callbacks
     * that take a Bundle, "true" in the log means there was no saved state.
     */
    private boolean debugLog = false;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initViews();

    @Override
    public void showLoading() {
        // getActivity() is checked before posting and again inside the runnable, because the
        // fragment may be detached by the time the runnable runs.
        if(getActivity() == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null || isDetached()){
                    return;
                }
                if(loadingDialog == null){
                    loadingDialog = new LoadingDialog(getActivity());
                }
                if(!loadingDialog.isShowing()){
                    loadingDialog.show();
                    loadingDialog.showSpinner();
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        if(getActivity() == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null || isDetached()){
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    protected void addPresenter(Presenter presenter){
        // Null presenters and presenters already in the list, as judged by contains and equals,
        // are ignored, so each one is attached at most once per view.
        if(presenter == null){
            return;
        }
        if(presenters.contains(presenter)){
            return;
        }
        presenters.add(presenter);
    }

    public String getFragmentTag() {
        return fragmentTag;
    }

    /**
     * Only valid while the fragment is attached, since getContext() returns null when it is not.
     */
    protected final String getStringRes(int resId){
        return getContext().getResources().getString(resId);
    }

    /**
     * A no-op hook for subclasses to override. handleNewIntent forwards the intent here.
     */
    public void onNewIntent(Intent intent) {

    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    public String getTabTag() {
        return getFragmentTag();
    }

    public void setTabTag(String tabTag) {
        setFragmentTag(tabTag);
    }

    public void handleNewIntent(Intent intent) {
        onNewIntent(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(debugLog){
            Log.e(getClass().getSimpleName(), "Fragment lifecycle - onActivityCreated: " + (savedInstanceState == null));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(debugLog){
            Log.e(getClass().getSimpleName(), "Fragment lifecycle - onAttach");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(debugLog){
            Log.e(getClass().getSimpleName(), "Fragment lifecycle - onCreate: " + (savedInstanceState == null));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceSTate) {
        if(debugLog){
            Log.e(getClass().getSimpleName(), "Fragment lifecycle - onCreateView: " + (savedInstanceSTate == null));
        }
        // Passing false for attachToRoot means the container only supplies layout parameters, and
        // the fragment's own view is returned.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before initViews so that the bound fields are already set there.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        for (Presenter presenter : presenters) {
            if(presenter == null){
                continue;
            }
            presenter.attach(this, getContext());
        }
        // initData runs last, after the presenters are attached, so it can start presenter work.
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(debugLog){
            Log.e(getClass().getSimpleName(), "Fragment lifecycle - onDestroy");
        }
    }

    @Override
    public void onDestroyView() {
        if(debugLog){
            Log.e(getClass().getSimpleName(), "Fragment lifecycle - onDestroyView");
        }
        // Presenters are released first, while the bound views still exist. Unbinding and the
        // dialog cleanup follow, and super runs last.
        for (Presenter presenter : presenters) {
            presenter.onDestroy2();
        }
        unbinder.unbind();
        if(loadingDialog != null){
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(debugLog){
            Log.e(getClass().getSimpleName(), "Fragment lifecycle - onDetach");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(debugLog){
            Log.e(getClass().getSimpleName(), "Fragment lifecycle - onPause");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(debugLog){
            Log.e(getClass().getSimpleName(), "Fragment lifecycle - onResume");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if(debugLog){
            Log.e(getClass().getSimpleName(), "Fragment lifecycle - onSaveInstanceState");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(debugLog){
            Log.e(getClass().getSimpleName(), "Fragment lifecycle - onStart");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(debugLog){
            Log.e(getClass().getSimpleName(), "Fragment lifecycle - onStop");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(debugLog){
            Log.e(getClass().getSimpleName(), "Fragment lifecycle - onViewCreated: " + (savedInstanceState == null));
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(debugLog){
            Log.e(getClass().getSimpleName(), "Fragment lifecycle - onViewStateRestored: " + (savedInstanceState == null));
        }
    }

}
