package com.bravora.modulemain.mvpdisplay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

/**
 * The message tab of the home screen: alarm messages of all cameras and the system messages, one
 * page at a time under two tab titles. The title bar filters the alarm messages and marks the
 * shown page read. The home screen passes "system_push_action" when a system push was tapped:
 * the system page is then shown.
 */
public class X35MessageCentreFragment extends BaseMVPFragment {

    static final int PAGE_ALERT = 0;
    static final int PAGE_SYSTEM = 1;
    static final String TAG_ALERT = "message_centre_alert";
    static final String TAG_SYSTEM = "message_centre_system";

    private int currentPage = PAGE_ALERT;
    private TextView alertTab;
    private TextView systemTab;
    private View filterView;

    @Override
    protected int getLayoutId() {
        return R.layout.maindisplay_fragment_message_centre;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        alertTab = view.findViewById(R.id.message_centre_alert_tab);
        systemTab = view.findViewById(R.id.message_centre_system_tab);
        filterView = view.findViewById(R.id.message_centre_filter_tv);
        TextView readAll = view.findViewById(R.id.message_centre_read_tv);
        alertTab.setText(ResourceIds.alert_message_title);
        systemTab.setText(R.string.system_message_title);
        ((TextView) filterView).setText(ResourceIds.message_filter_expand);
        readAll.setText(ResourceIds.message);
        alertTab.setOnClickListener(v -> showPage(PAGE_ALERT));
        systemTab.setOnClickListener(v -> showPage(PAGE_SYSTEM));
        filterView.setOnClickListener(v -> sendAction(PAGE_ALERT, 4));
        readAll.setOnClickListener(v -> sendAction(currentPage, 5));
        LiveDataRegistry.getInstance().getLiveData("ignore_message", Boolean.class)
                .observe(getViewLifecycleOwner(), ignore -> sendAction(PAGE_ALERT, Boolean.TRUE.equals(ignore) ? 6 : 7));
        Bundle args = getArguments();
        boolean fromPush = args != null && args.getBoolean("system_push_action", false);
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("page", PAGE_ALERT);
        }
        showPage(fromPush ? PAGE_SYSTEM : currentPage);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page", currentPage);
    }

    /**
     * The home screen passes its push flag here after the page exists.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        if (args != null && args.getBoolean("system_push_action", false) && alertTab != null) {
            showPage(PAGE_SYSTEM);
            return;
        }
        if (!isStateSaved()) {
            super.setArguments(args);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows one page, creating it on first use; the other page is kept hidden. */
    void showPage(int page) {
        if (!isAdded()) {
            return;
        }
        currentPage = page;
        alertTab.setSelected(page == PAGE_ALERT);
        systemTab.setSelected(page == PAGE_SYSTEM);
        filterView.setVisibility(page == PAGE_ALERT ? View.VISIBLE : View.GONE);
        FragmentManager manager = getChildFragmentManager();
        Fragment alert = manager.findFragmentByTag(TAG_ALERT);
        Fragment system = manager.findFragmentByTag(TAG_SYSTEM);
        FragmentTransaction transaction = manager.beginTransaction();
        if (page == PAGE_ALERT) {
            if (alert == null) {
                alert = new X35AlertMessageFragment();
                transaction.add(R.id.message_centre_content_fl, alert, TAG_ALERT);
            } else {
                transaction.show(alert);
            }
            if (system != null) {
                transaction.hide(system);
            }
        } else {
            if (system == null) {
                X35SystemMessageFragment systemPage = new X35SystemMessageFragment();
                systemPage.setCallback(() -> {
                });
                system = systemPage;
                transaction.add(R.id.message_centre_content_fl, system, TAG_SYSTEM);
            } else {
                transaction.show(system);
            }
            if (alert != null) {
                transaction.hide(alert);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /** Passes a title-bar command ("action") to a page that exists. */
    void sendAction(int page, int action) {
        if (!isAdded()) {
            return;
        }
        Fragment target = getChildFragmentManager().findFragmentByTag(page == PAGE_ALERT ? TAG_ALERT : TAG_SYSTEM);
        if (target == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", action);
        target.setArguments(bundle);
    }

    @Override
    public void showToastText(String text, boolean longToast) {
        TabPageToasts.show(getContext(), text, longToast, -1);
    }

    @Override
    public void showToastWithGravity(String text, boolean longToast, int gravity) {
        TabPageToasts.show(getContext(), text, longToast, gravity);
    }

    @Override
    public void showToastRes(int resId, boolean longToast) {
        TabPageToasts.show(getContext(), resId, longToast);
    }

    @Override
    public void showToastResShort(int resId) {
        TabPageToasts.show(getContext(), resId, false);
    }

    @Override
    public void showToastShort(String text) {
        TabPageToasts.show(getContext(), text, false, -1);
    }
}
