/*
 * Base activity for MVP screens. onCreate sets the layout from getLayoutId, runs init and then
 * initViews, attaches the presenters registered so far, calls onReady, registers the activity with
 * AppManager and styles the title bar and system bars. One loading dialog and one toast slot are
 * kept as shared state and reused across calls. The toast helpers show the toast at once on the
 * main thread and post it to the UI thread otherwise. onDestroy cancels the toast, releases every
 * presenter, dismisses the dialog and unregisters from AppManager.
 */
package com.bravora.commonutils.mvpbase;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.TextUtilsCompat;

import com.bravora.commonutils.R;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.StatusBarUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseMVPActivity extends AppCompatActivity implements MvpView{

    /**
     * Only presenters added before the attach loop in onCreate, that is from init or initViews,
     * are attached. Presenters added later are still released in onDestroy but are never attached.
     */
    private final List<Presenter> presenters = new ArrayList<>();
    /**
     * Created lazily by the first showLoading call and set back to null in onDestroy.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds a single slot, so each new toast cancels the one before it instead of stacking.
     */
    private Toast toast;
    /**
     * Set to this in onCreate before init runs, and handed to every presenter as its context.
     */
    protected AppCompatActivity hostActivity;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void init();

    /**
     * Runs after the presenters are attached, so subclass code here can already use them.
     */
    protected void onReady(){

    }

    @Override
    public void showLoading() {
        // Posting to the UI thread lets presenters call this from any thread. The isFinishing
        // check sits inside the runnable because the activity may finish before the runnable runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()){
                    return;
                }
                if(loadingDialog == null){
                    loadingDialog = new LoadingDialog(BaseMVPActivity.this);
                }
                // The isShowing guard means repeated calls do not show the dialog again. The
                // spinner is started only after show.
                if(!loadingDialog.isShowing()){
                    loadingDialog.show();
                    loadingDialog.showSpinner();
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isFinishing()){
                    return;
                }
                // Does nothing if showLoading was never called, because the dialog is then still
                // null.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showToastText(String text, boolean longToast) {
        // Picks the long or short helper and passes Gravity.NO_GRAVITY. showToastWithGravity below
        // does the same with a caller-supplied gravity.
        if(longToast){
            showLongToast(text, Gravity.NO_GRAVITY);
        }else{
            showShortToast(text, Gravity.NO_GRAVITY);
        }
    }

    @Override
    public void showToastWithGravity(String text, boolean longToast, int gravity) {
        if(longToast){
            showLongToast(text, gravity);
        }else{
            showShortToast(text, gravity);
        }
    }

    @Override
    public final void showToastRes(@StringRes int resId, boolean longToast) {
        if(longToast){
            showLongToastRes(resId, Gravity.NO_GRAVITY);
        }else{
            showShortToastRes(resId, Gravity.NO_GRAVITY);
        }
    }

    @Override
    public final void showToastResShort(@StringRes int resId) {
        showShortToastRes(resId, Gravity.NO_GRAVITY);
    }

    @Override
    public final void showToastShort(String text) {
        showShortToast(text, Gravity.NO_GRAVITY);
    }

    /**
     * There is no null or duplicate check here, so the same presenter added twice is attached
     * twice and released twice.
     */
    protected void addPresenter(Presenter presenter){
        presenters.add(presenter);
    }

    /**
     * Each of the views may be missing from a layout, so every use is null-checked.
     * getLayoutDirectionFromLocale returns 1 for right-to-left locales, and in that case the back
     * arrow is turned 180 degrees to point the other way.
     */
    public void setupSystemUi(){
        TextView txtActivityTitle = findViewById(R.id.txt_activity_title);
        ImageView imgBack = findViewById(R.id.img_back);
        ImageView imgSetting = findViewById(R.id.img_setting);
        TextView txtSubTitle = findViewById(R.id.txt_sub_title);
        if(imgBack != null && TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1){
            imgBack.setRotation(180);
        }
        // Makes the navigation bar white. On Q and above, turning off contrast enforcement keeps
        // the white as set. On O and above, the light-navigation-bar flag is OR-ed into the
        // current flags so the other visibility flags are kept.
        if(ListConstants.X35_STYLE_ENABLED){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                getWindow().setNavigationBarContrastEnforced(false);
            }
            getWindow().setNavigationBarColor(Color.WHITE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }

        }
        // ODM styling recolors the title and subtitle, swaps the back icon and shows the divider
        // line.
        if(ListConstants.ODM_STYLE){
            if(txtActivityTitle != null){
                txtActivityTitle.setTextColor(getResources().getColor(R.color.odm_title_color));
            }
            if(txtSubTitle != null){
                txtSubTitle.setTextColor(getResources().getColor(R.color.odm_title_color));
            }
            if(imgBack != null){
                imgBack.setImageResource(R.mipmap.odm_back);
            }

            View line = findViewById(R.id.title_line);

            if(line != null){
                line.setVisibility(View.VISIBLE);
            }


            // Returning early here skips only the status bar styling. The title changes above have
            // already been applied.
            if(!StatusBarUtils2.isStatusBarSupported(this)){
                return;
            }

            // The status bar is set up in this order: fit system windows, translucent, white
            // color, then dark theme so the icons stay visible on white.
            StatusBarUtils2.setFitsSystemWindows(this, true);

            StatusBarUtils2.setTranslucentStatus(this);

            StatusBarUtils2.setStatusBarColor(this, Color.WHITE);

            StatusBarUtils2.setStatusBarDarkTheme(this, true);

        }
    }

    /**
     * All four toast helpers share this shape. They skip the toast once the activity is destroyed
     * and cancel the previous toast at call time. A thread named "main" builds and shows the new
     * toast directly, and any other thread posts that work to the UI thread.
     */
    protected void showLongToastRes(int resId, int gravity){
        if (isDestroyed()) {
            return;
        }
        if(toast != null){
            toast.cancel();
        }
        if(Thread.currentThread().getName().equals("main")){
            toast = Toast.makeText(this, resId, Toast.LENGTH_LONG);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast = Toast.makeText(BaseMVPActivity.this, resId, Toast.LENGTH_LONG);
                    toast.setGravity(gravity, 0, 0);
                    toast.show();
                }
            });
        }
    }

    protected void showLongToast(String text, int gravity){
        if (isDestroyed()) {
            return;
        }
        if(toast != null){
            toast.cancel();
        }
        if(Thread.currentThread().getName().equals("main")){
            toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast = Toast.makeText(BaseMVPActivity.this, text, Toast.LENGTH_LONG);
                    toast.setGravity(gravity, 0, 0);
                    toast.show();
                }
            });
        }
    }

    protected void showShortToastRes(int resId, int gravity){
        if (isDestroyed()) {
            return;
        }
        if(toast != null){
            toast.cancel();
        }
        if(Thread.currentThread().getName().equals("main")){
            toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast = Toast.makeText(BaseMVPActivity.this, resId, Toast.LENGTH_SHORT);
                    toast.setGravity(gravity, 0, 0);
                    toast.show();
                }
            });
        }
    }

    protected void showShortToast(String text, int gravity){
        if (isDestroyed()) {
            return;
        }
        if(toast != null){
            toast.cancel();
        }
        if(Thread.currentThread().getName().equals("main")){
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast = Toast.makeText(BaseMVPActivity.this, text, Toast.LENGTH_SHORT);
                    toast.setGravity(gravity, 0, 0);
                    toast.show();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view is set before init and initViews, so both can find their views.
        setContentView(getLayoutId());

        // hostActivity is assigned before init, so subclasses can use it from init onward.
        hostActivity = this;

        init();

        initViews();

        // Presenters are attached after initViews, so onAttached in a presenter sees views that
        // are already set up.
        for (Presenter presenter : presenters) {
            presenter.attach(this, hostActivity);
        }

        onReady();

        AppManager.getInstance().addActivity(this);

        // This runs last, after the subclass has set up its views, so its title colors and icon
        // override the layout defaults.
        setupSystemUi();
    }

    @Override
    protected void onDestroy() {

        // Presenters are released and the dialog is dismissed before super.onDestroy.
        // removeActivity runs only after super.onDestroy returns.
        if(toast != null){
            toast.cancel();
        }

        for (Presenter presenter : presenters) {
            presenter.onDestroy2();
        }

        if(loadingDialog != null){
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }

        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

}
