package com.bradelor.moduleperson.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.dialog.LoadingDialog;
import com.bravora.commonutils.odm.JAODMManager;

import java.util.Locale;

/**
 * 个人中心页面基类：标题栏（返回键、标题文字、ODM 配色）、状态栏颜色、加载框和资源文字。
 * 标题栏在各页面布局里，用 title_tv 显示标题，返回键是 title_back / back / title_back_iv 之一。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 弹框按钮等处用的主题色
     */
    public static int titleColorRes = R.color.title_text;

    /**
     * 进行中的网络请求，0 表示没有
     */
    public long requestId;

    protected long httpRequestHandle;

    protected JAODMManager odmManager;

    /**
     * 标题栏背景色
     */
    protected int titleBarColor;

    protected int titleConfig;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        odmManager = JAODMManager.mJAODMManager;
        titleBarColor = getResources().getColor(R.color.title_bar_bg);
        titleConfig = titleBarColor;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initStatusBar();
        initBackButton();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }

    /**
     * 状态栏颜色，0 表示不改
     */
    protected int getStatusBarColor() {
        return 0;
    }

    protected void initStatusBar() {
        int color = getStatusBarColor();
        if (color != 0) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 返回键关闭页面（从右到左的语言里箭头翻转）
     */
    public void initBackButton() {
        View back = findBackView();
        if (back == null) {
            return;
        }
        back.setOnClickListener(v -> onBackPressed());
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            back.setRotation(180);
        }
    }

    private View findBackView() {
        View back = findViewById(R.id.title_back);
        if (back == null) {
            back = findViewById(R.id.back);
        }
        if (back == null) {
            back = findViewById(R.id.title_back_iv);
        }
        return back;
    }

    public void initTitleBar() {
        initBackButton();
        View bar = findViewById(R.id.title_bar);
        if (bar != null) {
            setODMColor(bar);
        }
    }

    public void initBaseTitle() {
        initTitleBar();
    }

    public void initBaseTitleBar() {
        initTitleBar();
    }

    /**
     * 按 ODM 配置给标题栏着色，默认保持布局里的样式
     */
    public void setODMColor(View titleBar) {
    }

    public void setBaseTitleBarColor(int color) {
        View bar = findViewById(R.id.title_bar);
        if (bar != null) {
            bar.setBackgroundColor(color);
        }
    }

    public void applyTitleConfig(int color) {
        setBaseTitleBarColor(color);
    }

    public void setTitleText(String title) {
        TextView titleTv = findViewById(R.id.title_tv);
        if (titleTv != null) {
            titleTv.setText(title);
        } else {
            setTitle(title);
        }
    }

    public void setBaseTitle(String title) {
        setTitleText(title);
    }

    public void setBaseTitle(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleRes(int resId) {
        setTitleText(getString(resId));
    }

    public void setToolbarTitle(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleString(String title) {
        setTitleText(title);
    }

    /**
     * 标题前加图标
     */
    public void setIconText(int iconRes, int textRes) {
        TextView titleTv = findViewById(R.id.title_tv);
        if (titleTv != null) {
            titleTv.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        setTitleText(getString(textRes));
    }

    public String getResourceString(int resId) {
        return getString(resId);
    }

    public String getSourceString(int resId) {
        return getString(resId);
    }

    public String getResString(int resId) {
        return getString(resId);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
                // The dialog's mark turns while it shows (its view exists once shown).
                loadingDialog.startRotation();
            }
        });
    }

    public void dismissLoading() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.stopRotation();
                loadingDialog.dismiss();
            }
        });
    }

    public void hideLoading() {
        dismissLoading();
    }

    /**
     * 子类在页面建立前要做的收尾（如发更新广播）放在这里
     */
    public void onExit() {
    }

    public void sendBroadcastAndExit() {
    }
}
