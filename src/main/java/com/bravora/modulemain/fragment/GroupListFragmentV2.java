package com.bravora.modulemain.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chenenyu.router.Router;
import com.bravora.commonutils.pojo.GroupInfo;
import com.bravora.modulemain.adapter.GroupRecyclerAdapter;
import com.bravora.modulemain.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The group page of the older home screen: the user's camera groups as cards and an entry that
 * starts making a new group from chosen channels.
 */
public class GroupListFragmentV2 extends BaseFragment implements GroupRecyclerAdapter.OnItemActionListener {

    private final List<GroupInfo> groups = new ArrayList<>();
    private GroupRecyclerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new GroupRecyclerAdapter(inflater.getContext());
        adapter.setOnItemActionListener(this);
        GroupInfo addEntry = new GroupInfo();
        addEntry.setItemType(5);
        groups.clear();
        groups.add(addEntry);
        adapter.setGroupInfoList(groups);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onItemAction(View itemActionView, GroupInfo groupInfo, int groupPos, int action) {
        if (groupInfo.getItemType() == 5) {
            Router.build("com.dalvafen.device.activity.common.GroupChannelSelectActivity").go(this);
        }
    }
}
