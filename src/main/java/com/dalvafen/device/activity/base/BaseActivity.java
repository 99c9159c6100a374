package com.dalvafen.device.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.dalvafen.device.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备模块页面基类：记录添加流程里打开的页面（第一个即流程入口），提供标题栏、加载框和回到主页。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 添加流程中仍存活的页面，按打开顺序
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private LoadingDialog loadingDialog;

    /**
     * 添加流程的第一个页面，没有时返回 null
     */
    public static Activity getFirstActivity() {
        synchronized (ACTIVITIES) {
            return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(0);
        }
    }

    /**
     * 关闭添加流程中 keep 之后打开的页面
     */
    static void finishAfter(Activity keep) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (ACTIVITIES) {
            int index = ACTIVITIES.indexOf(keep);
            for (int i = ACTIVITIES.size() - 1; i > index; i--) {
                toFinish.add(ACTIVITIES.get(i));
            }
        }
        for (Activity activity : toFinish) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (ACTIVITIES) {
            ACTIVITIES.add(this);
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(this);
        }
        super.onDestroy();
    }

    protected int getStatusBarColor() {
        return 0;
    }

    protected String getResourceString(int resId) {
        return getString(resId);
    }

    protected void setTitleText(CharSequence title) {
        View view = findViewById(R.id.common_title_tv);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        } else {
            setTitle(title);
        }
    }

    /**
     * 标题栏左侧返回按钮
     */
    protected void setBackButton() {
        View back = findViewById(R.id.common_title_back_fl);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * 按 ODM 配置给标题栏着色（没有配置时保持布局里的颜色）
     */
    public void setODMColor(View titleView) {
    }

    protected void showDefaultDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected boolean isDialogShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    protected void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 回到主页
     *
     * @param from    来源（主页据此刷新设备列表等）
     * @param result  添加是否成功
     * @param toastRes 到主页后提示的文字，0 表示不提示
     */
    protected void jumpToMain(int from, boolean result, int toastRes) {
        if (toastRes != 0) {
            Toast.makeText(getApplicationContext(), toastRes, Toast.LENGTH_SHORT).show();
        }
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
        request.with("from", from);
        request.with("result", result);
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        request.go(this);
        finish();
    }

    /**
     * 回到主页并提示
     *
     * @param isError 提示是否为错误（toastRes 小于等于 0 时没有提示）
     */
    protected void jumpToMainWithToast(int from, boolean result, int toastRes, boolean isError) {
        jumpToMain(from, result, toastRes > 0 ? toastRes : 0);
    }
}
