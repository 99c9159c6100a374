/*
 * Month-calendar dialog built on an endless pager that cycles through three day-grid fragments,
 * with a GMT Calendar tracking which month is shown. onCreateView binds the views, builds the
 * pager, then fills the slots and the title. Each page change moves the calendar one month forward
 * or back, then rebinds the current slot and both neighbours. Picking a day arrives through
 * ListenerHub, stores that day's time in baseTime and fires the confirm path. Both the cancel and
 * confirm buttons report baseTime to the ConfirmListener.
 */
package com.bravora.modulemain.dialog.date;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.pojo.TimeBarInfo;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.ResourceIds;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ZDatePickerDialog extends DialogFragment implements ViewPager.OnPageChangeListener, DateSelectListener {

    @BindView(R2.id.A6)
    TextView mTitleDateTv;
    @BindView(R2.id.V5)
    DateViewPager mViewPager;
    @BindView(R2.id.E5)
    TextView mCancelTv;
    @BindView(R2.id.M5)
    TextView mConfirmTv;
    @BindView(R2.id.e6)
    TextView mSunTv;
    @BindView(R2.id.c6)
    TextView mMonTv;
    @BindView(R2.id.g6)
    TextView mTueTv;
    @BindView(R2.id.h6)
    TextView mWedTv;
    @BindView(R2.id.f6)
    TextView mThuTv;
    @BindView(R2.id.b6)
    TextView mFriTv;
    @BindView(R2.id.d6)
    TextView mSatTv;

    @BindView(R2.id.j6)
    ImageView mDialogLeftIv;
    @BindView(R2.id.s6)
    ImageView mDialogRightIv;



    private Context context;

    private ConfirmListener confirmListener;

    private DecimalFormat dateFormat;

    private List<DateFragment> fragments;

    /**
     * Handed to every fragment in bindFragment and reported unchanged by both buttons.
     */
    private long baseTime; // current time shifted to the local time zone, replaced by the selected date

    /**
     * Shared by both arrows, so a left click followed by a right click within 400 ms also drops
     * the second one.
     */
    private long lastClickTime;

    private Calendar calendar;
    private DateViewPagerAdapter pagerAdapter;


    /**
     * Last pager position handled; updatePage compares it with the new position to tell the swipe
     * direction.
     */
    private int currentPosition;

    private List<TimeBarInfo> timeBarInfos = new ArrayList<>();

    public ZDatePickerDialog() {
        // Adding the raw offset, which leaves out daylight saving, lets the GMT calendar in
        // initPager read local wall-clock fields: with a +8 h offset, 20:00 UTC reads as 04:00 on
        // the following day.
        baseTime = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWindowSize();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context is taken from the first inflater only and is kept for later calls such as
        // updateWindowSize.
        if (context == null) {
            context = inflater.getContext();
        }

        View mView = inflater.inflate(R.layout.p1, container, false);

        // Binding has to come first because initPager and initViews use the bound views; initPager
        // must also run before initViews, which reads the pager position and the calendar.
        ButterKnife.bind(this, mView);
        initPager();
        initViews();
        return mView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            // Removes the page listener and moves the pager back to the middle position while the
            // dialog is dismissed.
            mViewPager.setCurrentItem(1073741823);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updatePage(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onStart() {
        super.onStart();
        updateWindowSize();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes any earlier instance before showing again; any exception, such as a commit
            // after state was saved, is printed and swallowed, so the dialog may simply not
            // appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSelected(DateItem item) {
        // A day tap confirms at once, passing mConfirmTv as the clicked view together with the
        // tapped day's time.
        baseTime = item.getTimeMillis();
        onClickConfirm(mConfirmTv);
    }

    @OnClick(R2.id.E5)
    void onClickCancel(View view) {
        // Reports the same baseTime as confirm, so a listener can tell the two apart only by the
        // view it receives.
        if (confirmListener != null) {
            confirmListener.onConfirm(view, baseTime);
        }
    }

    @OnClick(R2.id.M5)
    void onClickConfirm(View view) {
        if (confirmListener != null) {
            confirmListener.onConfirm(view, baseTime);
        }
    }

    @OnClick(R2.id.j6)
    void onClickLeft(View view) {

        long time = System.currentTimeMillis();
        // Clicks that come less than 400 ms after the last accepted arrow click are ignored.
        if (time - lastClickTime < 400) {
            return;
        }
        lastClickTime = time;

        int position = mViewPager.getCurrentItem();
        if (position > 0) {
            mViewPager.setCurrentItem(position - 1, true);
        }
    }

    @OnClick(R2.id.s6)
    void onClickRight(View view) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 400) {
            return;
        }
        lastClickTime = time;

        int position = mViewPager.getCurrentItem();
        // pagerAdapter.getCount() is Integer.MAX_VALUE, so this bound only matters at the very
        // last position.
        if (position < pagerAdapter.getCount()) {
            mViewPager.setCurrentItem(position + 1, true);
        }
    }

    /**
     * position % 3 picks the fragment slot that shows this page. On a page change, a smaller
     * position than the last one moves back a month, and anything else moves forward: month 0 of
     * year Y going back becomes month 11 of year Y-1. The init path only binds the fragments and
     * leaves the calendar as it is.
     */
    private void updatePage(int position, boolean init) {
        int index = position % 3;
        int year = calendar.get(Calendar.YEAR);

        int month = calendar.get(Calendar.MONTH);
        if (init) {
            updateFragments(index, year, month);
        } else {
            if (currentPosition > position) {
                if (--month < 0) {
                    month = 11;
                    year--;
                }
            } else {
                if (++month > 11) {
                    month = 0;
                    year++;
                }
            }
            currentPosition = position;
            updateFragments(index, year, month);
            // Setting day 1 keeps the stored day from rolling into the next month when the new
            // month is shorter, and makes the calendar hold the month now on screen for the next
            // shift.
            calendar.set(year, month, 1);
        }
        updateTitle();
    }

    /**
     * Needs context to be set already, which onCreateView does. In landscape the height is capped
     * at 90% of the screen, so 1080 px becomes 972 px; a ColorDrawable with value 0 gives the
     * window a fully transparent background.
     */
    private void updateWindowSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        Window mWindow = getDialog().getWindow();
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;

            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.height = (int) (dm.heightPixels * 0.9f);
            } else {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }

            mWindow.setAttributes(params);
            mWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    private void initPager() {
        fragments = new ArrayList<>();
        // Three fragments, each given its slot number 0, 1 or 2 as the INDEX argument, which
        // matches the % 3 used to choose slots.
        for (int i = 0; i < 3; i++) {
            DateFragment fragment = new DateFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("INDEX", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pagerAdapter = new DateViewPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(pagerAdapter);
        // 1073741823 is Integer.MAX_VALUE / 2, leaving room to page far in either direction, and
        // 1073741823 % 3 = 0, so the first fragment shows first.
        mViewPager.setCurrentItem(1073741823);
        // A GMT calendar applied to the offset-shifted baseTime yields the local year and month
        // without applying the zone a second time.
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTime(new Date(baseTime));
        // Pads the month to two digits, so 3 becomes "03".
        dateFormat = new DecimalFormat("00");
        // The hub keeps only one listener, so day taps reach whichever dialog registered last.
        ListenerHub.getInstance().setListener(this);
        // Added after setCurrentItem, so the initial positioning does not trigger onPageSelected.
        mViewPager.addOnPageChangeListener(this);
    }


    private void initViews() {
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        // In right-to-left locales the arrows are flipped so that they point the way the pager
        // moves.
        if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL) {
            mDialogLeftIv.setRotation(180);
            mDialogRightIv.setRotation(180);
        }
        mSunTv.setText(context.getResources().getString(ResourceIds.sunday));
        mMonTv.setText(context.getResources().getString(ResourceIds.monday));
        mTueTv.setText(context.getResources().getString(ResourceIds.tuesday));
        mWedTv.setText(context.getResources().getString(ResourceIds.wednesday));
        mThuTv.setText(context.getResources().getString(ResourceIds.thursday));
        mFriTv.setText(context.getResources().getString(ResourceIds.friday));
        mSatTv.setText(context.getResources().getString(ResourceIds.saturday));

        mCancelTv.setText(ResourceIds.cancel);
        mConfirmTv.setText(ResourceIds.confirm);

        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        if (params != null) {
            // 240 dp, which is room for 8 rows of 30 dp.
            params.height = DensityUtils.dpToPx(context, 30 * 8);
            mViewPager.setLayoutParams(params);
        }

        currentPosition = mViewPager.getCurrentItem();
        updatePage(currentPosition, true);
    }

    /**
     * Slots that are out of range are skipped and any exception is printed and swallowed. Each
     * fragment receives the same timeBarInfos list and the current baseTime before its year and
     * month.
     */
    private void bindFragment(int year, int month, int position) {
        try {
            if (fragments == null || fragments.size() <= position) return;
            DateFragment fragment = fragments.get(position);
            if (fragment != null) {
                fragment.setTimeBarInfos(timeBarInfos);
                fragment.setBaseTime(baseTime);
                fragment.setYearMonth(year, month);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The current slot gets the given month, slot (current + 1) % 3 gets the next month and the
     * slot before it gets the previous month. For example, current 0 showing month 11 of year Y
     * gives slot 1 month 0 of Y+1 and slot 2 month 10 of Y, so both neighbours are ready for a
     * swipe either way.
     */
    private void updateFragments(int current, int year, int month) {
        bindFragment(year, month, current);

        int index = (current + 1) % 3;

        int y1 = year, m1 = month + 1;
        if (m1 > 11) {
            m1 = 0;
            y1 += 1;
        }
        bindFragment(y1, m1, index);

        index = current - 1;
        if (index < 0) {
            index = 3 - 1;
        }

        int y2 = year, m2 = month - 1;
        if (m2 < 0) {
            m2 = 11;
            y2 -= 1;
        }
        bindFragment(y2, m2, index);
    }

    /**
     * Writes the year followed directly by the two-digit month with no separator: month index 2 of
     * year Y becomes "Y03".
     */
    private void updateTitle() {
        if (calendar == null) return;

        int year = calendar.get(Calendar.YEAR); // get the year
        int month = calendar.get(Calendar.MONTH) + 1; // get the month
        calendar.get(Calendar.DAY_OF_MONTH);

        String auxMonthStr = dateFormat.format(month);
        mTitleDateTv.setText(String.format("%1$s%2$s", year, auxMonthStr));
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Receives the clicked view and the baseTime in effect at that moment.
     */
    public interface ConfirmListener {

        void onConfirm(View view, long time);
    }
}
