/*
 * Shows a list as a dialog fragment pinned to the bottom of the screen at full width. Callers fill
 * the items list through the add methods, optionally set a hint, then call show; onCreateView
 * inflates the layout and initViews builds the RecyclerView, whose ListAdapter reads items
 * directly. Each ListItem's type picks its row: 0 an icon row, 1 a text row, 3 a row with a
 * switch. Taps on icon and text rows go to the OnItemClickListener and then close the dialog,
 * while switch changes report the item without closing it.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.R;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;

public class ListDialogFragment extends DialogFragment {

    /**
     * Shared by the add methods, the adapter and the click handlers; positions passed to the
     * listener index into this list.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private JARecyclerView recyclerView;
    private TextView titleView;

    private Context context;
    private View rootView;
    private OnItemClickListener itemClickListener;
    private ListAdapter adapter;

    private TextView hintView;
    private View dividerView;

    /**
     * Read only when the views are built, so setHint must come before the dialog is shown to have
     * an effect.
     */
    private boolean hasHint = false;

    private String hint = "";

    /**
     * Tapping the title closes the dialog; this runs after initViews because titleView is assigned
     * there.
     */
    private void bindCloseListener() {
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.A0);
        // The adapter is created on each inflation and shares the items list, so the rows reflect
        // what was added before show.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new ListAdapter();
        recyclerView.setAdapter(adapter);

        titleView = rootView.findViewById(R.id.D);
        titleView.setText(context.getResources().getString(ResourceIds.N));

        hintView = rootView.findViewById(R.id.N);
        dividerView = rootView.findViewById(R.id.M);

        // With a hint, the hint text and divider view are shown and the list gets no
        // DividerDecoration; without one, each row gets the drawn divider.
        if (hasHint) {
            hintView.setText(hint);
            hintView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.addItemDecoration(new DividerDecoration());
        }
    }

    /**
     * Uses the same string as title, value and subtitle, giving a text row.
     */
    public void addItem(String item) {
        addItemWithTitle(item, item, item);
    }

    /**
     * Note the order: title fills both title and subtitle, while value is the text a text row
     * displays. For example addTitledItem("b", "a") shows "b" and is matched as "a" by selectItem.
     */
    public void addTitledItem(String value, String title) {
        addItemWithTitle(title, value, title);
    }

    /**
     * Appends a type 1 text row. Only the list changes; the adapter isn't notified here, so rows
     * appear when the list is next bound.
     */
    public void addItemWithTitle(String title, String value, String subtitle) {
        ListItem listItem = new ListItem();
        listItem.setSubtitle(subtitle);
        listItem.setTitle(title);
        listItem.setValue(value);
        listItem.setType(1);
        items.add(listItem);
    }

    public void setHint(String hint) {
        hasHint = true;
        this.hint = hint;
    }

    /**
     * 添加带图标的单行标签，默认选中
     *
     * @param title   标签
     * @param iconRes 图标资源ID
     */
    public void addIconItemWithTitle(String title, String value, String subtitle) {
        // Adds the same type 1 text row as addItemWithTitle; no icon is set.
        addItemWithTitle(title, value, subtitle);
    }

    public void addIconItem(String title, int iconRes) {
        addIconItem(title, title, iconRes);
    }

    /**
     * 添加带图标的单行标签，默认选中
     *
     * @param title   标签
     * @param label   显示标签
     * @param iconRes 图标资源ID
     */
    public void addIconItem(String title, String label, int iconRes) {
        addIconItem(title, label, iconRes, true);
    }

    /**
     * 添加带图标的单行标签
     *
     * @param title   标签
     * @param label   显示标签
     * @param iconRes 图标资源ID
     * @param enabled 是否选中
     */
    public void addIconItem(String title, String label, int iconRes, boolean enabled) {
        // Type 0 rows bind the label stored as subtitle and the icon, while matching elsewhere
        // uses title.
        ListItem item = new ListItem();
        item.setSubtitle(label);
        item.setTitle(title);
        item.setIconRes(iconRes);
        item.setSelected(enabled);
        item.setType(0); //带图标
        items.add(item);
    }

    /**
     * 添加可勾选的选项
     *
     * @param name      名称
     * @param iconRes   图标资源ID
     * @param isChecked 是否已经勾选中
     */
    public void addCheckableItem(String name, int iconRes, boolean isChecked) {
        addCheckableItem(name, name, iconRes, isChecked);
    }

    /**
     * 添加可勾选的选项
     *
     * @param title     标题
     * @param label     显示标签
     * @param iconRes   图标资源ID
     * @param isChecked 是否已经勾选中
     */
    public void addCheckableItem(String title, String label, int iconRes, boolean isChecked) {
        // Type 3 rows show the label and icon with a switch set from the checked flag.
        ListItem item = new ListItem();
        item.setSubtitle(label);
        item.setTitle(title);
        item.setIconRes(iconRes);
        item.setChecked(isChecked);
        item.setType(3); //带switch
        items.add(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists here, so its window can take the animation style; the Activity
        // is kept as the context for inflating rows and reading resources.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.c;
        context = getActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.q, null);
        initViews();
        bindCloseListener();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Layout params are applied in onStart, once the dialog window exists, to pin it to the
        // bottom at full width; the window's default background is replaced with a transparent
        // one, so only the inflated layout is drawn.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Resets the hint too, so the next inflation goes back to the divider decoration. The adapter
     * isn't notified.
     */
    public void clearItems() {
        items.clear();
        hasHint = false;
        hint = "";
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removing this fragment first keeps a repeated show from adding it a second time. Any
        // exception, such as a commit after the activity saved its state, is printed and the
        // dialog is not shown.
        try{
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Marks every item whose title equals name as selected and clears the rest, so duplicate
     * titles can all match. Only the flags change; a visible text row takes the selected colour
     * when it is next bound.
     */
    public void selectItem(String name){
        for(ListItem item : items){
            if(item.getTitle().equals(name)){
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    /**
     * Updates the first item whose title equals name and stops there; the adapter is refreshed
     * only when the flag really changes.
     */
    public void setItemChecked(String name, boolean checked){
        if(items == null){
            return;
        }

        for(ListItem item : items){
            if(item.getTitle().equals(name)){
                if(item.isChecked() != checked){
                    item.setChecked(checked);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * One row's data: title is the key used by selectItem and setItemChecked, value is what a text
     * row displays, and subtitle is what icon and switch rows display.
     */
    public class ListItem {
        private String subtitle;
        private String title;
        private String value;

        private int iconRes; //标志资源ID

        private boolean selected;
        private boolean checked;

        private int type; //类型，0-带图标，1-不带图标，3-带开关

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getValue() {
            return value;
        }

        public boolean isChecked() {
            return checked;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getType() {
            return type;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, ListItem item, int position);
    }

    /**
     * Maps each item's type to a view holder: getItemViewType returns the type, onCreateViewHolder
     * inflates the layout for it and onBindViewHolder fills it.
     */
    private class ListAdapter extends RecyclerView.Adapter {

        private class IconItemViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout container;
            public TextView textView;
            public ImageView iconView;

            public IconItemViewHolder(View view) {
                super(view);
                container = view.findViewById(R.id.g0);
                textView = view.findViewById(R.id.i0);
                iconView = view.findViewById(R.id.k0);

                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is negative (NO_POSITION) while the row is being
                        // removed or laid out, so such taps are ignored.
                        int position = getAdapterPosition();
                        if (position < 0) {
                            return;
                        }

                        // The dialog only dismisses when a listener is set; without one a tap does
                        // nothing.
                        if(itemClickListener != null){
                            itemClickListener.onItemClick(v, items.get(position), position);
                            dismiss();
                        }
                    }
                });
            }
        }

        private class TextItemViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout container;
            public TextView textView;

            public TextItemViewHolder(View view) {
                super(view);
                container = view.findViewById(R.id.g0);
                textView = view.findViewById(R.id.i0);

                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position < 0) {
                            return;
                        }

                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, items.get(position), position);
                            dismiss();
                        }
                    }
                });
            }
        }

        private class SwitchViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView iconView;
            public SwitchButton switchButton;

            /**
             * Time of the last finger lift on the switch, in milliseconds; 0 until the first
             * touch.
             */
            private long lastTouchTime;

            public SwitchViewHolder(View view){
                super(view);
                LinearLayout container = view.findViewById(R.id.g0);
                titleView = view.findViewById(R.id.i0);
                iconView = view.findViewById(R.id.k0);

                switchButton = view.findViewById(R.id.h0);

                //记录抬起的时间
                switchButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_UP){
                            lastTouchTime = System.currentTimeMillis();
                        }
                        // Returning false leaves the touch to the SwitchButton, so it still
                        // toggles.
                        return false;
                    }
                });

                switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked, boolean fromTouch) {
                        int position = getAdapterPosition();
                        if (position < 0) {
                            return;
                        }

                        //只处理点击触发事件
                        if(System.currentTimeMillis() - lastTouchTime > 500){
                            return;
                        }

                        ListItem item = items.get(position);
                        // The item is updated before the listener runs, so the listener sees the
                        // new state; the dialog stays open.
                        item.setChecked(isChecked);

                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, item, position);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 0:
                    holder = new IconItemViewHolder(LayoutInflater.from(context).inflate(R.layout.y, parent, false));
                    break;
                case 1:
                    holder = new TextItemViewHolder(LayoutInflater.from(context).inflate(R.layout.x, parent, false));
                    break;
                case 3:
                    holder = new SwitchViewHolder(LayoutInflater.from(context).inflate(R.layout.z, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListItem item = items.get(position);
            switch (item.getType()) {
                case 0: {
                    IconItemViewHolder iconHolder = (IconItemViewHolder) holder;
                    iconHolder.textView.setText(item.getSubtitle());
                    iconHolder.iconView.setImageResource(item.getIconRes());
                    break;
                }
                case 1: {
                    TextItemViewHolder iconHolder = (TextItemViewHolder) holder;
                    // Text rows display value, not title.
                    iconHolder.textView.setText(item.getValue());
                    iconHolder.textView.setTextColor(item.isSelected() ? getResources().getColor(R.color.e) : getResources().getColor(R.color.k));
                    break;
                }

                case 3: {
                    SwitchViewHolder switchHolder = (SwitchViewHolder)holder;
                    switchHolder.titleView.setText(item.getSubtitle());
                    switchHolder.iconView.setImageResource(item.getIconRes());
                    switchHolder.switchButton.setChecked(item.isChecked());
                    break;
                }
            }
        }
    }

    /**
     * Draws a divider under each row, used only when no hint is set.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight = 0;
        private Paint paint;

        public DividerDecoration(){
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.a);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(dividerHeight);
            paint.setColor(context.getResources().getColor(R.color.j));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves dividerHeight pixels below every child so the line drawn in onDraw has
            // room.
            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getMeasuredWidth();
            for(int i = 0; i < childCount; i++){
                View view = parent.getChildAt(i);
                // Stroke width is dividerHeight and the line spans from the list's left padding to
                // its full measured width, starting at the child's bottom edge.
                c.drawLine(left, view.getBottom(), right, view.getBottom() + dividerHeight, paint);
            }
        }
    }
}
