/*
 * Sets each settings row's background from its place in a run of rows bounded by spacer rows, for
 * a multi-type quick adapter whose subclasses supply the layouts. convert only calls
 * applyItemBackground, which reads the row's data position, looks at the items just before and
 * after it in data, and picks a first, middle, last or single-row background. Item types 1 and 6
 * act as spacers. The margins computed on attach set the gaps of spacer and type 7 rows, and the
 * ShapeDrawable builders serve type 8 rows that carry their own color.
 */
package com.bravora.modulemain.x350.view.adapter;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.adapter.quick.BaseMultiItemQuickAdapter;
import com.bravora.commonutils.adapter.quick.BaseViewHolder;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;

import java.util.List;

public class X35BaseDeviceSettingAdapter extends BaseMultiItemQuickAdapter<X35SettingItem, BaseViewHolder> {

    /**
     * Pixel sizes of 8dp and 20dp, filled in onAttachedToRecyclerView; they stay 0 until then.
     */
    private int smallMargin, largeMargin;

    public X35BaseDeviceSettingAdapter() {
        this(null);
    }

    public X35BaseDeviceSettingAdapter(List<X35SettingItem> data) {
        super(data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // applyDimension turns dp into pixels for the current display; at density 2.0, 8dp gives
        // 16 and 20dp gives 40, with the int cast dropping any fraction.
        smallMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        largeMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void convert(BaseViewHolder helper, X35SettingItem item) {
        // All background work is in applyItemBackground, so a subclass that calls super.convert
        // gets the grouped background before it binds its own views.
        applyItemBackground(helper, item);
    }

    /**
     * Plain rectangle in the given color with 30dp top and bottom padding and none at the sides;
     * used for colored type 8 rows in the middle of a run.
     */
    protected ShapeDrawable createRectDrawable(int backgroundColor) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(new RectShape());
        shapeDrawable.getPaint().setColor(backgroundColor);
        int padding = DensityUtils.dpToPx(context, 30f);
        shapeDrawable.setPadding(0, padding, 0, padding);

        return shapeDrawable;
    }

    protected ShapeDrawable createBottomRoundedDrawable(int backgroundColor) {
        float radius = DensityUtils.dpToPx(context, 6f);
        // RoundRectShape reads the eight radii as x,y pairs for top-left, top-right, bottom-right
        // and bottom-left, so only the two bottom corners get the 6dp radius here.
        return createRoundedDrawable(new float[]{0, 0, 0, 0, radius, radius, radius, radius}, backgroundColor);
    }

    protected ShapeDrawable createAllRoundedDrawable(int backgroundColor) {
        float radius = DensityUtils.dpToPx(context, 6f);
        return createRoundedDrawable(new float[]{radius, radius, radius, radius,
                radius, radius, radius, radius}, backgroundColor);
    }

    /**
     * Null inset and inner radii make a solid rounded rectangle; it carries the same 30dp vertical
     * padding as createRectDrawable, so all four shapes pad alike.
     */
    protected ShapeDrawable createRoundedDrawable(float[] outRadii, int backgroundColor) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(new RoundRectShape(outRadii, null, null));
        shapeDrawable.getPaint().setColor(backgroundColor);
        int padding = DensityUtils.dpToPx(context, 30f);
        shapeDrawable.setPadding(0, padding, 0, padding);

        return shapeDrawable;
    }

    protected ShapeDrawable createTopRoundedDrawable(int backgroundColor) {
        float radius = DensityUtils.dpToPx(context, 6f);
        // Only the two top corners are rounded, for the first colored row of a run that continues
        // below.
        return createRoundedDrawable(new float[]{radius, radius, radius, radius,
                0, 0, 0, 0}, backgroundColor);
    }

    /**
     * Types 1 and 6 split the list into runs; a null item is never a spacer, so a missing
     * neighbour counts as part of a run unless a position check says otherwise.
     */
    protected boolean isSpacerItem(X35SettingItem item) {
        return item != null && (item.getItemType() == 1 || item.getItemType() == 6);
    }

