package com.bravora.modulemain.x350.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.mvvmbase.BaseAndroidViewModel;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityCommonListBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulemain.x350.view.adapter.X35DevSettingDataBindingAdapter;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the X35 list-style device settings screens: a title bar over one list of setting rows.
 * The view model is the type argument of the subclass; it is read from the launch intent, its rows
 * fill the adapter, and the subclass hooks then wire clicks and observers.
 */
public abstract class X35DevSettingCommonListActivity<VM extends X35BaseSettingCommonListVM> extends AppCompatActivity {

    protected X35MainActivityCommonListBinding binding;
    /**
     * The same binding as binding, under the name the list screens use for it.
     */
    protected X35MainActivityCommonListBinding listBinding;
    protected X35DevSettingDataBindingAdapter adapter;
    protected VM viewModel;

    private LoadingDialog loadingDialog;
    /**
     * Code reported to onDismissed when the loading dialog is closed; 0 while none is shown.
     */
    private int dialogCode;

    /**
     * The blink animator running on each leaf view, so the next call for the view cancels it.
     */
    private final Map<View, ObjectAnimator> blinkAnimators = new HashMap<>();

    /**
     * The page title; null leaves the title bar empty.
     */
    protected String getPageTitle() {
        return null;
    }

    /**
     * Creates the list adapter and sets it on the list; a subclass may set its own adapter here.
     */
    protected void setupList() {
        adapter = new X35DevSettingDataBindingAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
    }

    // The hooks below run once, in this order, after the list is set up and before the rows are
    // loaded; each subclass overrides those it needs.
    protected void initViews(VM viewModel) {
    }

    protected void setupViews(VM viewModel) {
    }

    protected void initContent(VM viewModel) {
    }

    protected void bindViewModel(VM viewModel) {
    }

    protected void setupListeners(VM viewModel) {
    }

    protected void observeViewModel(VM viewModel) {
    }

    protected void initObservers(VM viewModel) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.x35_main_activity_common_list);
        binding.setLifecycleOwner(this);
        listBinding = binding;
        binding.setTitleText(getPageTitle());
        binding.titleBar.backButton.setOnClickListener(v -> onBackPressed());

        viewModel = new ViewModelProvider(this).get(getViewModelClass());
        viewModel.init(getIntent());

        setupList();
        viewModel.getItemsLiveData().observe(this, event -> {
            List<X35SettingItem> items = event.getContentIfNotHandled();
            if (items != null) {
                adapter.setList(items);
            }
        });
        viewModel.getItemChangedEvent().observe(this, changed -> {
            if (changed != null) {
                adapter.notifyItemChanged(changed.first + adapter.getHeaderLayoutCount());
            }
        });
        // The adapter keeps its own copy of the rows (setList copies them), so rows the view model
        // inserts or removes are inserted into or removed from that copy too, not only announced.
        viewModel.getInsertedEvent().observe(this, inserted -> {
            if (inserted != null) {
                adapter.addData(inserted.first, inserted.second);
            }
        });
        viewModel.getRemovedEvent().observe(this, removed -> {
            if (removed != null) {
                adapter.getData().removeAll(removed.second);
                adapter.notifyItemRangeRemoved(removed.first + adapter.getHeaderLayoutCount(), removed.second.size());
            }
        });

        viewModel.getToastEvent().observe(this, this::showToastIfActive);
        viewModel.getAlertEvent().observe(this, this::showToast);
        viewModel.getMessageEvent().observe(this, this::showToast);
        viewModel.getLoadingEvent().observe(this, this::onLoadingState);

        initViews(viewModel);
        setupViews(viewModel);
        initContent(viewModel);
        bindViewModel(viewModel);
        setupListeners(viewModel);
        observeViewModel(viewModel);
        initObservers(viewModel);
    }

    @SuppressWarnings("unchecked")
    private Class<VM> getViewModelClass() {
        Class<?> cls = getClass();
        while (cls != null) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == X35DevSettingCommonListActivity.class) {
                return (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            cls = cls.getSuperclass();
        }
        throw new IllegalStateException("No view model type on " + getClass().getName());
    }

    protected String getResourceString(int resId) {
        return getString(resId);
    }

    protected int dpToPx(float dp) {
        return dpToPx(Math.round(dp));
    }

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Blinks only leaf views; a group passes the call to each of its children in turn, down to any
     * depth.
     */
    protected void setBlinkRecursive(View view, boolean enable) {
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            final int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                setBlinkRecursive(group.getChildAt(i), enable);
            }
        } else {
            setBlinkAnimation(view, enable);
        }
    }

    /**
     * Cancels the view's running blink, then starts an endless 2-second fade between 0.7 and 0.4
     * alpha when enable is true.
     */
    private void setBlinkAnimation(View view, boolean enable) {
        ObjectAnimator running = blinkAnimators.remove(view);
        if (running != null) {
            running.cancel();
        }
        if (enable) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.7F, 0.4F, 0.7F);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setDuration(2000);
            animator.start();
            blinkAnimators.put(view, animator);
        } else {
            view.clearAnimation();
        }
    }

    /** Starts a page the view model handed over, where one answers its intent. */
    protected void startIfResolved(Intent intent) {
        if (intent != null && getPackageManager().resolveActivity(intent, 0) != null) {
            startActivity(intent);
        }
    }

    /** A loading event of the view model: the dialog is shown or closed, once per event. */
    protected void onLoading(ConsumableEvent<Boolean> event) {
        Boolean loading = event == null ? null : event.getContentIfNotHandled();
        if (loading == null) {
            return;
        }
        if (loading) {
            showDefaultDialog();
        } else {
            dismissDialog();
        }
    }

    /**
     * The view model's loading state: the dialog is shown with its title and message and closed
     * again; the code of the request it waited for goes to onDismissed.
     */
    private void onLoadingState(BaseAndroidViewModel.LoadingState state) {
        if (state == null) {
            return;
        }
        if (!state.show) {
            dismissDialog();
            return;
        }
        dialogCode = state.code;
        showDefaultDialog();
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.setCancelableFlag(state.cancelable);
        if (state.title != null) {
            loadingDialog.setTitleText(state.title);
        }
        if (state.message != null) {
            loadingDialog.showMessage(state.message);
        }
    }

    /**
     * Shows the loading dialog; closing it reports the code it was shown for to onDismissed.
     */
    protected void showDefaultDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnDismissListener(dialog -> onDismissed(dialogCode));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.showSpinner();
        }
    }

    protected void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Called when the loading dialog closes, with the code it was shown for.
     */
    protected void onDismissed(int code) {
        dialogCode = 0;
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast only while this screen is in front: resumed, as it stays under its own sheets.
     */
    protected void showToastIfActive(String text) {
        if (!isFinishing() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            showToast(text);
        }
    }

    protected void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void startActivity(Class<? extends Activity> cls, @Nullable Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Each pair is one extra: the key and a String, Integer, Boolean, Long or Serializable value.
     */
    @SafeVarargs
    protected final void startActivity(Class<? extends Activity> cls, Pair<String, ?>... extras) {
        Intent intent = new Intent(this, cls);
        for (Pair<String, ?> extra : extras) {
            Object value = extra.second;
            if (value instanceof String) {
                intent.putExtra(extra.first, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(extra.first, (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(extra.first, (Boolean) value);
            } else if (value instanceof Long) {
                intent.putExtra(extra.first, (Long) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(extra.first, (Serializable) value);
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
