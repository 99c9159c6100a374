/*
 * A row of third-party login icons with a "more" toggle and a tip view placed by the stored login
 * type. setIcons records the layout choice and listener, builds the icons in one of two orders
 * with some hidden behind the toggle, and adds the tip view last. Each child is chained after the
 * previous one as it is created. Toggling the checkbox reveals the hidden icons and repositions
 * the tip through updateTipPosition. Icon clicks come back through onClick, which maps the view id
 * to the listener's callback.
 */
package com.dalvafen.modulelogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;

import com.dalvafen.modulelogin.R;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.cache.PreferenceStore;

import java.util.List;
import java.util.Locale;

public class ThirdpartyLoginView extends ConstraintLayout implements View.OnClickListener {
    private ImageView firstIcon;
    private ImageView secondIcon;
    private ImageView thirdIcon;
    private CheckBox moreCheckBox;
    private TextView tipView;

    /**
     * Set from justifyRight in setIcons. updateTipPosition uses it to know which icons sit behind
     * the toggle.
     */
    private boolean moreFirst = true;
    private IconClickListener listener;

    public ThirdpartyLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private ImageView createIconView(int type) {
        ImageView iconView = new ImageView(getContext());
        // The id encodes the type as type + 10000, for example 10002 for type 2. onClick subtracts
        // the offset to pick the callback, and these ids stay positive for the tip's anchor check.
        iconView.setId(type + 10000);
        iconView.setOnClickListener(this);

        // Layout params must be set before addView, because setChildLayoutParams chains to
        // whichever child is currently last.
        setChildLayoutParams(iconView);
        setIconResource(iconView, type);

        return iconView;
    }

