/*
 * Draws a touch-editable grid of gridNumX by gridNumY cells and keeps one GridItem per cell in
 * row-major order, each touched or untouched. In area mode, touches go to AreaSelector, which
 * turns a dragged rectangle into a batch of cells switched on or off. In line mode, onTouchEvent
 * builds LineItems and markCellsOnLines recomputes every cell state from the lines crossing it.
 * onMeasure gives each item the pixel bounds that drawing and hit tests rely on. Area states
 * survive line mode only if collectSelectedIndexes is called before switching, because
 * setLineMode(false) restores them from that list.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulesrc.R;

import java.util.ArrayList;
import java.util.List;

public class JAGridView extends View {

    private Paint cellPaint;

    private Paint gridPaint;

    private Paint linePaint;

    private int untouchedColor;

    private int areaTouchedColor;

    private int cordonTouchedColor;

    private float gridStrokeWidth;

    private float lineStrokeWidth;

    private int gridLineColor;

    private int lineColor;

    /**
     * Column count; with gridNumY it fixes gridItems at gridNumX * gridNumY items, rebuilt by
     * rebuildGridItems whenever either count changes.
     */
    private int gridNumX;

    private int gridNumY;

    /**
     * Pixel size of one cell, set in onMeasure as measured size divided by cell count; zero until
     * the first measure, so touch and marking math needs a measured view.
     */
    private float cellWidth;

    private float cellHeight;

    private Paint selectionPaint;

    private boolean dragging;

    /**
     * One item per cell in row-major order: column x of row y sits at x + gridNumX * y, so with 8
     * columns, column 2 of row 1 is index 10.
     */
    private List<GridItem> gridItems;

    /**
     * Indexes of touched cells captured by collectSelectedIndexes; setLineMode(false) reapplies
     * them after line mode has overwritten cell states.
     */
    private List<Integer> selectedIndexes;

    /**
     * Lines in view pixels; in line mode they alone decide which cells are touched.
     */
    private List<LineItem> lineItems;

    /**
     * Line being dragged right now, also held in lineItems; null between gestures, which turns
     * stray MOVE and UP events into no-ops.
     */
    private LineItem currentLine;

    /**
     * Handle image drawn at each line start and used as the hit box for selecting a line; loaded
     * by setLineMode, so line-mode touch and drawing need that call first.
     */
    private Bitmap pointBitmap;

    private boolean lineMode;

    private AreaSelector areaSelector = new AreaSelector();

    private GridCallback callback;

    // 短于此距离的线在抬起时被移除
    private float snapDistance;

    // 线头点击范围增量
    private float touchSlop;

    /**
     * Direction of the current area drag: true turns intersecting cells on, false turns them off.
     * Chosen on ACTION_DOWN from the cell under the finger.
     */
    private boolean selectOn = true;

    public interface GridCallback {
        /**
         * Reported for each cell markCellsOnLines marks touched; state is the flag passed to that
         * method, true for touch-driven updates and false when line mode is switched on.
         */
        void onGridItemChanged(GridItem item, boolean state);

        /**
         * Sent after an area drag ends; hasGrid is true when any cell in the whole grid is
         * touched, not only cells inside the drag.
         */
        void onAreaSelected(boolean hasGrid);

        /**
         * Asked before a new line starts, with the current line count; returning false cancels the
         * touch.
         */
        boolean allowAddLine(int count);

        /**
         * Called when ACTION_DOWN lands on a line's start handle; no new line is started for that
         * touch.
         */
        void onLineSelected(LineItem item);

        /**
         * Called when a finished drag leaves a line long enough to keep.
         */
        void onLineAdjusted();
    }

    public JAGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 区域选择
     */
    public class AreaSelector implements OnTouchListener {

        /**
         * True between gestures; while idle, drawSelectionArea draws nothing and stops its redraw
         * loop.
         */
        private boolean idle = true;

        private float downX, downY;

        /**
         * Drag rectangle in view pixels, kept normalized by updateRect so left <= right and top <=
         * bottom.
         */
        private RectF selectionRect = new RectF();

        private AreaSelector() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    idle = false;
                    downX = event.getX();
                    downY = event.getY();
                    // Add or remove is decided before any cell changes: pressing on a touched cell
                    // makes the whole drag clear cells.
                    updateSelectMode(event);
                    invalidate();
                    break;
                // MOVE only reshapes the rectangle; the redraw comes from the
                // postInvalidateDelayed loop in drawSelectionArea.
                case MotionEvent.ACTION_MOVE:
                    updateRect(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    // Applies the final rectangle; a tap without movement yields a zero-size
                    // rectangle that still hits the cell under the finger.
                    updateRect(event.getX(), event.getY());
                    int index;
                    GridItem item;
                    float x1, y1, x2, y2;
                    boolean hasSelection = false;
                    for (int y = 0; y < gridNumY; y++) {
                        for (int x = 0; x < gridNumX; x++) {
                            index = x + gridNumX * y;
                            item = gridItems.get(index);
                            x1 = x * cellWidth;
                            x2 = x1 + cellWidth;
                            y1 = y * cellHeight;
                            y2 = y1 + cellHeight;
                            // Only intersecting cells change and the rest keep their state, so
                            // successive drags add to or carve from the selection.
                            if (rectIntersectsCell(selectionRect, x1, x2, y1, y2)) {
                                item.setState(selectOn? GridItem.TOUCHED_GRID : GridItem.UNTOUCHED_GRID);
                            }
                            // Counts every touched cell, including ones touched by earlier drags.
                            if (item.getState() == GridItem.TOUCHED_GRID && !hasSelection) {
                                hasSelection = true;
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onAreaSelected(hasSelection);
                    }
                    // 重置区域
                    selectionRect.left = 0;
                    selectionRect.right = 0;
                    selectionRect.top = 0;
                    selectionRect.bottom = 0;
                    // Going idle with an empty rect hides the outline and ends the delayed redraw
                    // loop.
                    idle = true;
                    dragging = false;
                    invalidate();
                    break;
            }
            return true;
        }

        /**
         * 按按下点与当前点更新选区
         */
        private void updateRect(float x, float y) {
            // Built from the down point and the current point in either order, so dragging up or
            // left works the same as down or right.
            selectionRect.left = Math.min(downX, x);
            selectionRect.right = Math.max(downX, x);
            selectionRect.top = Math.min(downY, y);
            selectionRect.bottom = Math.max(downY, y);
        }

        private void updateSelectMode(MotionEvent event) {
            // Integer division picks the cell under the finger; with 100-pixel cells and 8
            // columns, (250, 130) gives 2 + 1 * 8 = 10. The bounds check ignores presses outside
            // the grid.
            int index = ((int) (event.getX() / cellWidth)) + ((int) (event.getY() / cellHeight)) * gridNumX;
            if (index >= 0 && index < gridItems.size()) {
                GridItem item = gridItems.get(index);
                selectOn = item.state != GridItem.TOUCHED_GRID;
            }
        }

        /**
         * 判定选择区域与格子是否相交
         */
        private boolean rectIntersectsCell(RectF selectionRect, float x1, float x2, float y1, float y2) {
            // Compares centers: two boxes overlap when, on each axis, the center distance is at
            // most the sum of the half sizes. With a cell spanning 0..100 and a selection spanning
            // 100..150, centers are 50 and 125, distance 75, limit 50 + 25 = 75, so a shared edge
            // counts as a hit.
            float x3 = (selectionRect.right + selectionRect.left) / 2;
            float y3 = (selectionRect.top + selectionRect.bottom) / 2;
            float x4 = (x2 + x1) / 2;
            float y4 = (y2 + y1) / 2;
            float deltaX = x4 - x3;
            float maxDeltaWidth = (x2 - x1) / 2 + selectionRect.width() / 2;
            float deltaY = y4 - y3;
            float maxDeltaHeight = (y2 - y1) / 2 + selectionRect.height() / 2;
            return Math.abs(deltaX) <= maxDeltaWidth && Math.abs(deltaY) <= maxDeltaHeight;
        }

        public RectF getRect(){
            return selectionRect;
        }
    }

    /**
     * 标记格子（线模式）
     */
    private void markCellsOnLines(boolean callback) {
        // Recomputes every cell from scratch: all cells go back to the value 10, which equals
        // UNTOUCHED_GRID, then each line marks the cells it crosses. The boolean parameter is only
        // passed through to onGridItemChanged and is separate from the callback field.
        for (GridItem item : gridItems) {
            item.setState(10);
        }
        int startX, startY, endX, endY;
        for (LineItem item : lineItems) {
            // Endpoint cell coordinates bound the cells tested for this line.
            startX = (int) (item.start.x / cellWidth);
            startX = startX >= 0? startX : 0;
            startY = (int) (item.start.y / cellHeight);
            startY = startY < gridNumY? startY : gridNumY - 1;
            endX = (int) (item.end.x / cellWidth);
            endX = endX >= 0? endX : 0;
            endY = (int) (item.end.y / cellHeight);
            endY = endY < gridNumY? endY : gridNumY - 1;

            // Line through both endpoints in the form a*x + b*y + c = 0; substituting either
            // endpoint gives zero.
            float a = item.end.y - item.start.y;
            float b = item.start.x - item.end.x;
            float c = item.end.x * item.start.y - item.start.x * item.end.y;
            // Scans the bounding box of the two endpoint cells, since a straight segment between
            // them cannot leave it.
            for (int x = Math.min(startX, endX); x <= Math.max(startX, endX); x++) {
                for (int y = Math.min(startY, endY); y <= Math.max(startY, endY); y++) {
                    int index = x + y * gridNumX;
                    // An out-of-range index returns from the whole method, so lines after this one
                    // are not marked in this pass.
                    if (index < 0 || index >= gridItems.size()) {
                        return;
                    }
                    GridItem gridItem = gridItems.get(index);
                    // TOP
                    float topY = (a * gridItem.topLeft.x + c) / -b;
                    float topX = (b * gridItem.topLeft.y + c) / -a;
                    // DOWN
                    float downY = (a * gridItem.bottomRight.x + c) / -b;
                    float downX = (b * gridItem.bottomRight.y + c) / -a;
                    // Crossing the top or bottom edge within the cell's width marks it; a line
                    // from (0,0) to (100,100) has a = 100, b = -100, c = 0, so for the cell
                    // spanning (0,0)-(50,50) topX = 0 and the cell is marked.
                    if (topX >= gridItem.topLeft.x && topX <= gridItem.bottomRight.x
                            || downX >= gridItem.topLeft.x && downX <= gridItem.bottomRight.x) {
                        gridItem.setState(GridItem.TOUCHED_GRID);
                        if (this.callback != null) {
                            this.callback.onGridItemChanged(gridItem, callback);
                        }
                    }
                    // Same test for the left and right edges; a cell meeting both tests is
                    // reported to the callback once for each.
                    if (topY >= gridItem.topLeft.y && topY <= gridItem.bottomRight.y
                            || downY >= gridItem.topLeft.y && downY <= gridItem.bottomRight.y) {
                        gridItem.setState(GridItem.TOUCHED_GRID);
                        if (this.callback != null) {
                            this.callback.onGridItemChanged(gridItem, callback);
                        }
                    }
                }
            }
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        // Converted from dp to pixels so snapping and handle hit boxes keep the same physical size
        // on any screen.
        snapDistance = DensityUtils.dp2px(context, 10);
        touchSlop = DensityUtils.dp2px(context, 5);
        gridStrokeWidth = 1.5f;
        gridLineColor = Color.WHITE;
        untouchedColor = Color.parseColor("#609C9C9C");
        areaTouchedColor = Color.parseColor("#60860B14");
        cordonTouchedColor = Color.parseColor("#609C9C9C");
        cordonTouchedColor = areaTouchedColor;
        //默认6 x8
        gridNumX = 8;
        gridNumY = 6;
        gridItems = new ArrayList<>();
        selectedIndexes = new ArrayList<>();
        gridPaint = new Paint();
        gridPaint.setColor(gridLineColor);
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(gridStrokeWidth);
        cellPaint = new Paint();
        cellPaint.setAntiAlias(true);
        //线
        lineStrokeWidth = DensityUtils.dp2px(context, 2);
        lineColor = Color.RED;
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setColor(lineColor);
        lineItems = new ArrayList<>();
        //选区
        selectionPaint = new Paint();
        selectionPaint.setColor(Color.RED);
        selectionPaint.setStrokeWidth(5);
        selectionPaint.setStyle(Paint.Style.STROKE);
        // Creates the default 8 by 6 items; their bounds arrive with the first onMeasure.
        rebuildGridItems();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cell bounds are stored in the items here. Rebuilding the grid after measuring leaves new
        // items without bounds until the next measure, which the rebuild requests.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            // For example, 800 by 600 pixels with 8 by 6 cells gives 100-pixel squares. The loop
            // assumes gridItems holds gridNumX * gridNumY items in row-major order.
            cellWidth = (float) getMeasuredWidth() / gridNumX;
            cellHeight = (float) getMeasuredHeight() / gridNumY;
            int index = 0;
            for (int y = 0; y < gridNumY; y++) {
                for (int x = 0; x < gridNumX; x++) {
                    GridItem item = gridItems.get(index);
                    item.topLeft = new PointF(x * cellWidth, y * cellHeight);
                    item.bottomRight = new PointF((x + 1) * cellWidth, (y + 1) * cellHeight);
                    index++;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Line mode owns the touch here; otherwise AreaSelector handles every event.
        if (lineMode) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    for (LineItem item : lineItems) {
                        // Hit box is the handle bitmap's size plus touchSlop on each side,
                        // centered on the line start.
                        if (event.getX() >= (item.start.x - pointBitmap.getWidth() / 2 - touchSlop) && event.getX() <= (item.start.x + pointBitmap.getWidth() / 2 + touchSlop)
                                && event.getY() >= (item.start.y - pointBitmap.getHeight() / 2 - touchSlop) && event.getY() <= (item.start.y + pointBitmap.getHeight() / 2 + touchSlop)) {
                            if (callback != null) {
                                callback.onLineSelected(item);
                            }
                            // Returning false on DOWN declines the gesture, so no MOVE or UP
                            // follows for it and no line is started.
                            return false;
                        }
                    }
                    // The callback may veto a new line based on the existing count; without a
                    // callback, lines are not limited.
                    if (callback != null && !callback.allowAddLine(lineItems.size())) {
                        return false;
                    }
                    // The line starts as a point and is added at once, so markCellsOnLines and
                    // drawLines include it during the drag.
                    currentLine = new LineItem();
                    lineItems.add(currentLine);
                    currentLine.start = new PointF(event.getX(), event.getY());
                    currentLine.end = new PointF(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (currentLine == null) {
                        return true;
                    }
                    currentLine.end.x = event.getX();
                    currentLine.end.y = event.getY();
                    // The end point is clamped to 0 through size minus 1 on each axis, so it never
                    // falls outside the grid cells.
                    if (event.getX() < 0) {
                        currentLine.end.x = 0;
                    }
                    if (event.getX() >= getMeasuredWidth()) {
                        currentLine.end.x = getMeasuredWidth() - 1;
                    }
                    if (event.getY() < 0) {
                        currentLine.end.y = 0;
                    }
                    if (event.getY() >= getMeasuredHeight()) {
                        currentLine.end.y = getMeasuredHeight() - 1;
                    }
                    // Cells are recomputed on every move so the highlight follows the finger.
                    markCellsOnLines(true);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if (currentLine == null) {
                        return true;
                    }
                    // A drag shorter than snapDistance on both axes is discarded; with 10 dp at a
                    // density of 3, that is under 30 pixels in x and in y.
                    if (Math.abs(currentLine.start.x - currentLine.end.x) < snapDistance && Math.abs(currentLine.start.y - currentLine.end.y) < snapDistance) {
                        lineItems.remove(currentLine);
                        markCellsOnLines(true);
                    } else {
                        if (callback != null) {
                            callback.onLineAdjusted();
                        }
                    }
                    // Clearing currentLine lets drawLines show the start handle of the finished
                    // line.
                    currentLine = null;
                    invalidate();
                    break;
            }
        } else {
            areaSelector.onTouch(this, event);
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Layer order: cell fills and grid lines, then the drag outline, then lines and handles on
        // top.
        super.draw(canvas);
        drawGrid(canvas);
        drawSelectionArea(canvas);
        drawLines(canvas);
    }

    public List<GridItem> getGridItem() {
        return gridItems;
    }

    public List<LineItem> getLineItem() {
        return lineItems;
    }

    /**
     * Re-marking after removal resets the cells the removed lines crossed.
     */
    public void clearLines() {
        lineItems.clear();
        markCellsOnLines(true);
        invalidate();
    }

    public void removeLine(LineItem lineItem) {
        lineItems.remove(lineItem);
        markCellsOnLines(true);
        invalidate();
    }

    /**
     * Must be called before line-mode touches or drawing, as it is what loads pointBitmap.
     */
    public void setLineMode(boolean on) {
        lineMode = on;
        if (lineMode && pointBitmap == null) {
            // Loaded once and scaled to a 17 dp square; later calls reuse it.
            pointBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.g);
            pointBitmap = BitmapUtil.scaleBitmap(pointBitmap, DensityUtils.dp2px(getContext(), 17), DensityUtils.dp2px(getContext(), 17));
        }
        if (on) {
            // Entering line mode replaces cell states with those derived from the lines, reported
            // with state false.
            markCellsOnLines(false);
        } else {
            // Leaving line mode restores the area selection saved by collectSelectedIndexes; cells
            // touched since that call and not in the list are lost.
            for (int i = 0; i < gridItems.size(); i++) {
                gridItems.get(i).setState(GridItem.UNTOUCHED_GRID);
            }
            for (int i = 0; i < selectedIndexes.size(); i++) {
                gridItems.get(selectedIndexes.get(i)).setState(GridItem.TOUCHED_GRID);
            }
        }
        invalidate();
    }

    /**
     * Leaves selectedIndexes as it is and notifies no callback, so a later setLineMode(false) can
     * bring the saved cells back.
     */
    public void clearGridSelection() {
        for (int i = 0; i < gridItems.size(); i++) {
            gridItems.get(i).setState(GridItem.UNTOUCHED_GRID);
        }
        invalidate();
    }

    private void drawLines(Canvas canvas) {
        if (!lineMode) {
            return;
        }
        for (LineItem item : lineItems) {
            canvas.drawLine(item.start.x, item.start.y, item.end.x, item.end.y, linePaint);
            // The line being dragged gets no handle; finished lines get one centered on their
            // start point.
            if (item != currentLine) {
                canvas.drawBitmap(pointBitmap, item.start.x - pointBitmap.getWidth() / 2, item.start.y - pointBitmap.getWidth() / 2, new Paint());
            }
        }
    }

    /**
     * Color setters only store the value; the change shows at the next redraw.
     */
    public void setAreaTouchedGridColor(int areaTouchedGridColor) {
        areaTouchedColor = areaTouchedGridColor;
    }

    public void setCallback(GridCallback callback) {
        this.callback = callback;
    }

    public void setCordonTouchedGridColor(int cordonTouchedGridColor) {
        cordonTouchedColor = cordonTouchedGridColor;
    }

    /**
     * 设置横轴格子数
     * @param gridNumX 横轴格子数
     */
    public void setGridNumX(int gridNumX) {
        // Rebuilding discards all cell states and bounds, while lines in lineItems are kept.
        this.gridNumX = gridNumX;
        rebuildGridItems();
    }

    /**
     * 设置纵轴格子数
     * @param gridNumY 纵轴格子数
     */
    public void setGridNumY(int gridNumY) {
        this.gridNumY = gridNumY;
        rebuildGridItems();
    }

    /**
     * 设置未触摸的网格颜色
     * @param unTouchedColor 颜色值
     */
    public void setUnTouchedGridColor(int unTouchedColor) {
        this.untouchedColor = unTouchedColor;
    }

    /**
     * 重建网格
     */
    private void rebuildGridItems() {
        // Non-positive counts leave the old items in place.
        if (gridNumX <= 0 || gridNumY <= 0) {
            return;
        }
        gridItems.clear();
        int index = 0;
        for (int y = 0; y < gridNumY; y++) {
            for (int x = 0; x < gridNumX; x++) {
                GridItem item = new GridItem();
                item.setIndex(index);
                gridItems.add(item);
                index++;
            }
        }
        // requestLayout brings an onMeasure that gives the new items their bounds.
        requestLayout();
        invalidate();
    }

    /**
     * Marks every cell without notifying the callback.
     */
    public void selectAllGrid() {
        for (int y = 0; y < gridNumY; y++) {
            for (int x = 0; x < gridNumX; x++) {
                GridItem item = gridItems.get(x + gridNumX * y);
                item.setState(GridItem.TOUCHED_GRID);
            }
        }
        invalidate();
    }

    /**
     * Snapshot of touched cells for setLineMode(false); call it before switching to line mode,
     * which overwrites cell states.
     */
    public void collectSelectedIndexes() {
        selectedIndexes.clear();
        GridItem item;
        for (int i = 0; i < gridItems.size(); i++) {
            item = gridItems.get(i);
            if (item.getState() == GridItem.TOUCHED_GRID) {
                selectedIndexes.add(i);
            }
        }
    }

    /**
     * 绘制区域选择
     * @param canvas 画布
     */
    private void drawSelectionArea(Canvas canvas) {
        if (lineMode) {
            return;
        }
        if (areaSelector.idle) {
            return;
        }
        RectF selectionRect = areaSelector.getRect();
        // A drag along one axis gives a zero-width or zero-height rectangle, which is drawn as a
        // single segment instead.
        if (selectionRect.width() > 0 || selectionRect.height() > 0) {
            if (selectionRect.width() == 0 || selectionRect.height() == 0) {
                canvas.drawLine(selectionRect.left, selectionRect.top, selectionRect.right, selectionRect.bottom, selectionPaint);
            } else {
                // 绘制手指拖动区域
                canvas.drawRect(selectionRect, selectionPaint);
            }
        }
        // Schedules the next frame about 20 ms later while a drag is active; this loop is what
        // redraws during MOVE, and it stops once idle turns true.
        postInvalidateDelayed(20);
    }

    /**
     * 绘制网格
     * @param canvas 画布
     */
    private void drawGrid(Canvas canvas) {
        // Nothing to draw when the grid has no items.
        if (gridItems.size() == 0) {
            return;
        }
        GridItem gridItem;
        int index = 0;
        for (int y = 0;  y < gridNumY; y++) {
            for (int x = 0; x < gridNumX; x++) {
                gridItem = gridItems.get(index);
                // Touched cells take the line-mode color or the area color depending on the
                // current mode.
                switch (gridItem.state) {
                    case GridItem.UNTOUCHED_GRID:
                        cellPaint.setColor(untouchedColor);
                        break;
                    case GridItem.TOUCHED_GRID:
                        if (lineMode) {
                            cellPaint.setColor(cordonTouchedColor);
                        } else {
                            cellPaint.setColor(areaTouchedColor);
                        }
                        break;
                }
                // Items without bounds, present between a rebuild and the next measure, are
                // skipped.
                if (gridItem.topLeft == null || gridItem.bottomRight == null) {
                    continue;
                }
                canvas.drawRect(gridItem.topLeft.x, gridItem.topLeft.y, gridItem.bottomRight.x, gridItem.bottomRight.y, cellPaint);
                index++;
            }
        }
        // draw grid lines
        index = 0;
        for (int y = 0; y < gridNumY; y++) {
            for (int x = 0; x < gridNumX; x++) {
                gridItem = gridItems.get(index);
                if (gridItem.topLeft == null || gridItem.bottomRight == null) {
                    continue;
                }
                /* vertical grid lines */
                if (y == 0) {
                    // Vertical lines come from the first row; the line at x = 0 is moved in by
                    // gridStrokeWidth so the left edge does not clip it.
                    canvas.drawLine(gridItem.topLeft.x == 0 ? gridStrokeWidth : gridItem.topLeft.x, 0, gridItem.topLeft.x == 0 ? gridStrokeWidth : gridItem.topLeft.x, cellHeight * gridNumY, gridPaint);
                    if (index == gridNumX - 1) {
                        // The right border comes from the last cell of the first row, inset by the
                        // stroke width.
                        canvas.drawLine(gridItem.topLeft.x + cellWidth - gridStrokeWidth, 0, gridItem.topLeft.x + cellWidth - gridStrokeWidth, cellHeight * gridNumY, gridPaint);
                    }
                }
                /* horizontal grid lines */
                if (x == 0) {
                    // Horizontal lines come from the first column, with the top one inset like the
                    // left one.
                    canvas.drawLine(0, gridItem.topLeft.y == 0 ? gridStrokeWidth : gridItem.topLeft.y, cellWidth * gridNumX, gridItem.topLeft.y == 0 ? gridStrokeWidth : gridItem.topLeft.y, gridPaint);
                }
                // The bottom border is drawn once, from the second cell of the last row, inset by
                // the stroke width.
                if (index == (gridNumY - 1) * gridNumX + 1) {
                    canvas.drawLine(0, gridItem.topLeft.y + cellHeight - gridStrokeWidth, cellWidth * gridNumX, gridItem.topLeft.y + cellHeight - gridStrokeWidth, gridPaint);
                }
                index++;
            }
        }
    }

    /**
     * 网格项
     */
    public final static class GridItem {

        // 未触碰的网格
        public static final int UNTOUCHED_GRID = 10;

        // 被选中的网格
        public static final int TOUCHED_GRID = 11;

        /**
         * Pixel bounds set by onMeasure; null until then.
         */
        private PointF topLeft;

        private PointF bottomRight;

        /**
         * Set by this view to UNTOUCHED_GRID or TOUCHED_GRID; drawGrid picks a color only for
         * these two values.
         */
        private int state = UNTOUCHED_GRID;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setIndex(int index){

        }

    }

    /**
     * 线项
     */
    public final static class LineItem {

        /**
         * Endpoints in view pixels; start is where the finger went down and carries the selection
         * handle.
         */
        private PointF start;

        private PointF end;

        public PointF getEnd() {
            return end;
        }

        public PointF getStart() {
            return start;
        }

        public void setEnd(PointF end) {
            this.end = end;
        }

        public void setStart(PointF start) {
            this.start = start;
        }

    }

}
