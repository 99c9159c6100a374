/*
 * Lays out a multi-column grid whose items are grouped under titled headers, and keeps the current
 * group's title pinned at the top. A HeaderProvider describes each adapter position: getSpanType
 * encodes group starts and the column, isLastInGroup signals when the pinned header must be pushed
 * up, and getHeaderTitle supplies the text. getItemOffsets turns the span type into side margins
 * and a top gap of spacing or headerHeight. onDrawOver then fills those headerHeight gaps and the
 * pinned slot through drawHeader.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

import java.util.Locale;

public class VideoBackupStickyHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    private static final int TEXT_COLOR = R.color.w0;
    private static final int BACKGROUND_COLOR = R.color.f0;
    private static final int TEXT_SIZE = R.dimen.r;
    private static final int HEADER_HEIGHT = R.dimen.o;
    private static final int SPACING = R.dimen.p;
    private static final int TEXT_PADDING = R.dimen.q;

    private float textPadding;

    private HeaderProvider provider;

    private int headerHeight;
    private int spacing;
    private int columnCount;

    private Paint backgroundPaint;

    private TextPaint textPaint;
    private float textSize;
    private Paint.FontMetrics fontMetrics;

    public VideoBackupStickyHeaderItemDecoration(Context context, int columnCount, HeaderProvider provider) {
        headerHeight = context.getResources().getDimensionPixelSize(HEADER_HEIGHT);
        spacing = context.getResources().getDimensionPixelSize(SPACING);
        textPadding = context.getResources().getDimensionPixelOffset(TEXT_PADDING);
        this.context = context;
        this.columnCount = columnCount;
        this.provider = provider;

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);

        textPaint.setColor(this.context.getResources().getColor(TEXT_COLOR));
        textSize = this.context.getResources().getDimensionPixelSize(TEXT_SIZE);
        textPaint.setTextSize(textSize);

        fontMetrics = textPaint.getFontMetrics();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);

        backgroundPaint.setColor(context.getResources().getColor(BACKGROUND_COLOR));
    }

    /**
     * Fills the band with the background colour and centres the title vertically; fontMetrics.top
     * is negative, so a band from 0 to 40 with top -30 and bottom 8 gives a baseline of (40 + 22)
     * / 2 = 31. Left-to-right locales start the text at left plus textPadding, and other locales
     * right-align it using its measured width.
     */
    private void drawHeader(Canvas c, String header, int left, int top, int right, int bottom) {
        c.drawRect(left, top, right, bottom, backgroundPaint);

        float y = (top + bottom - (fontMetrics.bottom + fontMetrics.top)) / 2;

        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            c.drawText(header, (float) left + textPadding, y, textPaint);
        } else {
            Rect rect = new Rect();
            textPaint.getTextBounds(header, 0, header.length(), rect);

            c.drawText(header, (float) right - textPadding - rect.width(), y, textPaint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (provider != null) {
            int position = parent.getChildAdapterPosition(view);

            // itemWidth works out to spacing and marginWidth to spacing / columnCount; with
            // spacing 12 and 3 columns these are 12 and 4.
            int fullWidth = spacing * (columnCount + 1);
            float itemWidth = (float) fullWidth / (columnCount + 1);
            float marginWidth = (float) fullWidth / columnCount - itemWidth;
            int left, right, top;

            // Types below 10 give left = marginWidth * columnCount and right about marginWidth (12
            // and 4 above), and type 0 also gets the header gap. Types 11 to 19 get the header gap
            // too; types of 10 and above take the column from the last digit, so type 12 gives
            // left 4 * (4 - 2) = 8 and right 12 - 8 = 4.
            if (provider.getSpanType(position) < 10) {
                top = provider.getSpanType(position) == 0 ? headerHeight : spacing;

                left = (int) (marginWidth * columnCount);
                right = (int) (marginWidth + 0.5f);
            } else {
                top = (provider.getSpanType(position) > 10 && provider.getSpanType(position) < 20) ? headerHeight : spacing;

                left = (int) (marginWidth * (columnCount + 1 - (provider.getSpanType(position) % 10)));
                right = (int) itemWidth - left;
            }

            outRect.set(left, top, right, 0);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (provider != null) {
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);

                // The first attached child gets the pinned header in the top band. If it ends its
                // group and its bottom has risen to headerHeight, the band is moved to end at that
                // bottom so the next header seems to push it away. Here top holds the lower edge:
                // headerHeight 40 and child bottom 30 draw from -10 to 30.
                if (i == 0) {
                    int top = headerHeight;
                    int bottom = 0;
                    if (provider.isLastInGroup(parent.getChildAdapterPosition(view))) {
                        if (view.getBottom() <= headerHeight) {
                            top = view.getBottom();
                            bottom = top - headerHeight;
                        }
                    }

                    drawHeader(c, provider.getHeaderTitle(parent.getChildAdapterPosition(view)), 0, bottom, parent.getWidth(), top);
                } else {
                    int spanType = provider.getSpanType(parent.getChildAdapterPosition(view));
                    // Only group-starting items get a header, drawn in the headerHeight gap above
                    // their top.
                    if (spanType == 0 || (spanType > 10 && spanType < 20)) {
                        int top = view.getTop();
                        int bottom = top - headerHeight;

                        drawHeader(c, provider.getHeaderTitle(parent.getChildAdapterPosition(view)), 0, bottom, parent.getWidth(), top);
                    }
                }
            }
        }
    }

    public interface HeaderProvider {
        boolean isLastInGroup(int position);

        int getSpanType(int position);

        String getHeaderTitle(int position);
    }
}
