/*
 * Provides a weekly hour-of-day picker. Seven tabs choose a day, and a six-column grid of hour
 * cells, fed by HourIndicateRecyclerAdapter, shows and edits that day's value. The schedule list
 * holds one int per day, indexed by tab position; bit h set means hour h is chosen, so 0xFFFFFF
 * means all 24 hours. Taps, drags, the select-all button and the copy dialog each write into
 * schedule at the selected tab, and switching tabs loads that day back into the adapter. Call
 * setInitSchedule before tabs switch or select-all is pressed, since those paths read schedule
 * without a null check, and call setShowContext before the copy button, since the dialog is shown
 * with the stored fragment manager.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.bravora.commonutils.dialog.BottomListDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.HourIndicateRecyclerAdapter;
import com.bravora.modulemain.decoration.PIRScheduleDecoration;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class WeekHourCheckView extends LinearLayout {

    private DragRecyclerView recyclerView;
    private HourIndicateRecyclerAdapter adapter;
    private TabLayout tabLayout;
    private Button selectAllButton;
    private Button copyWeekButton;
    /**
     * Mirrors whether the selected day is fully chosen. toggleSelectAll reads it to decide which
     * way to flip, and setAllSelected keeps the button text in step with it.
     */
    private boolean allSelected = false;
    /**
     * This is the caller's list itself, not a copy, so every edit made here is visible through the
     * caller's reference and through getSchedule. It needs an entry for each of the seven days
     * that the tabs and copy targets index.
     */
    private List<Integer> schedule;
    /**
     * Holds the day index for each row of the copy dialog, which leaves out the selected day. For
     * example, with tab 2 selected it is [0, 1, 3, 4, 5, 6], so dialog row 2 means day 3.
     */
    private List<Integer> copyTargets;
    private BottomListDialog copyDialog;
    private FragmentManager fragmentManager;
    /**
     * Set through setNestedScrollingEnabled. When true, a touch-down on the grid asks the parent
     * to stop intercepting, so a scrolling parent does not take over a drag.
     */
    private boolean nestedScrollingEnabled;

    /**
     * Tab titles, one per day in tab order; the array length sets how many tabs are added.
     */
    private static final int[] dayTitleResIds = {
            ResourceIds.b3, ResourceIds.V2, ResourceIds.W2, ResourceIds.X2,
            ResourceIds.Y2, ResourceIds.Z2, ResourceIds.a3
    };

    /**
     * Day names for the copy dialog rows, indexed by the same day position as the tabs.
     */
    private static final int[] dayNameResIds = {
            ResourceIds.hb, ResourceIds.bb, ResourceIds.cb, ResourceIds.db,
            ResourceIds.eb, ResourceIds.fb, ResourceIds.gb
    };

    public WeekHourCheckView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekHourCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Inflation must come before initViews, which looks the children up by id. initViews must
        // come before bindListeners, because the listeners attach to the adapter and views it
        // creates.
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.F5, this);
        initViews();
        bindListeners();
    }

    /**
     * Decides by the allSelected flag rather than by scanning cells. It then marks every cell and
     * writes the whole day at once: 0xFFFFFF for bits 0 through 23, or 0 for none.
     */
    private void toggleSelectAll() {
        int selectedPos = tabLayout.getSelectedTabPosition();
        if (!allSelected) {
            setAllSelected(true);
            for (int i = 0; i < adapter.getItems().size(); i++) {
                adapter.setItemChecked(i, true);
            }
            schedule.set(selectedPos, 0xFFFFFF);
        } else {
            setAllSelected(false);
            for (int i = 0; i < adapter.getItems().size(); i++) {
                adapter.setItemChecked(i, false);
            }
            schedule.set(selectedPos, 0);
        }
        // Cells were changed one by one with setItemChecked, so one full refresh redraws them
        // together.
        adapter.notifyDataSetChanged();
    }

    private void showCopyWeekDialog() {
        // The dialog and its listener are created on the first click and reused on later ones.
        if (copyDialog == null) {
            copyDialog = new BottomListDialog();
            copyDialog.setSelectionListener(new BottomListDialog.SelectionListener() {
                @Override
                public void onSelectionConfirmed(String tag, List<Integer> selectedIndices) {
                    onCopyWeekSelected(tag, selectedIndices);
                }
            });
        }
        // Rebuilt on every show because the selected day, and so the omitted row, can differ each
        // time.
        if (copyTargets == null) {
            copyTargets = new ArrayList<>();
        } else {
            copyTargets.clear();
        }
        List<BottomListDialog.ListItem> items = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            BottomListDialog.ListItem item = new BottomListDialog.ListItem();
            if (i != tabLayout.getSelectedTabPosition()) {
                copyTargets.add(i);
                item.setText(getResources().getString(dayNameResIds[i]));
                item.setChecked(false);
                items.add(item);
            }
        }
        copyDialog.setTitle(getResources().getString(ResourceIds.mc));
        // Items carry no day index of their own; onCopyWeekSelected maps a chosen row back to a
        // day through copyTargets.
        copyDialog.setItems(items, 1);
        // This tag must match the one onCopyWeekSelected checks, or the choice is ignored.
        copyDialog.show(fragmentManager, "CopyWeek");
    }

    private void bindListeners() {
        recyclerView.setOnDragChangeListener(new DragRecyclerView.OnDragChangeListener() {
            @Override
            public void onDragChanged(int pos, boolean isSelected, boolean dragFinished) {
                // Cells follow the finger during the drag, but schedule is written only once the
                // drag ends, using the adapter's combined bits.
                adapter.setItemChecked(pos, isSelected);
                if (dragFinished) {
                    int currentDay = tabLayout.getSelectedTabPosition();
                    int bits = adapter.getCurrentBits();
                    if (schedule != null) {
                        schedule.set(currentDay, bits);
                    }
                    // A drag can fill or empty the whole day, so the button state is recomputed
                    // from the cells.
                    setAllSelected(adapter.isAllChecked());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onDragStart(int pos) {
                // Lets the adapter refuse to start a drag on a given cell.
                return adapter.isDragEnabled(pos);
            }
        });

        adapter.setHourSelectListener(new HourIndicateRecyclerAdapter.HourSelectListener() {
            @Override
            public boolean onHourSelect(boolean isChecked, int hour) {
                if (schedule == null) {
                    return false;
                }
                int currentDay = tabLayout.getSelectedTabPosition();
                // Works on the stored day value rather than the adapter's bits, setting or
                // clearing only the bit for this hour.
                int dayBits = schedule.get(currentDay);
                int updatedBits = updateHourBits(dayBits, isChecked, hour);
                schedule.set(currentDay, updatedBits);
                return false;
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabView = (TextView) tab.getCustomView();
                if (tabView != null) {
                    tabView.setTextColor(getResources().getColor(R.color.B));
                }
                // Loads the newly selected day into the grid and syncs the select-all button with
                // it.
                int currentBits = schedule.get(tab.getPosition());
                adapter.setBits(currentBits);
                Log.e("TAG", "========: " + currentBits);
                setAllSelected(currentBits == 0xFFFFFF);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabView = (TextView) tab.getCustomView();
                if (tabView != null) {
                    tabView.setTextColor(getResources().getColor(R.color.E0));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        selectAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });

        copyWeekButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCopyWeekDialog();
            }
        });

        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the down event claims the gesture. Up, cancel and outside always
                        // release it, even when nested scrolling is off.
                        if (nestedScrollingEnabled) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_UP:
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves each event to the RecyclerView's own handling, so
                // dragging over cells still works.
                return false;
            }
        });
    }

    private void initViews() {
        recyclerView = (DragRecyclerView) findViewById(R.id.Su);
        selectAllButton = (Button) findViewById(R.id.t1);
        copyWeekButton = (Button) findViewById(R.id.x1);
        tabLayout = (TabLayout) findViewById(R.id.fz);
        adapter = new HourIndicateRecyclerAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Six columns per row; the decoration is given the same column count.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6, GridLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new PIRScheduleDecoration(getContext(), 6));
        recyclerView.setHasFixedSize(true);
        copyWeekButton.setText(getResources().getString(ResourceIds.lc));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.B));

        for (int i = 0; i < dayTitleResIds.length; i++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER;
            TextView tabView = new TextView(getContext());
            // Tab 0 starts in the selected color. Tabs are added before bindListeners registers
            // the tab listener, so onTabSelected never runs to color the first tab.
            tabView.setTextColor(getResources().getColor(i == 0 ? R.color.B : R.color.E0));
            tabView.setText(dayTitleResIds[i]);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t));
            tabView.setGravity(Gravity.CENTER);
            tabView.setLayoutParams(params);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }

        // The grid has no width until layout, so the width is read in a posted task. The adapter
        // is then set again so its cells are rebuilt using that width.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int recyclerWidth = recyclerView.getWidth();
                adapter.setWidth(recyclerWidth);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    private void onCopyWeekSelected(String tag, List<Integer> selectedIndices) {
        // Nothing happens for an empty tag or a null selection.
        if (TextUtils.isEmpty(tag) || selectedIndices == null) {
            return;
        }
        try {
            if ("CopyWeek".equals(tag)) {
                if (copyTargets == null || copyTargets.isEmpty()) {
                    return;
                }
                int currentDay = tabLayout.getSelectedTabPosition();
                // Copies the selected day's value to each chosen day. For example, with tab 2
                // selected and rows 0 and 2 chosen, days 0 and 3 get day 2's bits. Any exception,
                // such as a null schedule or an index beyond copyTargets, is printed and dropped,
                // and days already copied stay changed.
                int dayBits = schedule.get(currentDay);
                for (Integer idx : selectedIndices) {
                    Integer targetDay = copyTargets.get(idx);
                    schedule.set(targetDay, dayBits);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAllSelected(boolean selected) {
        allSelected = selected;
        selectAllButton.setText(getResources().getString(selected ? ResourceIds.N : ResourceIds.o1));
    }

    public List<Integer> getSchedule() {
        return schedule;
    }

    public void setInitSchedule(List<Integer> scheduleList) {
        schedule = scheduleList;
        if (!scheduleList.isEmpty()) {
            // Shows day 0 because the first tab is the one selected at start. An empty list leaves
            // the grid as it was, and a null list throws on isEmpty.
            setAllSelected(schedule.get(0) == 0xFFFFFF);
            adapter.setBits(schedule.get(0));
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingEnabled = enabled;
    }

    public void setShowContext(AppCompatActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public void setShowContext(Fragment fragment) {
        // The fragment variant uses the child fragment manager, so the dialog is shown within that
        // fragment.
        fragmentManager = fragment.getChildFragmentManager();
    }

    private int updateHourBits(int originalBits, boolean isSelected, int hour) {
        // Hours outside 0 to 23 return -1 instead of a bit pattern.
        if (hour < 0 || hour > 23) {
            return -1;
        }
        int result;
        if (isSelected) {
            // Sets only the bit for this hour; for example, hour 3 applied to 0 gives 0b1000.
            result = originalBits | (1 << hour);
        } else {
            // Builds a 24-bit mask of ones with only bit hour cleared. Each pass shifts left and
            // adds a one, except at pass 23 - hour, whose zero ends up at bit hour after the
            // remaining shifts. For hour 0 the skipped pass is the last one, giving 0xFFFFFE. The
            // mask also clears any bits above 23.
            int mask = 0;
            for (int i = 0; i < 24; i++) {
                mask <<= 1;
                if (i != 23 - hour) {
                    mask = mask | 1;
                }
            }
            result = originalBits & mask;
        }
        return result;
    }

}
