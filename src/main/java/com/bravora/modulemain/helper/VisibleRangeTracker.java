/*
 * Turns scroll events from a RecyclerView with a LinearLayoutManager into per-position notices:
 * each scroll reads the first and last visible positions, drops empty or position-0-only ranges,
 * and dispatchRangeChange diffs the range against the one stored last time, calling onRangeAdded
 * or onRangeRemoved once for every position that entered or left. The first range after
 * construction or reset is reported as a single added call. Nothing is reported until
 * setEnabled(true), and attachTo must be called for events to arrive.
 */
package com.bravora.modulemain.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 跟踪RecyclerView显示范围的帮助类
 */
public class VisibleRangeTracker {

    /**
     * -1 marks that no range is stored yet; lastLastVisible is meaningful only once
     * lastFirstVisible is set.
     */
    private int lastFirstVisible = -1;
    private int lastLastVisible;

    private boolean enabled;

    private OnRangeChangeListener rangeListener;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Assumes a LinearLayoutManager; any other manager type fails this cast.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (null != layoutManager) {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Accepts a range spanning several items, or a single item above position 0; an
                // empty list reports -1 for both and is skipped.
                if ((lastVisibleItem - firstVisibleItem > 0 && lastVisibleItem != 0) || ((lastVisibleItem == firstVisibleItem) && lastVisibleItem > 0)) {
                    dispatchRangeChange(firstVisibleItem, lastVisibleItem);
                }
            }
        }
    };

    private void dispatchRangeChange(int newFirst, int newLast) {
        // While disabled the stored range is not updated either, so the next enabled call diffs
        // against the last range seen while enabled.
        if (!enabled) {
            return;
        }
        if (newLast - newFirst > 0 || ((newLast == newFirst) && newLast != 0)) {
            if (lastFirstVisible == -1) {
                lastFirstVisible = newFirst;
                lastLastVisible = newLast;
                if (null != rangeListener) {
                    // First range: one call with old equal to new and appendIdx set to newLast,
                    // not one call per visible position.
                    rangeListener.onRangeAdded(newFirst, newLast, newFirst, newLast, newLast);
                }
            } else {
                // Start edge: moving forward reports each position from the old start up to
                // newFirst - 1 as removed, moving back reports newFirst up to the old start - 1 as
                // added. Example: old 2..5 to new 4..7 removes 2 and 3.
                if (newFirst != lastFirstVisible) {
                    if (newFirst > lastFirstVisible) {
                        for (int i = lastFirstVisible; i < newFirst; ++i) {
                            if (null != rangeListener) {
                                rangeListener.onRangeRemoved(newFirst, newLast, lastFirstVisible, lastLastVisible, i);
                            }
                        }
                    } else {
                        for (int i = newFirst; i < lastFirstVisible; ++i) {
                            if (null != rangeListener) {
                                rangeListener.onRangeAdded(newFirst, newLast, lastFirstVisible, lastLastVisible, i);
                            }
                        }
                    }
                    // Updated before the end-edge pass, so those callbacks receive the new start
                    // as oldFirst.
                    lastFirstVisible = newFirst;
                }
                // End edge: positions oldLast + 1 through newLast are added when the range grows,
                // newLast + 1 through oldLast removed when it shrinks. Continuing the example, 5
                // to 7 adds 6 and 7.
                if (newLast != lastLastVisible) {
                    if (newLast > lastLastVisible) {
                        for (int i = lastLastVisible; i < newLast; ++i) {
                            if (null != rangeListener) {
                                rangeListener.onRangeAdded(newFirst, newLast, lastFirstVisible, lastLastVisible, i + 1);
                            }
                        }
                    } else {
                        for (int i = newLast; i < lastLastVisible; ++i) {
                            if (null != rangeListener) {
                                rangeListener.onRangeRemoved(newFirst, newLast, lastFirstVisible, lastLastVisible, i + 1);
                            }
                        }
                    }
                    lastLastVisible = newLast;
                }
            }
        }
    }

    /**
     * 重置显示范围追踪，将重置显示起始范围下标
     */
    public void reset() {
        // The next accepted range becomes the new baseline and is reported as a single added call.
        lastFirstVisible = -1;
        lastLastVisible = 0;
    }

    /**
     * 设置显示范围追踪可用状态
     *
     * @param enabled true - 可用;false - 不可用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置范围变动监听器
     */
    public void setRangeListener(OnRangeChangeListener listener) {
        this.rangeListener = listener;
    }

    /**
     * 将范围变动追踪器与指定RecyclerView连接
     *
     * @param recyclerView RecyclerView
     */
    public void attachTo(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * RecyclerView显示范围发生范围变动的监听器
     */
    public interface OnRangeChangeListener {

        /**
         * 有条目显示追加
         *
         * @param newFirst  新的显示范围起始position
         * @param newLast   新的显示范围结束position
         * @param oldFirst  旧的显示范围起始position
         * @param oldLast   旧的显示范围结束position
         * @param appendIdx 追加的position
         */
        void onRangeAdded(int newFirst, int newLast, int oldFirst, int oldLast, int appendIdx);

        /**
         * 有条目显示移除
         *
         * @param newFirst  新的显示范围起始position
         * @param newLast   新的显示范围结束position
         * @param oldFirst  旧的显示范围起始position
         * @param oldLast   旧的显示范围结束position
         * @param removeIdx 移除的position
         */
        void onRangeRemoved(int newFirst, int newLast, int oldFirst, int oldLast, int removeIdx);

    }

}
