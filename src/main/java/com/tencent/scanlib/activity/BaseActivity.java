/*
 * Base for the scan screens. In onCreate it registers the activity in ActivityStack, runs
 * ActivityUtils preparation and configuration, and lets the subclass build its views. It then
 * installs a custom action bar: the left text closes the screen and the right text calls
 * onRightClick, unless QBarConfig turns the album off. onResume pins the font scale so the system
 * font size cannot change the layout.
 */
package com.tencent.scanlib.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.scanlib.R;
import com.tencent.scanlib.util.ActivityUtils;
import com.tencent.scanlib.kit.QBarCodeKit;
import com.tencent.scanlib.kit.QBarConfig;

public abstract class BaseActivity extends Activity {

    private TextView leftText;
    private TextView rightText;

    /**
     * Cleared when the config turns the album off; the right text is then hidden and gets no click
     * listener.
     */
    private boolean showRight = true;

    /**
     * Returns early when the theme supplies no action bar, which leaves leftText and rightText
     * null.
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.tcc_action_bar);
        RelativeLayout rl = actionBar.getCustomView().findViewById(R.id.action_bar_rl);
        leftText = actionBar.getCustomView().findViewById(R.id.action_left_tv);

        TextView title = actionBar.getCustomView().findViewById(R.id.action_title_tv);
        rightText = actionBar.getCustomView().findViewById(R.id.action_right_tv);
        QBarConfig config = QBarCodeKit.getInstance().getQBarConfig();
        // A null config leaves the right action visible and clickable.
        if (config != null) {
            if (!config.isShowAlbum()) {
                showRight = false;
                rightText.setVisibility(View.INVISIBLE);
            }
        }

        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().removeActivity(BaseActivity.this);
                finish();
            }
        });
        if (showRight) {
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick();
                }
            });
        }
        actionBar.show();
    }


    abstract protected void setupViews();

    abstract protected void onRightClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        ActivityUtils.prepare(this);
        ActivityUtils.configure(this);
        // setupViews runs before initActionBar, so a subclass cannot rely on leftText or rightText
        // inside it.
        setupViews();
        initActionBar();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.getInstance().removeActivity(BaseActivity.this);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        // Forcing fontScale to 1.0 and writing the configuration back into Resources on every
        // resume makes text sizes ignore the user's font-size setting.
        conf.fontScale = 1.0f;
        DisplayMetrics dm = res.getDisplayMetrics();
        res.updateConfiguration(conf, dm);
    }
}
