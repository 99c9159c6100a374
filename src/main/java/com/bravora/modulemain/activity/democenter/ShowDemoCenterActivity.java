package com.bravora.modulemain.activity.democenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.manager.DeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * All demo videos of one kind (extra "video_type", a section of the demo list). A tap plays the
 * demo; the screen closes with RESULT_OK so that the demo list reloads.
 */
public class ShowDemoCenterActivity extends AppCompatActivity {

    private final List<DemosInfo> demos = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("video_type");
        setTitle(type);
        List<DemosInfo> list = DeviceManager.getInstance().getTempDeviceCache().getDemosForSection(type);
        if (list != null) {
            demos.addAll(list);
        }
        List<String> titles = new ArrayList<>();
        for (DemosInfo info : demos) {
            String title = info.getDesc();
            titles.add(TextUtils.isEmpty(title) ? info.getUID() : title);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener((parent, view, position, id) -> play(demos.get(position)));
        setContentView(listView);
        setResult(RESULT_OK);
    }

    private void play(DemosInfo info) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 11);
        bundle.putString("uid_key", info.getUID());
        bundle.putInt("channel", info.getChannelid());
        IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3");
        router.with(bundle);
        router.go(this);
    }
}
