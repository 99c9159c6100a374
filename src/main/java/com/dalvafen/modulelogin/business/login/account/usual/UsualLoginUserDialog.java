/*
 * Bottom sheet listing usual login accounts from LoginDataCache through LoginAccountAdapter, with
 * item animations turned off. Tapping a row hands the account to the UserSelectListener and closes
 * the sheet. Deleting a row asks the user API to delete it and removes it from the cache list. The
 * sheet then closes if no accounts remain; otherwise the list's maximum height shrinks to fit.
 * onCreate relies on the views found in createContentView.
 */
package com.dalvafen.modulelogin.business.login.account.usual;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.util.LoginDataCache;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.weight.JARecyclerView;

public class UsualLoginUserDialog extends X35BottomSheetDialog {

    private final UserSelectListener selectListener;
    private JARecyclerView recyclerView;
    private TextView closeView;
    private ConstraintLayout rootLayout;

    public UsualLoginUserDialog(Context context, @NonNull UserSelectListener listener) {
        super(context);
        selectListener = listener;
    }

    @Override
    protected View createContentView(Context context) {
        // Inflated without a parent, so the root's own layout params are not applied; rootLayout
        // is kept for the later ConstraintSet changes.
        rootLayout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.dialog_usual_login_user, null, false);
        recyclerView = rootLayout.findViewById(R.id.rv_usual_user);
        closeView = rootLayout.findViewById(R.id.tv_close);
        return rootLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initList();
        closeView.setOnClickListener(this::onCloseClicked);
    }

    private void initList() {
        LoginAccountAdapter accountAdapter = new LoginAccountAdapter(LoginDataCache.getUsualUserInfos());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(accountAdapter);
        // Zero durations and no change animations make a delete redraw the rows at once; the cast
        // expects the animator to be a SimpleItemAnimator.
        if (recyclerView.getItemAnimator() != null) { //取消动画
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        accountAdapter.setListener(new LoginAccountAdapter.ItemActionListener() {

            @Override
            public void onItemSelected(@Nullable UsualLoginUserInfo info, boolean isDeleteAction) {
                // Selections caused by deletes are forwarded too, so the caller sees the new top
                // account or null, but only taps close the sheet.
                selectListener.onUserSelected(info);

                if (!isDeleteAction) {
                    dismiss();
                }
            }

            @Override
            public void onItemDeleted(@NonNull UsualLoginUserInfo info) {
                // The server delete has no result handler, and the local cache is updated without
                // waiting for it.
                ApiManager.peekInstance().getUserApi().deleteUsualLoginUser(info.getName(), BaseInfo.class, null);
                LoginDataCache.getUsualUserInfos().remove(info);
                if (LoginDataCache.getUsualUserInfos().isEmpty()) {
                    dismiss();
                } else {
                    // Clones the current constraints, changes only the list's max height and
                    // applies them back, so the sheet tracks the remaining count.
                    ConstraintSet set = new ConstraintSet();
                    set.clone(rootLayout);
                    set.constrainMaxHeight(R.id.rv_usual_user, getListHeight());
                    set.applyTo(rootLayout);
                }
            }
        });
    }

    /**
     * Allows 48 dp per row, capped at 7 rows; e.g. 3 accounts give 144 dp and 10 accounts give 336
     * dp, then converted to pixels.
     */
    private int getListHeight() {
        int itemCount = LoginDataCache.getUsualUserInfos().size();
        final int maxCount = 7; //最多按7条计算高度
        if (itemCount > maxCount) {
            itemCount = maxCount;
        }

        return DensityUtils.dp2px(getContext(), itemCount * 48);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * info can be null when the last remaining top row is deleted.
     */
    public interface UserSelectListener {

        /**
         * 选择历史用户名的回调
         *
         * @param info 用户
         */
        void onUserSelected(@Nullable UsualLoginUserInfo info);
    }
}
