package com.bravora.commonutils.mvvmbase;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Base of the settings view models. Besides string lookups it carries the requests a view model
 * makes of its screen, each a LiveData the screen observes: a toast, an alert, a message, the
 * loading dialog, and the screen's own actions (getActionEvent). Every post* may be called from
 * any thread.
 */
public class BaseAndroidViewModel extends AndroidViewModel {

    /**
     * The loading dialog's state: shown or not, its title and message, the code of the request it
     * waits for, and whether the user may cancel it.
     */
    public static class LoadingState {
        public final boolean show;
        public final String title;
        public final String message;
        public final int code;
        public final boolean cancelable;

        LoadingState(boolean show, String title, String message, int code, boolean cancelable) {
            this.show = show;
            this.title = title;
            this.message = message;
            this.code = code;
            this.cancelable = cancelable;
        }
    }

    private final MutableLiveData<Action> actionEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> toastEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> alertEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> messageEvent = new SingleLiveEvent<>();
    private final MutableLiveData<LoadingState> loadingEvent = new MutableLiveData<>();

    public BaseAndroidViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Sizes the drawable to its own intrinsic size, so it can be drawn in a compound text view.
     */
    public static Drawable adjustDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    // ---- strings ----

    public String getString(int resId) {
        return getApplication().getString(resId);
    }

    public String getString2(int resId) {
        return getString(resId);
    }

    public String getFormattedString(int resId, Object... args) {
        return getApplication().getString(resId, args);
    }

    public int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getApplication().getResources().getDisplayMetrics()));
    }

    // ---- requests to the screen ----

    public MutableLiveData<Action> getActionEvent() {
        return actionEvent;
    }

    public void postAction(Action action) {
        actionEvent.postValue(action);
    }

    public void setAction(Action action) {
        actionEvent.postValue(action);
    }

    public SingleLiveEvent<String> getToastEvent() {
        return toastEvent;
    }

    public void postToast(String text) {
        toastEvent.postValue(text);
    }

    public SingleLiveEvent<String> getAlertEvent() {
        return alertEvent;
    }

    public void postAlert(String text) {
        alertEvent.postValue(text);
    }

    public SingleLiveEvent<String> getMessageEvent() {
        return messageEvent;
    }

    public void postMessage(String text) {
        messageEvent.postValue(text);
    }

    public MutableLiveData<LoadingState> getLoadingEvent() {
        return loadingEvent;
    }

    public void showLoading() {
        loadingEvent.postValue(new LoadingState(true, null, null, 0, false));
    }

    public void postLoading() {
        showLoading();
    }

    public void showLoadingText(String message) {
        loadingEvent.postValue(new LoadingState(true, null, message, 0, false));
    }

    /**
     * Shows the loading dialog with a title and message while the request with the code runs.
     */
    public void postLoadingDetail(String title, String message, int code) {
        loadingEvent.postValue(new LoadingState(true, title, message, code, false));
    }

    public void postLoadingCancelable(String message, boolean cancelable) {
        loadingEvent.postValue(new LoadingState(true, null, message, 0, cancelable));
    }

    public void hideLoading() {
        loadingEvent.postValue(new LoadingState(false, null, null, 0, false));
    }

    /**
     * Called with the device's new connection or request status; subclasses react to it.
     */
    protected void onStatusChanged(int status) {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
