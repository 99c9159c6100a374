/*
 * Builds a bottom sheet listing three checkable options and one plain item, all placed after the
 * first child of an inflated LinearLayout. Tapping a checkable item maps its child index to a
 * checkbox index by subtracting selectedOffset, and then checks only that box. checkBoxes is
 * filled in creation order, which matches the order the items are inserted, so the mapping holds:
 * the second item is at child index 2, and 2 − 1 gives checkBoxes[1].
 */
package com.bravora.modulemain.x350.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class X35DevSettingDetectTimeRangeDialog extends X35BottomSheetDialog {

    private LinearLayout container;

    /**
     * Same order as the checkable items in the container; the plain item has no entry here.
     */
    private List<CheckBox> checkBoxes;
    /**
     * Number of container children that come before the first checkable item.
     */
    private int selectedOffset;

    private void onItemClick(View itemView, View v) {
        int index = container.indexOfChild(itemView);
        selectItem(index - selectedOffset);
    }

    /**
     * Checks only the box at the given index and unchecks all the others; an index outside 0 to
     * size−1, such as −1 or 3, unchecks every box.
     */
    public void selectItem(int index) {
        int size = checkBoxes.size();
        CheckBox checkBox;
        for (int i = 0; i < size; i ++) {
            checkBox = checkBoxes.get(i);
            checkBox.setChecked(i == index);
        }
    }

    @Override
    protected View createContentView(Context context) {
        // Inflated without a parent, so the LinearLayout itself becomes the dialog content.
        container = (LinearLayout) inflateItem(context, R.layout.dialog_detect_time_range, null);

        selectedOffset = 1;
        checkBoxes = new ArrayList<>();
        // The first item's title uses a different color from the other two.
        View firstItem = createCheckableItem(context, container, context.getString(ResourceIds.time_range_first_title), context.getString(ResourceIds.time_range_first_desc), 0xff4d94ff);
        View secondItem = createCheckableItem(context, container, context.getString(ResourceIds.time_range_second_title), context.getString(ResourceIds.time_range_second_desc), 0xff2a363e);
        View thirdItem = createCheckableItem(context, container, context.getString(ResourceIds.time_range_third_title), context.getString(ResourceIds.time_range_third_desc), 0xff2a363e);
        // Built with createItem, so it adds no checkbox and is not routed through onItemClick.
        View extraItem = createItem(context, container, context.getString(ResourceIds.time_range_extra_title), context.getString(ResourceIds.time_range_extra_desc));
        extraItem.setOnClickListener((v) -> {

        });

        // items go after the container's first child
        int index = 1;
        container.addView(firstItem, index++);
        container.addView(secondItem, index++);
        container.addView(thirdItem, index++);
        // index is 4 here, so the plain item comes after the three checkable ones.
        container.addView(extraItem, index);

        return container;
    }

    /**
     * Inflated against root only for layout params; the caller must add the view. Its checkbox is
     * registered before the view is added, which sets its position in checkBoxes.
     */
    private View createCheckableItem(Context context, ViewGroup root, String title, String desc, int titleColor) {
        View itemView = inflateItem(context, R.layout.item_detect_time_range_checkable, root);
        TextView titleTv = itemView.findViewById(R.id.title_tv);
        TextView descTv = itemView.findViewById(R.id.desc_tv);
        titleTv.setText(title);
        titleTv.setTextColor(titleColor);
        descTv.setText(desc);

        CheckBox checkBox = itemView.findViewById(R.id.check_box);
        checkBoxes.add(checkBox);
        bindItemClick(itemView);

        return itemView;
    }

    private View createItem(Context context, ViewGroup root, String title, String desc) {
        View itemView = inflateItem(context, R.layout.item_detect_time_range, root);

        TextView titleTv = itemView.findViewById(R.id.title_tv);
        TextView descTv = itemView.findViewById(R.id.desc_tv);
        titleTv.setText(title);
        descTv.setText(desc);

        return itemView;
    }

    /**
     * attachToRoot is false, so the returned view is the item itself and not root.
     */
    private View inflateItem(Context context, @LayoutRes int layout, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layout, root, false);
    }

    private void bindItemClick(View itemView) {
        // The item view is passed in so onItemClick can find its position in the container.
        itemView.setOnClickListener((v) -> X35DevSettingDetectTimeRangeDialog.this.onItemClick(itemView, v));
    }

    /**
     * Protected, so only subclasses and code in the same package can create this dialog.
     */
    protected X35DevSettingDetectTimeRangeDialog() {
        super(null);
    }

}
