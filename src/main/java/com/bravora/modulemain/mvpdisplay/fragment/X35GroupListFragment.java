package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.pojo.GroupInfo;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.GroupRecyclerAdapter;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.mvpdisplay.contact.IDeviceListPresenter;
import com.bravora.modulemain.mvpdisplay.contact.IDeviceListView;
import com.bravora.modulemain.mvpdisplay.presenter.DeviceListPresenter;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The group page of the device tab: the user's camera groups as cards. A card (or its first
 * button) opens the group's live view, the second button opens it for editing and the third
 * deletes the group after a confirmation.
 */
public class X35GroupListFragment extends BaseRefreshMVPFragment implements IDeviceListView,
        GroupRecyclerAdapter.OnItemActionListener, SwipeRefreshLayout.OnRefreshListener {

    static final String DISPLAY_PAGE = "com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity";

    private final IDeviceListPresenter presenter = new DeviceListPresenter();
    private final List<DeviceWrapper> groups = new ArrayList<>();
    private GroupRecyclerAdapter groupAdapter;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.maindisplay_fragment_group_list;
    }

    @Override
    protected void bindPresenter() {
        attachPresenter(presenter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.group_list_refresh);
        refreshLayout.setOnRefreshListener(this);
        emptyView = view.findViewById(R.id.group_list_empty_tv);
        emptyView.setText(ResourceIds.GROUP_ADD_PROMPT);
        RecyclerView recycler = view.findViewById(R.id.group_list_rv);
        recycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        groupAdapter = new GroupRecyclerAdapter(requireContext());
        groupAdapter.setOnItemActionListener(this);
        recycler.setAdapter(groupAdapter);
        onRefresh();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.handleResult(intent);
    }

    @Override
    public void onRefresh() {
        if (refreshCallback != null) {
            refreshCallback.onRefreshStart();
        }
        presenter.refreshDeviceList();
    }

    /** The card layout for a group of that many cameras. */
    static int itemTypeFor(int cameraCount) {
        if (cameraCount <= 1) {
            return 0;
        } else if (cameraCount <= 4) {
            return 6;
        } else if (cameraCount <= 6) {
            return 7;
        } else if (cameraCount <= 8) {
            return 8;
        } else if (cameraCount <= 9) {
            return 9;
        } else if (cameraCount <= 12) {
            return 12;
        }
        return 11;
    }

    /** The groups of a device list, in list order. */
    static List<DeviceWrapper> groupsOf(Object list) {
        List<DeviceWrapper> out = new ArrayList<>();
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                if (item instanceof DeviceWrapper && ((DeviceWrapper) item).isGroup()) {
                    out.add((DeviceWrapper) item);
                }
            }
        }
        return out;
    }

    @Override
    public void showDeviceList(Object list, boolean fromCache) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshCallback != null) {
            refreshCallback.onRefreshComplete();
        }
        if (list == null && !fromCache) {
            // The list could not be loaded: the groups shown so far stay.
            return;
        }
        groups.clear();
        groups.addAll(groupsOf(list));
        List<GroupInfo> cards = new ArrayList<>();
        for (DeviceWrapper group : groups) {
            DeviceGroupInfo info = group.getGroupInfo();
            GroupInfo card = new GroupInfo();
            card.setGroupId(info == null ? 0 : info.getGroup_id());
            card.setName(info == null ? group.getNickname() : info.getName());
            int count = info == null ? group.getChannelCount() : info.getCamera_count();
            card.setCameraCount(count);
            card.setItemType(itemTypeFor(count));
            cards.add(card);
        }
        if (groupAdapter != null) {
            groupAdapter.setGroupInfoList(cards);
        }
        if (emptyView != null) {
            emptyView.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemAction(View itemActionView, GroupInfo groupInfo, int groupPos, int action) {
        if (groupPos < 0 || groupPos >= groups.size()) {
            return;
        }
        DeviceWrapper group = groups.get(groupPos);
        switch (action) {
            case 1:
            case 2:
                openGroup(presenter.getGroupEditBundle(group, false));
                break;
            case 3:
                openGroup(presenter.getGroupEditBundle(group, true));
                break;
            case 4:
                confirmDelete(group);
                break;
            default:
                break;
        }
    }

    private void openGroup(Bundle bundle) {
        // A null bundle is a repeated tap or a group being removed.
        if (bundle == null || getContext() == null) {
            return;
        }
        IRouter request = Router.build(DISPLAY_PAGE);
        request.with(bundle);
        request.go(this);
    }

    private void confirmDelete(DeviceWrapper group) {
        if (getContext() == null) {
            return;
        }
        ConfirmDialog2 dialog = new ConfirmDialog2(getContext());
        dialog.show();
        dialog.messageView.setText(ResourceIds.DELETE_CONFIRM_MESSAGE);
        dialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onDismiss(boolean byButton) {
            }

            @Override
            public void cancel(View view) {
                dialog.dismiss();
            }

            @Override
            public void confirm(View view) {
                dialog.dismiss();
                presenter.deleteDevice(group);
            }
        });
    }

    @Override
    public void onDeleteResult(boolean success) {
        if (success) {
            presenter.refreshDeviceList();
        } else {
            showToastResShort(ResourceIds.request_failed);
        }
    }

    @Override
    public void onDeviceAdded() {
        presenter.refreshDeviceList();
    }

    @Override
    public void refreshGroup(DeviceWrapper group) {
        presenter.refreshDeviceList();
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
