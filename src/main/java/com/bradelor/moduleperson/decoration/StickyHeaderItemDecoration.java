/*
 * Lays out a grid with section headers and draws those headers over the items, with one pinned to
 * the top of the list. getItemOffsets asks the SectionProvider for each position's section index,
 * which picks the top offset (header height or item spacing) and the left and right offsets.
 * onDrawOver asks it for titles and draws a full-width header band above each item whose index is
 * 0, plus a pinned band for the first attached child. The pinned band moves up with that child
 * when it starts a section. An optional subtitle gets its own band at the end of the pinned one.
 */
package com.bradelor.moduleperson.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;

import java.util.Locale;

public class StickyHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private static final int headerTextSizeRes = R.dimen.sticky_header_text_size; // 标题文字大小
    private static final int headerTextColorRes = R.color.sticky_header_text; // 标题文字颜色
    private static final int headerHeightRes = R.dimen.sticky_header_height; // sticky 区域高度
    private static final int itemSpacingRes = R.dimen.sticky_item_spacing; // item 之间的间隔
    private static final int horizontalPaddingRes = R.dimen.sticky_header_padding; // 标题水平间距

    /**
     * When null, both the offsets and the header drawing are skipped.
     */
    private SectionProvider sectionProvider;
    private Paint.FontMetrics fontMetrics; // 用于设置标题垂直居中，即标题垂直方向点
    private int spanCount; // grid 布局列数
    private int headerHeight;
    private int itemSpacing;
    private float horizontalPadding;

    private TextPaint textPaint;
    private float headerTextSize;
    /**
     * Used only for the resource lookups in the constructor.
     */
    private Context context;
    private Paint backgroundPaint;

    public StickyHeaderItemDecoration(Context context, int color, int spanCount, SectionProvider sectionProvider) {
        headerHeight = context.getResources().getDimensionPixelSize(headerHeightRes);
        itemSpacing = context.getResources().getDimensionPixelSize(itemSpacingRes);
        // getDimensionPixelOffset truncates, while getDimensionPixelSize, used for the other
        // sizes, rounds.
        horizontalPadding = context.getResources().getDimensionPixelOffset(horizontalPaddingRes);

        this.context = context;
        this.spanCount = spanCount;
        this.sectionProvider = sectionProvider;
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(this.context.getResources().getColor(headerTextColorRes));
        this.headerTextSize = this.context.getResources().getDimensionPixelSize(headerTextSizeRes);
        this.textPaint.setTextSize(headerTextSize);
        // The metrics are taken after the text size is set; they would not follow a later size
        // change on textPaint.
        this.fontMetrics = textPaint.getFontMetrics();

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        // The color argument is an already-resolved color used only for the background; the text
        // color comes from the resource.
        this.backgroundPaint.setColor(color);
    }

    /**
     * 绘制一个 header 区域：背景矩形和标题文字。
     *
     * @param canvas 画布
     * @param title  标题文字参数
     * @param left   背景填充 rect 的左边
     * @param top    sticky 的上边
     * @param right  背景填充 rect 的右边
     * @param bottom sticky 的下边
     */
    private void drawHeader(Canvas canvas, String title, int left, int top, int right, int bottom) {

        canvas.drawRect(left, top, right, bottom, backgroundPaint);

        // Centres the glyph box vertically: with top 0, bottom 40, metrics top -20 and metrics
        // bottom 5, the baseline is (40 - 5 + 20) / 2 = 27.5.
        float startY = (bottom + top - fontMetrics.bottom - fontMetrics.top) / 2;
        // Left-to-right locales start the text after the padding. Right-to-left locales measure
        // the text bounds and end the text the padding's width before the right edge.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            canvas.drawText(title, left + horizontalPadding, startY, textPaint);
        } else {
            Rect rect = new Rect();
            textPaint.getTextBounds(title, 0, title.length(), rect);
            float startX = right - this.horizontalPadding - rect.width();
            canvas.drawText(title, startX, startY, textPaint);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (sectionProvider == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);

        // gridItemWidth reduces to itemSpacing, so their difference is itemSpacing / spanCount:
        // with a spacing of 12 and 3 columns, 16 - 12 = 4.
        float gridSpacing = (float) (itemSpacing * (spanCount + 1)) / spanCount;
        float gridItemWidth = (float) (itemSpacing * (spanCount + 1)) / (spanCount + 1);

        // 设置 item 的 offset
        int top;
        int left;
        int right;
        // Indexes below 10 take this branch: index 0 gets the header height on top and the others
        // get the item spacing. With the example numbers, left is 3 * 4 = 12 and right is (int)(4
        // + 0.5) = 4.
        if (sectionProvider.getSectionIndex(position) < 10) {
            top = sectionProvider.getSectionIndex(position) == 0 ? headerHeight : itemSpacing;
            left = ((int) (spanCount * (gridSpacing - gridItemWidth)));
            right = ((int) (gridSpacing - gridItemWidth + 0.5f));
        } else {
            // From 10 up, indexes 11 to 19 get the header height on top, and the left offset
            // shrinks as the last digit grows: index 12 gives (3 + 1 - 2) * 4 = 8 left and 12 - 8
            // = 4 right.
            top = sectionProvider.getSectionIndex(position) > 10 && sectionProvider.getSectionIndex(position) < 20 ? headerHeight : itemSpacing;
            left = (int) ((spanCount + 1 - sectionProvider.getSectionIndex(position) % 10) * (gridSpacing - gridItemWidth));
            right = (int) gridItemWidth - left;
        }
        // The bottom stays 0; vertical gaps come only from the top offsets.
        outRect.set(left, top, right, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (sectionProvider == null) {
            return;
        }

        final int count = parent.getChildCount();

        // 第一个可见 item 绘制悬停的 header，其余 item 在 section 起始处绘制 header
        for (int i = 0; i < count; i++) {
            final View view = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(view);
            // Views without an adapter position (-1) are skipped.
            if (position < 0) {
                continue;
            }

            // Only the first attached child draws the pinned band, starting at the parent's top
            // plus its top padding.
            if (i == 0) {
                int top = parent.getTop() + parent.getPaddingTop();
                int bottom = top + headerHeight;

                // 防止出现两个 sticky 重叠的情况。
                if (sectionProvider.isSectionStart(position) && view.getBottom() <= headerHeight) {
                    // Reached when the first child starts a section and its bottom is within
                    // headerHeight: the band's bottom follows that child's bottom, so the band
                    // slides up with it.
                    bottom = view.getBottom();
                    top = bottom - headerHeight;
                }

                // 绘制 sticky
                String text = sectionProvider.getSectionTitle(position);
                drawHeader(canvas, text, 0, top, parent.getWidth(), bottom);

                // 绘制 title
                String subText = sectionProvider.getSectionSubtitle(position);
                if (subText != null && !subText.isEmpty()) {
                    // The x just past the title plus padding on both sides; the subtitle band
                    // never starts before it.
                    int divider = (int) (textPaint.measureText(text) + horizontalPadding * 2);
                    int subTextWidth = (int) (textPaint.measureText(subText)); // 标题长度
                    // Right-aligns the subtitle: with a width of 1080, padding of 16 and a 200 px
                    // subtitle, left is 848, and right below comes to 1080.
                    int left = parent.getWidth() - ((int) horizontalPadding * 2) - subTextWidth;
                    if (left <= divider) {
                        left = divider;
                    }
                    // The right edge leaves the padding on both sides of the subtitle.
                    int right = (int) (left + subTextWidth + horizontalPadding * 2);
                    // Drawn as a second header on top of the first, so its background covers the
                    // pinned band between left and right.
                    drawHeader(canvas, subText, left, top, right, bottom);
                }

            } else {
                // section 的第一个 item 上方绘制 header
                if (sectionProvider.getSectionIndex(position) == 0) {
                    // Other children test for getSectionIndex == 0 rather than isSectionStart. The
                    // band fills the headerHeight top offset that getItemOffsets gives to index-0
                    // items.
                    int bottom = view.getTop();
                    int top = bottom - headerHeight;
                    String title = sectionProvider.getSectionTitle(position);
                    drawHeader(canvas, title, 0, top, parent.getWidth(), bottom);
                }

            }
        }
    }

    /**
     * getSectionIndex drives the offsets and decides which non-first children get a band.
     * isSectionStart only affects how the pinned band moves. Both title methods are called on
     * every draw, and a null or empty subtitle draws no subtitle band.
     */
    public interface SectionProvider {
        /**
         * 返回 grid 布局结构的 Section 值
         */
        int getSectionIndex(int position);

        /**
         * 判断 position 是不是 一个新的 section 开始
         */
        boolean isSectionStart(int position);

        /**
         * 返回每个 section 的 Title
         *
         * @return 标题
         */
        String getSectionTitle(int position);

        /**
         * 返回每个 section 的 subTitle
         */
        String getSectionSubtitle(int position);
    }
}
