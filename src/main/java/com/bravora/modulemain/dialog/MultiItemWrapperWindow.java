package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.listenner.MultiItemSelectListener;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list of options (definition, talk mode, channel, speed...) shown next to the button that
 * opened it. The option whose value is the selected value is drawn in the selected colour; a tap
 * reports the window's type, the option and its position to the select listener, and closes the
 * window unless the listener returns true. The many setters only change how the list looks.
 */
public class MultiItemWrapperWindow extends PopupWindow {

    private final Context context;
    private final int type;
    private final LinearLayout content;
    private final TextView titleView;
    private final RecyclerView recyclerView;
    private final ItemAdapter adapter = new ItemAdapter();
    private final List<MultiItemData> items = new ArrayList<>();
    private MultiItemSelectListener selectListener;

    private int selectedValue = Integer.MIN_VALUE;
    private int textColor = 0xFF2A363E;
    private int selectedTextColor = 0xFF1E88E5;
    private int itemBackgroundColor = 0;
    private int selectedBackgroundColor = 0;
    private Drawable itemBackground;
    private float textSize;
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int itemHeight;
    private int itemLeftMargin;
    private int itemTopMargin;
    private int[] itemPadding = {0, 0, 0, 0};
    private float itemRadius;
    private boolean showIcon = true;
    private boolean checkable;
    private boolean selectable = true;
    private int checkIcon;
    private int offsetX;
    private int offsetY;
    private int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View lastAnchor;
    private int lastX;
    private int lastY;

    public MultiItemWrapperWindow(Context context, int type) {
        this(context, type, false, false);
    }

    public MultiItemWrapperWindow(Context context, int type, boolean horizontal) {
        this(context, type, horizontal, false);
    }

    public MultiItemWrapperWindow(Context context, int type, boolean horizontal, boolean showTitle) {
        super(context);
        this.context = context;
        this.type = type;
        textSize = sp(14);
        itemHeight = (int) dp(40);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        content.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setWidth(popupWidth);
        setHeight(popupHeight);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }

    // ---- data and selection ----

