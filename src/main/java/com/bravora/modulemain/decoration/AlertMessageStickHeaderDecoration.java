/*
 * Draws day headers in the alert message list and reports which day should show as the pinned
 * header. getItemOffsets reserves headerHeight above every item that starts a new day except
 * position 0, and onDraw paints into that gap: a white band, a background shape rounded on its
 * right end holding the date, and a count string to its right. While drawing, onDraw also tells
 * the StickyHeaderListener which date and count belong at the top, based on how close each header
 * is to the top edge. Both methods act only when the adapter is an X35MessageItemAdapter. Sizes
 * and the text width used for the background are fixed in the constructor.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulesrc.ResourceIds;

public class AlertMessageStickHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * White fill for the whole band in the gap above a new-day item.
     */
    private Paint headerPaint;
    private Paint headerBgPaint;
    private Paint titlePaint;
    private Paint subtitlePaint;
    private int headerHeight;
    private int horizontalPadding;
    /**
     * Width and height of the wider of the sample date and the date label; sets the background
     * width and the text baseline.
     */
    private Rect textBounds;
    private int topPadding;
    private int textGap;
    private StickyHeaderListener listener;

    /**
     * Called from onDraw, possibly more than once per pass; the count argument can be null when an
     * item's count is 0 or less.
     */
    public interface StickyHeaderListener {
        void onHeaderChanged(String currentDate, String currentCount);
    }

    public AlertMessageStickHeaderDecoration(Context context) {
        // Pixel sizes are computed once from the density at construction.
        headerHeight = dpToPx(context, 50);
        horizontalPadding = dpToPx(context, 15);
        topPadding = dpToPx(context, 10);
        textGap = dpToPx(context, 15);

        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(Color.WHITE);

        headerBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerBgPaint.setColor(context.getResources().getColor(R.color.sticky_header_background));

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(DensityUtils.spToPx(context, 18));
        titlePaint.setColor(Color.WHITE);
        subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setTextSize(DensityUtils.spToPx(context, 16));
        subtitlePaint.setColor(context.getResources().getColor(R.color.sticky_header_count_text));

        textBounds = new Rect();
        // Called for its effect on textBounds; the returned width is not used here.
        measureHeaderWidth(context);
    }

    /**
     * Subtracts the adapter's day position from count when it lies in [0, count). Example: count
     * 10 and day position 3 give 7; day position 12 leaves 10. A negative position or null adapter
     * returns count unchanged.
     */
    private int adjustCount(X35MessageItemAdapter adapter, int parentPos, int count) {
        if (parentPos >= 0 && adapter != null) {
            int dispartPos = adapter.getDayPosition(parentPos);
            if (dispartPos >= 0 && dispartPos < count) {
                count -= dispartPos;
            }
        }
        return count;
    }

    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 50 dp at density 2.75 is 137.5 + 0.5, truncated to 138.
        return (int) (dp * scale + 0.5f);
    }

    public int measureHeaderWidth(Context context) {
        Rect date = new Rect();
        String messageCount = context.getString(ResourceIds.sticky_header_date_label);
        // Writes the sample's bounds into the textBounds field; the label's bounds go into a
        // separate Rect for comparison.
        subtitlePaint.getTextBounds("11-11", 0, 5, textBounds);
        subtitlePaint.getTextBounds(messageCount, 0, messageCount.length(), date);
        if (date.width() > textBounds.width()) {
            textBounds = date;
        }
        // Example: text width 80 with padding 41 and gap 41 gives 80 + 82 + 41 = 203.
        return textBounds.width() + horizontalPadding * 2 + textGap;
    }

    public void setListener(StickyHeaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof X35MessageItemAdapter) {
            X35MessageItemAdapter adapter = (X35MessageItemAdapter) parent.getAdapter();
            int pos = parent.getChildLayoutPosition(view);
            // 如果是日期开头的消息，设置顶部留出头部空间
            if (adapter.isNewDayStart(pos) && pos != 0) {
                outRect.top = headerHeight;
            } else {
                outRect.top = 0;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof X35MessageItemAdapter) {
            X35MessageItemAdapter adapter = (X35MessageItemAdapter) parent.getAdapter();
            int childCount = parent.getChildCount();
            boolean headerReported = false;
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildLayoutPosition(child);
                boolean isNewDayStart = adapter.isNewDayStart(position);
                int paddingLeft = parent.getPaddingLeft();
                int paddingRight = parent.getWidth() - parent.getPaddingRight();
                String date = adapter.getDateLabel(position);
                String strMessageCount = parent.getContext().getString(ResourceIds.sticky_header_count_format);
                String formatted = null;
                // formatted stays null for counts of 0 or less, so no count is drawn and the
                // listener receives null.
                if (adapter.getMessageCount(position) > 0) {
                    formatted = String.format(strMessageCount, "" + adjustCount(adapter, position, adapter.getMessageCount(position)));
                }
                // Excluded only when position 0 is also the first child on screen.
                if (isNewDayStart && (position != 0 || i != 0)) {
                    // A header whose item top is at or above 70 px reports its own day to the
                    // listener.
                    if (child.getTop() <= 70) {
                        if (listener != null) {
                            listener.onHeaderChanged(date, formatted);
                        }
                    } else if (!headerReported && child.getTop() > 70) {
                        if (listener != null) {
                            listener.onHeaderChanged(adapter.getDateLabel(position - 1), String.format(strMessageCount, "" + adjustCount(adapter, position - 1, adapter.getMessageCount(position - 1))));
                        }
                    }
                    // Set after the first new-day child, so later ones lower on screen cannot
                    // report their previous day.
                    headerReported = true;

                    // Fills the gap reserved by getItemOffsets above this child.
                    c.drawRect(paddingLeft, child.getTop() - headerHeight, paddingRight, child.getTop(), headerPaint);

                    // Example: text 80, padding 41, paddingLeft 0, gap 41 give 80 + 82 + 41 = 203.
                    int bgWidth = textBounds.width() + (horizontalPadding + paddingLeft) * 2 + textGap;
                    c.drawRoundRect(paddingLeft, child.getTop() - headerHeight + topPadding, bgWidth , child.getTop() - topPadding, +textGap,  textGap, headerBgPaint);
                    // Covers the rounded left corners with a square rect, so only the right end of
                    // the background looks rounded.
                    c.drawRect(paddingLeft, child.getTop() - headerHeight + topPadding, bgWidth - textGap , child.getTop() - topPadding,  headerBgPaint);

                    // Integer division: band top plus half the band plus half the text height puts
                    // the baseline near the band's middle.
                    float textY = child.getTop() - headerHeight + headerHeight / 2 + textBounds.height() / 2;
                    c.drawText(date, paddingLeft + horizontalPadding, textY, titlePaint);

                    if (formatted != null) {
                        // Count text starts horizontalPadding past the background's right edge.
                        c.drawText(formatted, bgWidth + horizontalPadding, textY, subtitlePaint);
                    }
                }
            }
        }
    }
}
