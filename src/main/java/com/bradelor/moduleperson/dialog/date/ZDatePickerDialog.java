/*
 * Shows a centred month calendar whose pages are months in an effectively endless ViewPager. The
 * current month sits near Integer.MAX_VALUE, and paging left goes back one month. Four
 * DateFragments are reused in a ring, chosen by page index modulo four. Each page change steps the
 * year and month fields by one, retitles the header and reloads the four fragments around the new
 * page. A day picked in a fragment reaches onDateSelected through DateListenerHolder, which stores
 * its time and passes it to the OnConfirmListener. Cancel reports the stored time to the same
 * listener.
 */
package com.bradelor.moduleperson.dialog.date;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulesrc.ResourceIds;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ZDatePickerDialog extends DialogFragment implements ViewPager.OnPageChangeListener, DateSelectListener {

    private View rootView;

    private Context context;

    /**
     * Holds the time at which initData ran; it is used only to find the current year and month for
     * the page arithmetic.
     */
    private Calendar calendar;

    /**
     * Year and zero-based Calendar.MONTH of the page on screen; they are changed only one step at
     * a time by updateMonthFromPage.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Time in milliseconds that fragments mark as selected and the listener receives; it defaults
     * to the moment the dialog object was created.
     */
    private long selectedTime = System.currentTimeMillis();

    /**
     * Prefixes a slash and pads to two digits, so a zero-based month of 2 printed as month + 1
     * becomes "/03" after the year.
     */
    private DecimalFormat monthFormat = new DecimalFormat("/00");

    /**
     * ViewPager position last handled; updateMonthFromPage compares the new position with it to
     * decide the direction.
     */
    private int currentPage = 0;

    /**
     * Shared by the left and right arrows, so a tap on either within 400 ms of the last accepted
     * tap is dropped.
     */
    private long lastClickTime = 0;

    /***************************************组件************************************/

    @BindView(R2.id.p2)
    DateViewPager mViewPager;

    @BindView(R2.id.B2)
    TextView mTitleDateTv;

    @BindView(R2.id.k2)
    TextView mCancelTv;

    @BindView(R2.id.n2)
    TextView mConfirmTv;

    private List<DateFragment> fragments;

    private DateViewPagerAdapter adapter;

    // 需要填充的文字
    private List<String> dateLabels = new ArrayList<>();

    @BindView(R2.id.u2)
    TextView mSunTv;
    @BindView(R2.id.s2)
    TextView mMonTv;
    @BindView(R2.id.w2)
    TextView mTueTv;
    @BindView(R2.id.x2)
    TextView mWedTv;
    @BindView(R2.id.v2)
    TextView mThuTv;
    @BindView(R2.id.r2)
    TextView mFriTv;
    @BindView(R2.id.t2)
    TextView mSatTv;

    /**
     * Receives both cancel and confirm; the clicked view tells the caller which one fired.
     */
    private OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm(View clickedView, long timeMillis);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * In landscape the dialog takes 90% of the screen height, and in portrait a fixed 344 dp; the
     * width wraps the content. The context field must already be set, which onCreateView does
     * before onStart runs.
     */
    private void adjustWindowSize(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        Window win = getDialog().getWindow();
        if (win != null) {
            WindowManager.LayoutParams attr = win.getAttributes();
            attr.gravity = Gravity.CENTER;
            attr.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                attr.height = (int) (dm.heightPixels * 0.9f);
            } else {
                attr.height = DensityUtils.dp2px(context, 344f);
            }
            win.setAttributes(attr);
            // A transparent window background lets the layout draw its own background and corners.
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The adapter and the page listener are attached before setCurrentItem so the first position
     * is served by the four reused fragments.
     */
    private void initData(){
        fragments = new ArrayList<>();
        fragments.add(new DateFragment());
        fragments.add(new DateFragment());
        fragments.add(new DateFragment());
        fragments.add(new DateFragment());

        adapter = new DateViewPagerAdapter(getChildFragmentManager());
        adapter.setFragments(fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);

        calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));

        Calendar selectCal = Calendar.getInstance();
        selectCal.setTime(new Date(selectedTime));

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int selectYear = selectCal.get(Calendar.YEAR);
        int selectMonth = selectCal.get(Calendar.MONTH);

        // Pages count back from near Integer.MAX_VALUE, one page per month before now
        currentPage = Integer.MAX_VALUE - 1 - ((currentYear - selectYear) * 12 + (currentMonth - selectMonth));
        mViewPager.setCurrentItem(currentPage);

        // These fields are assigned after setCurrentItem, so they hold the selected date whatever
        // the page listener did during that call.
        year = selectCal.get(Calendar.YEAR);
        month = selectCal.get(Calendar.MONTH);
        day = selectCal.get(Calendar.DAY_OF_MONTH);

        Log.i("ZDatePickerDialog", "initData: ----->"+year+"\t"+month+"\t"+day);

        mTitleDateTv.setText(year+monthFormat.format(month+1));

        mCancelTv.setText(ResourceIds.CANCEL);
        mConfirmTv.setText(ResourceIds.CONFIRM);

        // Registers this dialog so a day tapped in any DateFragment ends up in onDateSelected.
        DateListenerHolder.getInstance().setListener(this);

        updateFragments(currentPage);

    }

    /**
     * In right-to-left locales the two arrow views are rotated 180 degrees so that left still
     * points back in time.
     */
    private void initWeekdayLabels(){
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
            rootView.findViewById(R.id.y2).setRotation(180f);
            rootView.findViewById(R.id.A2).setRotation(180f);
        }
        mSunTv.setText(context.getResources().getString(ResourceIds.SUNDAY));
        mMonTv.setText(context.getResources().getString(ResourceIds.MONDAY));
        mTueTv.setText(context.getResources().getString(ResourceIds.TUESDAY));
        mWedTv.setText(context.getResources().getString(ResourceIds.WEDNESDAY));
        mThuTv.setText(context.getResources().getString(ResourceIds.THURSDAY));
        mFriTv.setText(context.getResources().getString(ResourceIds.FRIDAY));
        mSatTv.setText(context.getResources().getString(ResourceIds.SATURDAY));
    }

    /**
     * A month above 11 becomes month 0 of the next year, and a month below 0 becomes month 11 of
     * the previous year. The fragment in the given slot then gets the labels, the year and month,
     * and the selected time.
     */
    private void updateFragment(int year, int month, int index){
        int newYear = year;
        int newMonth = month;
        if (newMonth > 11){
            newYear += 1;
            newMonth = 0;
        }
        else if (newMonth < 0){
            newYear -= 1;
            newMonth = 11;
        }

        // Any exception from the fragment calls is printed and swallowed, so one failing slot does
        // not stop the others from updating.
        try {
            Log.d("ZDatePickerDialog", "updateFragment: ----->"+newYear+"\t"+newMonth+"\t"+index);
            fragments.get(index).setDateLabels(dateLabels);
            fragments.get(index).setYearMonth(newYear,newMonth);
            fragments.get(index).setSelectedTime(selectedTime);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the four ring slots with the month shown, the next month, and the previous two. For
     * example, page Integer.MAX_VALUE - 4 gives slots 3, 0, 2 and 1.
     */
    private void updateFragments(int page){
        int index1 = page % fragments.size();
        int index2 = (page + 1) % fragments.size();
        int index3 = (page - 1) % fragments.size();
        int index4 = (page - 2) % fragments.size();

        updateFragment(year, month,index1);
        updateFragment(year, month + 1, index2);
        updateFragment(year, month - 1, index3);
        updateFragment(year, month - 2, index4);
    }

    /**
     * Moves exactly one month forward if the position grew and one back otherwise, whatever the
     * distance. currentPage is updated last because the comparison needs the old value.
     */
    private void updateMonthFromPage(int position) {
        if (position > currentPage) {
            month++;
            if (month > 11) {
                month = 0;
                year++;
            }
        } else {
            month--;
            if (month < 0) {
                month = 11;
                year--;
            }
        }
        mTitleDateTv.setText(year + monthFormat.format(month + 1));
        updateFragments(position);
        currentPage = position;
    }

    /**
     * Uses the confirm view as the clicked view, so the listener cannot tell a tapped day from a
     * press on confirm.
     */
    @Override
    public void onDateSelected(DateInfo info) {
        selectedTime = info.getTimeMillis();

        onClickConfirm(mConfirmTv);
    }

    /**
     * Reports the current selectedTime through onConfirm, exactly as confirm does; only the view
     * passed differs.
     */
    @OnClick(R2.id.k2)
    void onClickCancel(View view) {
        if (listener != null) {
            listener.onConfirm(view, selectedTime);
        }
    }

    @OnClick(R2.id.n2)
    void onClickConfirm(View view) {
        if (listener != null) {
            listener.onConfirm(view, selectedTime);
        }
    }

    /**
     * A tap within 400 ms of the previous accepted arrow tap is ignored; otherwise the pager
     * animates one page back.
     */
    @OnClick(R2.id.y2)
    void onClickLeft(View view) {
        long currentClick = System.currentTimeMillis();
        if (currentClick - lastClickTime < 400) return;
        lastClickTime = currentClick;
        int current = mViewPager.getCurrentItem();
        if (current > 0) {
            mViewPager.setCurrentItem(current - 1, true);
        }
    }

    @OnClick(R2.id.A2)
    void onClickRight(View view) {
        // Uses the same throttle as the left arrow.
        long currentClick = System.currentTimeMillis();
        if (currentClick - lastClickTime < 400) return;
        lastClickTime = currentClick;
        int current = mViewPager.getCurrentItem();
        if (current < adapter.getCount()) {
            mViewPager.setCurrentItem(current + 1, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustWindowSize();//在横竖屏切换的时候需要重置宽高
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context must be captured before initData and initWeekdayLabels, which read resources
        // through it.
        context = getContext();
        rootView = inflater.inflate(R.layout.i0, null);
        // Binding must happen before initData, which uses the bound pager and text views.
        ButterKnife.bind(this, rootView);

        initData();
        initWeekdayLabels();

        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d("ZDatePickerDialog", "onPageScrollStateChanged: ---->"+state+"\t"+currentPage);
        // State 0 is ViewPager.SCROLL_STATE_IDLE; once the scroll settles, the fragment in the
        // current page's slot is refreshed.
        if (state == 0) {
            fragments.get(currentPage % fragments.size()).refresh();
        }
    }

    @Override
    public void onPageSelected(int position) {
        Log.d("ZDatePickerDialog", "onPageSelected: ------>"+position+"\t"+(position % fragments.size())+"\t"+Integer.MAX_VALUE+"\t"+currentPage);
        updateMonthFromPage(position);
    }

    @Override
    public void onStart() {
        super.onStart();
        adjustWindowSize();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

}