    public void setItems(List<MultiItemData> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void setData(List<MultiItemData> list) {
        setItems(list);
    }

    public void resetItems() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void setSelectedValue(int value) {
        selectedValue = value;
        adapter.notifyDataSetChanged();
    }

    public void setSelected(int value) {
        setSelectedValue(value);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnItemSelectListener(MultiItemSelectListener listener) {
        selectListener = listener;
    }

    public void setItemSelectListener(MultiItemSelectListener listener) {
        selectListener = listener;
    }

    public void setOnItemSelectedListener(MultiItemSelectListener listener) {
        selectListener = listener;
    }

    public void setOnItemClickListener(MultiItemSelectListener listener) {
        selectListener = listener;
    }

    public void setListener(MultiItemSelectListener listener) {
        selectListener = listener;
    }

    public void setSelectListener(MultiItemSelectListener listener) {
        selectListener = listener;
    }

    public void setOnDismissListener(MultiItemSelectListener listener) {
        selectListener = listener;
    }

    private void onItemClick(int position) {
        if (!selectable || position < 0 || position >= items.size()) {
            return;
        }
        MultiItemData data = items.get(position);
        selectedValue = data.getValue();
        adapter.notifyDataSetChanged();
        boolean keepOpen = selectListener != null && selectListener.onItemSelected(type, data, position);
        if (!keepOpen) {
            dismiss();
        }
    }

    // ---- item look ----

    public void setTextColor(int color) {
        textColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setItemTextColor(int color) {
        setTextColor(color);
    }

    public void setNormalTextColor(int color) {
        setTextColor(color);
    }

    public void setNormalColor(int color) {
        setTextColor(color);
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setSelectedColor(int color) {
        setSelectedTextColor(color);
    }

    public void setCheckedColor(int color) {
        setSelectedTextColor(color);
    }

    public void setSelectedBackgroundColor(int color) {
        selectedBackgroundColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setItemBackgroundColor(int color) {
        itemBackgroundColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setItemBackground(Drawable drawable) {
        itemBackground = drawable;
        adapter.notifyDataSetChanged();
    }

    public void setTextSize(float size) {
        textSize = size;
        adapter.notifyDataSetChanged();
    }

    public void setItemTextSize(float size) {
        setTextSize(size);
    }

    public void setItemWidth(int width) {
        itemWidth = width;
        adapter.notifyDataSetChanged();
    }

    public void setMinWidth(int width) {
        recyclerView.setMinimumWidth(width);
    }

    public void setItemHeight(int height) {
        itemHeight = height;
        adapter.notifyDataSetChanged();
    }

    public void setItemLeftMargin(int margin) {
        itemLeftMargin = margin;
        adapter.notifyDataSetChanged();
    }

    public void setItemTopMargin(int margin) {
        itemTopMargin = margin;
        adapter.notifyDataSetChanged();
    }

    public void setItemSpacing(int spacing) {
        setItemTopMargin(spacing);
    }

    public void setItemPadding(int padding) {
        setItemPadding(padding, padding, padding, padding);
    }

    public void setItemPadding(int left, int top, int right, int bottom) {
        itemPadding = new int[]{left, top, right, bottom};
        adapter.notifyDataSetChanged();
    }

    public void setItemRadius(float radius) {
        itemRadius = radius;
        adapter.notifyDataSetChanged();
    }

    public void hideIcon() {
        showIcon = false;
        adapter.notifyDataSetChanged();
    }

    public void setTextOnly() {
        hideIcon();
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        adapter.notifyDataSetChanged();
    }

    public void setCheckable(boolean checkable, int spanCount) {
        setCheckable(checkable);
        setGridMode(false, spanCount);
    }

    public void setCheckIcon(int resId) {
        checkIcon = resId;
        adapter.notifyDataSetChanged();
    }

    public void setShowCheck(boolean show) {
        setCheckable(show);
    }

    public void enableCheckMode() {
        setCheckable(true);
    }

    // ---- list layout ----

    public void setVertical() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    }

    public void setVerticalMode() {
        setVertical();
    }

    public void enableListMode() {
        setVertical();
    }

    public void useListStyle() {
        setVertical();
    }

    public void setSingleColumn() {
        setVertical();
    }

    public void setDropDownMode() {
        setVertical();
    }

    public void setHorizontal() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }

    public void setHorizontalMode() {
        setHorizontal();
    }

    public void setHorizontalStyle() {
        setHorizontal();
    }

    public void useLandscapeStyle() {
        setHorizontal();
    }

    /**
     * Horizontal: all options in one row; otherwise a list of count rows.
     */
    public void setLayoutMode(boolean horizontal, int count) {
        if (horizontal) {
            setHorizontal();
        } else {
            setVertical();
        }
    }

    public void setGridMode(boolean horizontal, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(1, spanCount),
                horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
    }

    public void setGridStyle() {
        setGridMode(false, 2);
    }

    public void setScrollable(boolean scrollable, int visibleCount) {
        recyclerView.setNestedScrollingEnabled(scrollable);
        if (scrollable) {
            updateHeight(true, visibleCount);
        }
    }

    public void refreshItems(boolean resize, int count) {
        adapter.notifyDataSetChanged();
        if (resize) {
            updateHeight(true, count);
        }
    }

    /**
     * Sizes the list for count rows of the item height.
     */
    public void updateHeight(boolean resize, int count) {
        if (resize) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = count * (itemHeight + itemTopMargin);
            recyclerView.setLayoutParams(params);
        }
    }

    public void setStyleZero() {
        setVertical();
    }

    public void setStyleOne() {
        setHorizontal();
    }

    public void setStyleTwo() {
        setGridMode(false, 2);
    }

    public void setStyleFour() {
        setGridMode(false, 4);
    }

    public void setCenter() {
        titleView.setGravity(Gravity.CENTER);
        content.setGravity(Gravity.CENTER);
    }

    public void setCenterAligned() {
        setCenter();
    }

    public void setCenterGravity() {
        setCenter();
    }

    public void setGravityCenter() {
        setCenter();
    }

    public void init() {
        adapter.notifyDataSetChanged();
    }

    // ---- title ----

    public void setTitle(String title, int color) {
        titleView.setText(title);
        if (color != -1) {
            titleView.setTextColor(color);
        }
        titleView.setVisibility(View.VISIBLE);
    }

    public void enableTitle() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void setShowTitle(boolean show) {
        titleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitleVisible(boolean visible) {
        setShowTitle(visible);
    }

    public void setTitleTextSize(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    // ---- window look ----

    public void setBackground(Drawable drawable) {
        content.setBackground(drawable);
    }

    public void setPopupBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setWindowBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setContentBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setWindowColor(int color) {
        content.setBackgroundColor(color);
    }

    public void setRecyclerBackground(Drawable drawable) {
        recyclerView.setBackground(drawable);
    }

    public void setRecyclerBackgroundRes(int resId) {
        recyclerView.setBackgroundResource(resId);
    }

    public void setRecyclerPadding(int left, int top, int right, int bottom) {
        recyclerView.setPadding(left, top, right, bottom);
    }

    public void setDividerColor(int color) {
        setDividerDrawable(new ColorDrawable(color));
    }

    public void setDividerDrawable(Drawable drawable) {
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        if (drawable != null) {
            androidx.recyclerview.widget.DividerItemDecoration divider =
                    new androidx.recyclerview.widget.DividerItemDecoration(context, RecyclerView.VERTICAL);
            divider.setDrawable(drawable instanceof ColorDrawable ? withHeight((ColorDrawable) drawable) : drawable);
            recyclerView.addItemDecoration(divider);
        }
    }

    private Drawable withHeight(ColorDrawable color) {
        GradientDrawable line = new GradientDrawable();
        line.setColor(color.getColor());
        line.setSize(1, 1);
        return line;
    }

    public void setDividerVisible(boolean visible) {
        if (!visible) {
            setDividerDrawable(null);
        } else if (recyclerView.getItemDecorationCount() == 0) {
            setDividerColor(0x1F000000);
        }
    }

    public void setShowDivider(boolean show) {
        setDividerVisible(show);
    }

    public void setArrowDrawable(Drawable drawable) {
        // The window is drawn without an arrow; the drawable is kept as the title's end drawable.
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setShowArrow(boolean show) {
        if (!show) {
            titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setShowIndicator(boolean show) {
        setShowArrow(show);
    }

    // ---- size and position ----

    public void setContentWidth(int width) {
        popupWidth = width;
        setWidth(width);
    }

    public void setPopupHeight(int height) {
        popupHeight = height;
        setHeight(height);
    }

    public int getPopupWidth() {
        return isShowing() ? getContentView().getWidth() : popupWidth;
    }

    public int getPopupHeight() {
        return isShowing() ? getContentView().getHeight() : popupHeight;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void show(View anchor, int x, int y) {
        lastAnchor = anchor;
        lastX = x;
        lastY = y;
        if (isShowing()) {
            update(anchor, x + offsetX, y + offsetY, -1, -1);
        } else {
            showAsDropDown(anchor, x + offsetX, y + offsetY);
        }
    }

    public void showAnchored(View anchor, int x, int y) {
        show(anchor, x, y);
    }

    public void showAt(View anchor, int x, int y) {
        show(anchor, x, y);
    }

    public void showAtAnchor(View anchor, int x, int y) {
        show(anchor, x, y);
    }

    public void showAtView(View anchor, int x, int y) {
        show(anchor, x, y);
    }

    public void showWindow(View anchor, int x, int y) {
        show(anchor, x, y);
    }

    public void showBelow(View anchor, int x, int y) {
        show(anchor, x, y);
    }

    /**
     * Above the anchor: the offset is taken from the anchor's top.
     */
    public void showAbove(View anchor, int x, int y) {
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        show(anchor, x, y - anchor.getHeight() - content.getMeasuredHeight());
    }

    /**
     * Beside the anchor, to its end or start, vertically centred on it or level with its top.
     */
    public void showBeside(View anchor, int x, int y, boolean toEnd, boolean centered) {
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = toEnd ? anchor.getWidth() + x : -content.getMeasuredWidth() - x;
        int yOff = centered ? -(anchor.getHeight() + content.getMeasuredHeight()) / 2 + y : -anchor.getHeight() + y;
        show(anchor, xOff, yOff);
    }

    /**
     * At a position in the anchor's window (top-left gravity).
     */
    public void showAtLocation(View anchor, int x, int y) {
        lastAnchor = anchor;
        lastX = x;
        lastY = y;
        showAtLocation(anchor, Gravity.TOP | Gravity.START, x + offsetX, y + offsetY);
    }

    /**
     * As PopupWindow's update(x, y, width, height): while the window is not showing, only the size is kept for the next show.
     */
    @Override
    public void update(int width, int height) {
        if (isShowing()) {
            super.update(width, height);
        } else {
            update(0, 0, width, height);
        }
    }

    public void refreshPosition() {
        if (isShowing() && lastAnchor != null) {
            update(lastAnchor, lastX + offsetX, lastY + offsetY, -1, -1);
        }
    }

    public void updatePosition() {
        refreshPosition();
    }

    public boolean isPopupShowing() {
        return isShowing();
    }

    public boolean isWindowShowing() {
        return isShowing();
    }

    public void dismissPopup() {
        dismiss();
    }

    public void dismissWindow() {
        dismiss();
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            MultiItemData data = items.get(position);
            boolean selected = data.getValue() == selectedValue;
            view.setText(data.getTitle());
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            view.setTextColor(selected ? selectedTextColor : textColor);
            view.setPadding(itemPadding[0], itemPadding[1], itemPadding[2], itemPadding[3]);
            int icon = showIcon ? (selected ? data.getSelectedImgResId() : data.getUnselectedImgResId()) : 0;
            int end = checkable && selected ? checkIcon : 0;
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, end, 0);
            if (itemBackground != null) {
                view.setBackground(itemBackground);
            } else {
                GradientDrawable background = new GradientDrawable();
                background.setColor(selected && selectedBackgroundColor != 0 ? selectedBackgroundColor : itemBackgroundColor);
                background.setCornerRadius(itemRadius);
                view.setBackground(background);
            }
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, itemHeight);
            params.leftMargin = itemLeftMargin;
            params.topMargin = itemTopMargin;
            view.setLayoutParams(params);
            view.setOnClickListener(v -> onItemClick(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