    /**
     * Type 0 is shown first and types 2 and 3 are added hidden. The toggle is appended only if at
     * least one of them exists, so with only type 0 there is no toggle.
     */
    private void addIconsWithMore(boolean hasFirst, boolean hasSecond, boolean hasThird) {
        if (hasFirst) {
            firstIcon = createIconView(0);
            addView(firstIcon);
        }

        if (hasSecond) {
            secondIcon = createIconView(2);
            secondIcon.setVisibility(GONE);
            addView(secondIcon);
        }

        if (hasThird) {
            thirdIcon = createIconView(3);
            thirdIcon.setVisibility(GONE);
            addView(thirdIcon);
        }

        if (hasSecond || hasThird) {
            moreCheckBox = getMoreView();
            setChildLayoutParams(moreCheckBox);
            moreCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onMoreToggledRight(buttonView, isChecked));
            addView(moreCheckBox);
        }
    }

    /**
     * The reverse arrangement: types 2 and 3 are shown and type 0 is added hidden after them. The
     * toggle is appended only when type 0 is present, to reveal it.
     */
    private void addIconsBeforeMore(boolean hasFirst, boolean hasSecond, boolean hasThird) {
        if (hasSecond) {
            secondIcon = createIconView(2);
            addView(secondIcon);
        }

        if (hasThird) {
            thirdIcon = createIconView(3);
            addView(thirdIcon);
        }

        if (hasFirst) {
            firstIcon = createIconView(0);
            firstIcon.setVisibility(GONE);
            addView(firstIcon);
        }

        if (hasFirst) {
            moreCheckBox = getMoreView();
            setChildLayoutParams(moreCheckBox);
            moreCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onMoreToggledLeft(buttonView, isChecked));
            addView(moreCheckBox);
        }
    }

    private void onMoreToggledRight(CompoundButton buttonView, boolean isChecked) {
        if (secondIcon != null) {
            secondIcon.setVisibility(isChecked ? VISIBLE : GONE);
        }
        if (thirdIcon != null) {
            thirdIcon.setVisibility(isChecked ? VISIBLE : GONE);
        }

        updateTipPosition();
    }

    private void onMoreToggledLeft(CompoundButton buttonView, boolean isChecked) {
        if (firstIcon != null) {
            firstIcon.setVisibility(isChecked ? VISIBLE : GONE);
        }
        updateTipPosition();
    }

    private CheckBox getMoreView() {
        // Inflated without a parent, so its layout params come only from setChildLayoutParams. In
        // right-to-left locales it is rotated 180 degrees.
        CheckBox moreView = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.view_thirdparty_login_more, null);
        Locale currentLocale = Locale.getDefault();
        int textDirection = TextUtilsCompat.getLayoutDirectionFromLocale(currentLocale);
        if (textDirection == View.LAYOUT_DIRECTION_RTL) {
            moreView.setRotation(180);
        }
        return moreView;
    }

    private void setIconResource(ImageView iconView, int type) {
        switch (type) {
            case 3:
                iconView.setImageResource(R.drawable.ic_thirdparty_login_third);
                break;
            case 2:
                iconView.setImageResource(R.drawable.ic_thirdparty_login_second);
                break;
            case 0:
                iconView.setImageResource(R.drawable.ic_thirdparty_login_first);
                break;

        }
    }

    private void setChildLayoutParams(View iconView) {
        int currentCount = getChildCount();
        ConstraintLayout.LayoutParams layoutParams = new LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Example: with two children already added, the new view starts at the end of child 1 with
        // a 12 dp gap. The first child is pinned to the parent start. Every child is constrained
        // to both parent top and bottom, with a 32 dp top margin.
        if (currentCount > 0) {
            layoutParams.startToEnd = getChildAt(getChildCount() - 1).getId();
            layoutParams.setMarginStart(DensityUtils.dp2px(getContext(),12));
        } else {
            layoutParams.startToStart = LayoutParams.PARENT_ID;
        }

        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.topMargin = DensityUtils.dp2px(getContext(),32);

        iconView.setLayoutParams(layoutParams);
    }

    /**
     * Requires setIcons to have run, since tipView is created there. The tip is hidden first and
     * shown again only if an anchor is found.
     */
    public void updateTipPosition() {
        //先隐藏提示
        tipView.setVisibility(INVISIBLE);

        int loginType = PreferenceStore.getInstance().getLoginType();
        // A negative stored login type means no tip, so the tip stays hidden.
        if (loginType < 0) {
            return;
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        // Types 3 and 2 anchor to their icon, unless moreFirst is set and the toggle is unchecked;
        // that icon is then hidden, so the tip anchors to the toggle. Type 1 anchors to the first
        // icon, or to the toggle when the first icon is hidden behind an unchecked toggle in the
        // reverse arrangement. Example: moreFirst true, type 3 and toggle unchecked anchors to the
        // toggle; checking it moves the tip to icon 10003.
        switch (loginType) {
            case 3:
                if (thirdIcon != null) {
                    if (moreFirst) {
                        if (moreCheckBox != null && moreCheckBox.isChecked()) {
                            layoutParams.startToStart = thirdIcon.getId();
                        } else {
                            if (moreCheckBox != null) {
                                layoutParams.startToStart = moreCheckBox.getId();
                            }
                        }
                    } else {
                        layoutParams.startToStart = thirdIcon.getId();
                    }
                }
                break;
            case 2:
                if (secondIcon != null) {
                    if (moreFirst) {
                        if (moreCheckBox != null && moreCheckBox.isChecked()) {
                            layoutParams.startToStart = secondIcon.getId();
                        } else {
                            if (moreCheckBox != null) {
                                layoutParams.startToStart = moreCheckBox.getId();
                            }
                        }
                    } else {
                        layoutParams.startToStart = secondIcon.getId();
                    }
                }
                break;
            case 1:
                if (firstIcon != null) {
                    if (moreFirst) {
                        layoutParams.startToStart = firstIcon.getId();
                    } else {
                        if (moreCheckBox != null && moreCheckBox.isChecked()) {
                            layoutParams.startToStart = firstIcon.getId();
                        } else {
                            if (moreCheckBox != null) {
                                layoutParams.startToStart = moreCheckBox.getId();
                            }
                        }
                    }
                }
                break;
        }

        tipView.setLayoutParams(layoutParams);
        // A type with no match leaves startToStart at its unset value, which is not positive, so
        // the tip stays invisible.
        tipView.setVisibility(layoutParams.startToStart > 0 ? VISIBLE : INVISIBLE);
    }

    /**
     * Types other than 0, 2 and 3 are ignored and repeats change nothing. The tip view is added
     * after all icons, so it is always the last child.
     */
    public void setIcons(List<Integer> displays, boolean justifyRight, IconClickListener listener) {
        this.moreFirst = justifyRight;
        this.listener = listener;
        boolean hasFirst = false;
        boolean hasSecond = false;
        boolean hasThird = false;
        for (int type : displays) {
            if (type == 0) {
                hasFirst = true;
            } else if (type == 2) {
                hasSecond = true;
            } else if (type == 3) {
                hasThird = true;
            }
        }

        if (justifyRight) {
            addIconsWithMore(hasFirst, hasSecond, hasThird);
        } else {
            addIconsBeforeMore(hasFirst, hasSecond, hasThird);
        }

        tipView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_thirdparty_login_tip, null);
        tipView.setVisibility(INVISIBLE);
        addView(tipView);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Reverses the offset from createIconView: id 10000 calls the first callback and 10003 the
        // third. An id of 9999 calls onMoreClick, and any other id is ignored.
        int id = v.getId() - 10000;
        switch (id) {
            case -1:
                listener.onMoreClick();
                break;
            case 0:
                listener.onFirstIconClick();
                break;
            case 2:
                listener.onSecondIconClick();
                break;
            case 3:
                listener.onThirdIconClick();
                break;
        }
    }

    public interface IconClickListener {
        void onFirstIconClick();

        void onSecondIconClick();

        void onThirdIconClick();

        void onMoreClick();
    }
}
