package com.bradelor.moduleperson.activity.supportcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bradelor.moduleperson.base.BaseActivity;

/**
 * 服务中心：帮助与反馈的入口，以及在线客服。从设备页进来时带着设备号（esee_id）和要反馈的问题描述；
 * "在线客服"（is_on_line_service / go_uri 为 HelpCenter_Chat）进入反馈页并带上设备号和描述。
 */
public class SupportCenterActivity extends BaseActivity {

    static final String EXTRA_ESEE_ID = "esee_id";
    static final String EXTRA_GO_URI = "go_uri";
    static final String EXTRA_ONLINE_SERVICE = "is_on_line_service";
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_SEND = "send_message";
    static final String EXTRA_PUSH_ID = "push_id";
    static final String GO_URI_CHAT = "HelpCenter_Chat";

    private String eseeId;
    private String message;

    public static Intent createIntent(Context context, String eseeId, String message, boolean onlineService) {
        return newIntent(context, eseeId, message, onlineService, false);
    }

    /**
     * 打开后把描述作为反馈内容发出
     */
    public static Intent createSendIntent(Context context, String eseeId, String message, boolean onlineService) {
        return newIntent(context, eseeId, message, onlineService, true);
    }

    /**
     * 点推送通知进入：isChat 为 true 时进在线客服，否则打开 goUri
     */
    public static Intent createPushIntent(Context context, String id, String goUri, boolean isChat) {
        Intent intent = new Intent(context, SupportCenterActivity.class);
        intent.putExtra(EXTRA_PUSH_ID, id);
        intent.putExtra(EXTRA_GO_URI, goUri);
        intent.putExtra(EXTRA_ONLINE_SERVICE, isChat);
        return intent;
    }

    public static Intent newIntent(Context context, String eseeId, String message, boolean onlineService, boolean send) {
        Intent intent = new Intent(context, SupportCenterActivity.class);
        intent.putExtra(EXTRA_ESEE_ID, eseeId);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_ONLINE_SERVICE, onlineService);
        intent.putExtra(EXTRA_SEND, send);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_center);
        setTitleText(getString(R.string.support_center_title));

        Intent intent = getIntent();
        eseeId = intent.getStringExtra(EXTRA_ESEE_ID);
        Bundle extra = intent.getBundleExtra("extra_bundle");
        if (TextUtils.isEmpty(eseeId) && extra != null) {
            eseeId = extra.getString(EXTRA_ESEE_ID);
        }
        message = intent.getStringExtra(EXTRA_MESSAGE);

        TextView deviceTv = findViewById(R.id.support_center_device_tv);
        deviceTv.setText(eseeId);
        deviceTv.setVisibility(TextUtils.isEmpty(eseeId) ? View.GONE : View.VISIBLE);
        TextView messageTv = findViewById(R.id.support_center_message_tv);
        messageTv.setText(message);
        messageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

        findViewById(R.id.support_center_help_ll).setOnClickListener(v -> openHelp(false));
        findViewById(R.id.support_center_service_ll).setOnClickListener(v -> openHelp(true));

        boolean onlineService = intent.getBooleanExtra(EXTRA_ONLINE_SERVICE, false)
                || GO_URI_CHAT.equals(intent.getStringExtra(EXTRA_GO_URI));
        if (onlineService && savedInstanceState == null) {
            openHelp(true);
        }
    }

    /**
     * @param feedback 在线客服（反馈页，带设备号和描述），否则是帮助页
     */
    void openHelp(boolean feedback) {
        Intent intent = new Intent(this, HelpAndFeedBackActivity.class);
        intent.putExtra("feedback", feedback);
        // The help page reads the device ("eseeID") only in its new help centre.
        intent.putExtra("newhelpandfeedback", true);
        if (feedback) {
            intent.putExtra("eseeID", eseeId);
            intent.putExtra(EXTRA_MESSAGE, message);
        }
        startActivity(intent);
    }
}