    protected void applyItemBackground(BaseViewHolder holder, X35SettingItem item) {
        int position = getDataPosition(holder);
        switch (holder.getItemViewType()) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
            case 10: {
                // Example for data [spacer, A, B, spacer]: A at 1 has a spacer before it and B
                // after it, so it gets f1; B at 2 has a non-spacer before it and a spacer after
                // it, so it gets e1. A lone row between spacers gets h1, and a position of -1
                // leaves both neighbours null and lands on g1.
                int prePosition = position == -1 ? -1 : position - 1;
                int nextPosition = position == -1 ? -1 : position + 1;

                X35SettingItem preItem = prePosition < 0 ? null : data.get(prePosition);
                // nextItem is null past the end and isSpacerItem(null) is false, so the separate
                // nextPosition != data.size() test is what makes the last row close its run.
                X35SettingItem nextItem = nextPosition == -1 || nextPosition >= data.size() ? null : data.get(nextPosition);

                // 始终和前一个元素比较,如果前一个是分割或空，则肯定是第一个item
                if (position == 0 || isSpacerItem(preItem)) {
                    // 如果下一个不是结尾或者分割，则为圆角的第一个
                    if (nextPosition != data.size() && !isSpacerItem(nextItem)) {
                        holder.itemView.setBackgroundResource(R.drawable.f1);
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.h1);
                    }
                } else {
                    if (nextPosition != data.size() && !isSpacerItem(nextItem)) {
                        holder.itemView.setBackgroundResource(R.drawable.g1);
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.e1);
                    }
                }
                break;
            }
            case 6:
            case 1: {
                // Spacer rows clear any background left on a recycled holder and only add a
                // vertical gap.
                holder.itemView.setBackground(null);
                RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // getHeaderLayoutCount() is added to the data position so the check is made against the adapter
                // position; e.g. with a header, position 0 gives 1 and uses the large margin.
                itemParams.topMargin = position + getHeaderLayoutCount() == 0 ? smallMargin : largeMargin;
                holder.itemView.setLayoutParams(itemParams);
                break;
            }
            case 7: {
                // Type 7 rows get i1 and a bottom gap, using the same first-adapter-position rule
                // as the spacer's top margin.
                holder.itemView.setBackgroundResource(R.drawable.i1);
                RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                itemParams.bottomMargin = position + getHeaderLayoutCount() == 0 ? smallMargin : largeMargin;
                holder.itemView.setLayoutParams(itemParams);
                break;
            }
            case 8: {
                // -1 means the item has no color of its own, so it takes the same drawable
                // resources as the plain grouped types.
                if (item.getImgItemBgColor() == -1) {
                    int prePosition = position == -1 ? -1 : position - 1;
                    int nextPosition = position == -1 ? -1 : position + 1;

                    X35SettingItem preItem = prePosition < 0 ? null : data.get(prePosition);
                    X35SettingItem nextItem = nextPosition == -1 || nextPosition >= data.size() ? null : data.get(nextPosition);

                    // 始终和前一个元素比较,如果前一个是分割或空，则肯定是第一个item
                    if (position == 0 || isSpacerItem(preItem)) {
                        // 如果下一个不是结尾或者分割，则为圆角的第一个
                        if (nextPosition != data.size() && !isSpacerItem(nextItem)) {
                            holder.itemView.setBackgroundResource(R.drawable.f1);
                        } else {
                            holder.itemView.setBackgroundResource(R.drawable.h1);
                        }
                    } else {
                        if (nextPosition != data.size() && !isSpacerItem(nextItem)) {
                            holder.itemView.setBackgroundResource(R.drawable.g1);
                        } else {
                            holder.itemView.setBackgroundResource(R.drawable.e1);
                        }
                    }
                } else {
                    int prePosition = position == -1 ? -1 : position - 1;
                    int nextPosition = position == -1 ? -1 : position + 1;

                    X35SettingItem preItem = prePosition < 0 ? null : data.get(prePosition);
                    X35SettingItem nextItem = nextPosition == -1 || nextPosition >= data.size() ? null : data.get(nextPosition);

                    // Here getImgItemBgColor is used as a color resource id and resolved to a
                    // color value.
                    int backgroundColor = context.getResources().getColor(item.getImgItemBgColor());
                    // All four shapes are built on each bind, but only one is set: top-rounded for
                    // the first row of a longer run, all-rounded for a lone row, rectangle for a
                    // middle row, bottom-rounded for the last row.
                    ShapeDrawable topRoundedDrawable = createTopRoundedDrawable(backgroundColor);
                    ShapeDrawable bottomRoundedDrawable = createBottomRoundedDrawable(backgroundColor);
                    ShapeDrawable allRoundedDrawable = createAllRoundedDrawable(backgroundColor);
                    ShapeDrawable rectDrawable = createRectDrawable(backgroundColor);
                    // 始终和前一个元素比较,如果前一个是分割或空，则肯定是第一个item
                    if (position == 0 || isSpacerItem(preItem)) {
                        // 如果下一个不是结尾或者分割，则为圆角的第一个
                        if (nextPosition != data.size() && !isSpacerItem(nextItem)) {
                            holder.itemView.setBackground(topRoundedDrawable);
                        } else {
                            holder.itemView.setBackground(allRoundedDrawable);
                        }
                    } else {
                        // 如果下一个是结尾或者分割，则为圆角的最后一个
                        if (nextPosition != data.size() && !isSpacerItem(nextItem)) {
                            holder.itemView.setBackground(rectDrawable);
                        } else {
                            holder.itemView.setBackground(bottomRoundedDrawable);
                        }
                    }
                }
                break;
            }

        }

    }
}
