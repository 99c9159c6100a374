/*
 * Binds a list of X35DevSettingOption items to seven row layouts chosen by each item's type, and
 * draws the enabled flag as the selected state. setSelectedPosition uses findCheckedIndex to find
 * the currently enabled item. It clears that item, enables the new one and rebinds both rows, so
 * convert redraws them from the flags. Rows of type 5 take their label texts and visibility from
 * the item's tag, with strings loaded through the adapter's context.
 */
package com.bravora.modulemain.x350.view.adapter;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;

import com.bravora.commonutils.adapter.quick.BaseMultiItemQuickAdapter;
import com.bravora.commonutils.adapter.quick.BaseViewHolder;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.bean.X35DevSettingOption;
import com.bravora.modulesrc.ResourceIds;

import java.util.Locale;

public class X35DevSettingNightModeAdapter extends BaseMultiItemQuickAdapter<X35DevSettingOption, BaseViewHolder> {

    /**
     * Read once from the default locale when the adapter is built, so a later locale change is not
     * seen by this instance. It is used only to rotate the Ri view in type 4 rows.
     */
    private boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(
            Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

    /**
     * Maps each value returned by getItemType to its row layout. Types 5 and 6 are registered out
     * of numeric order, which has no effect on the mapping.
     */
    public X35DevSettingNightModeAdapter() {
        addItemType(0, R.layout.F7);
        addItemType(1, R.layout.I7);
        addItemType(2, R.layout.J7);
        addItemType(3, R.layout.E7);
        addItemType(4, R.layout.G7);
        addItemType(6, R.layout.D7);
        addItemType(5, R.layout.H7);
    }

    /**
     * Returns the index of the first enabled item, or -1 when the list is empty or nothing is
     * enabled. If several items are enabled, only the first is found, so setSelectedPosition
     * clears just that one.
     */
    private int findCheckedIndex() {
        for (int i = 0; i < data.size(); i++) {
            X35DevSettingOption option = data.get(i);
            if (option.isEnabled()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * position must be a valid index into data, because getItem(position) is dereferenced without
     * a check. Example: with item 2 enabled, calling with 4 disables 2, enables 4 and rebinds both
     * rows. Calling with 2 returns at once and rebinds nothing.
     */
    public void setSelectedPosition(int position) {
        int lastCheckedIndex = findCheckedIndex();

        if (position == lastCheckedIndex) {
            // 点击了已经选中的
            return;
        }

        // -1 means nothing was enabled yet, so only the newly chosen row has to change.
        if (lastCheckedIndex != -1) {
            X35DevSettingOption option = getItem(lastCheckedIndex);
            option.setEnabled(false);
            notifyItemChanged(lastCheckedIndex);
        }
        getItem(position).setEnabled(true);
        notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, X35DevSettingOption item) {
        // Types 0, 1, 2 and 6 color the title by the enabled flag, types 3 and 4 set the title
        // without color, and type 5 sets no title at all.
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.vA, item.getTitle());
                helper.setTextColor(R.id.vA,
                        item.isEnabled() ? 0xff4d94ff : 0xff2a363e);
                helper.setText(R.id.pA, item.getDesc());
                // getCount is passed as an image resource id here, not used as a number of items.
                helper.setImageResource(R.id.Qi, item.getCount());
                helper.setVisible(R.id.dA, item.isLoading());
                helper.setVisible(R.id.Oi, item.isEnabled());
                break;

            case 1:
            case 2:
                helper.setText(R.id.vA, item.getTitle());
                helper.setTextColor(R.id.vA,
                        item.isEnabled() ? 0xff4d94ff : 0xff2a363e);
                helper.setVisible(R.id.Oi, item.isEnabled());
                break;

            case 3:
                helper.setText(R.id.vA, item.getTitle());
                break;

            case 4:
                helper.setText(R.id.vA, item.getTitle());
                helper.setText(R.id.pA, item.getDesc());
                // A 180 degree rotation mirrors the Ri view for right-to-left layouts.
                helper.findView(R.id.Ri).setRotation(
                        isRtl ? 180 : 0);
                break;

            case 5:
                helper.setImageResource(R.id.Qi, item.getCount());
                helper.setText(R.id.lh, item.getSubtitle());
                final String tag = item.getTag();
                // The tag must not be null, since switching on a null String throws
                // NullPointerException. A tag matching no case leaves the row's views as the
                // layout or a previous binding left them.
                switch (tag) {
                    case "ir":
                    case "daylight":
                        String primaryText = getSourceString(ResourceIds.JP);
                        helper.setText(R.id.wy, primaryText);
                        helper.setGone(R.id.yy, true);

                        String secondaryText = getSourceString(ResourceIds.IP);
                        // The bias is set on the existing LayoutParams and differs per tag (0.59
                        // here, 0.62 for auto). It shifts where the uy text sits between its
                        // constraints.
                        int idInfraredMode = R.id.uy;
                        helper.setText(idInfraredMode, secondaryText);
                        ((ConstraintLayout.LayoutParams) helper.getView(idInfraredMode)
                                .getLayoutParams()).horizontalBias = 0.59f;
                        helper.setVisible(R.id.zy, true);
                        helper.setVisible(R.id.wy, true);
                        helper.setVisible(R.id.uy, true);
                        break;

                    case "auto":
                        String smartAutoTitle = getSourceString(ResourceIds.EB);
                        helper.setText(R.id.wy, smartAutoTitle);

                        String documentInfraredMode = getSourceString(ResourceIds.NP);
                        int infraredModeTextView = R.id.uy;
                        helper.setText(infraredModeTextView, documentInfraredMode);
                        ((ConstraintLayout.LayoutParams) helper.getView(infraredModeTextView)
                                .getLayoutParams()).horizontalBias = 0.62f;

                        helper.setGone(R.id.yy, true);
                        helper.setVisible(R.id.zy, true);
                        helper.setVisible(R.id.wy, true);
                        helper.setVisible(R.id.uy, true);
                        break;

                    case "light":
                    case "night":
                        String smartLightTitle = getSourceString(ResourceIds.MP);
                        helper.setText(R.id.wy, smartLightTitle);

                        helper.setGone(R.id.yy, true);
                        helper.setVisible(R.id.zy, true);
                        helper.setVisible(R.id.wy, true);
                        // These tags show only the wy title; uy is set gone, so it takes no space.
                        helper.setGone(R.id.uy, true);
                        break;

                    case "smart":
                        // 三行文字分别显示在 vy / ry / ty
                        String irInfoMode = getSourceString(ResourceIds.JP);
                        helper.setText(R.id.vy, irInfoMode);

                        String whiteInfoMode = getSourceString(ResourceIds.KP);
                        helper.setText(R.id.ry, whiteInfoMode);

                        String infoRelatedMode = getSourceString(ResourceIds.LP);
                        helper.setText(R.id.ty, infoRelatedMode);

                        // The smart case shows the yy group and hides zy, the reverse of every
                        // other tag. Each case sets both groups, so a recycled row never keeps the
                        // wrong one.
                        helper.setGone(R.id.zy, true);
                        helper.setVisible(R.id.yy, true);
                        break;
                }
                break;


            case 6:

                helper.setText(R.id.vA, item.getTitle());
                helper.setTextColor(R.id.vA,
                        item.isEnabled() ? 0xff4d94ff : 0xff2a363e);
                helper.setText(R.id.pA, item.getDesc());

                // isPrimary decides two things: whether Fa is hidden, and whether Lh gets a
                // drawable (true) or a plain color (false) as background.
                boolean isExpert = item.isPrimary();
                helper.setGone(R.id.Fa, isExpert);

                // The Ri image swaps between two mipmaps according to the enabled flag.
                helper.setImageResource(R.id.Ri,
                        item.isEnabled() ? R.mipmap.ia : R.mipmap.ha);

                helper.setBackgroundResource(R.id.Lh,
                        isExpert ? R.drawable.b1 : R.color.g1);
                break;
        }
    }

    private String getSourceString(int resId) {
        return context.getString(resId);
    }
}
