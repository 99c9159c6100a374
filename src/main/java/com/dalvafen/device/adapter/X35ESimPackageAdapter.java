/*
 * Lists packages in a RecyclerView, one row per package with a length label, a total flow label
 * and a price. setPackages copies the given list into the adapter's own list and triggers a full
 * refresh. onBindViewHolder then fills each row from that copy, replacing null fields with
 * defaults. After layout, a posted task narrows the name text so that the name, detail and price
 * fit in one row.
 */
package com.dalvafen.device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.http.pojo.device.PackageDetailInfo;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FlowFormatter;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 套餐adapter
 */
public class X35ESimPackageAdapter extends RecyclerView.Adapter<X35ESimPackageAdapter.ItemViewHolder> {
    /**
     * 套餐信息
     */
    protected List<PackageDetailInfo> packages;

    @Override
    public int getItemCount() {
        // packages stays null until setPackages runs, so the list reports no rows until then.
        return packages == null ? 0 : packages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        PackageDetailInfo info = packages.get(position);

        Integer packageLength = info.getPackageLength();
        Integer packageShowLength = info.getPackageShowLength();
        // A positive display length overrides the real length; for example, length 30 with display
        // length 31 shows 31, display length 0 or null keeps 30, and both null give 0.
        if (packageShowLength != null && packageShowLength > 0) {
            packageLength = packageShowLength;
        }
        if (packageLength == null) {
            packageLength = 0;
        }
        String timesFormat = holder.mNameTv.getResources().getString(ResourceIds.packageLengthFormat);
        String text = String.format(timesFormat, packageLength + "");
        holder.mNameTv.setText(text);

        Float packageTotalFlow = info.getPackageTotalFlow();
        if (packageTotalFlow == null) {
            packageTotalFlow = 0f;
        }
        String detailText = FlowFormatter.formatFlow(packageTotalFlow, true);
        holder.mDetailTv.setText(detailText);

        // Unlimited packages (flag 1) show an empty detail, which also makes the posted width task
        // leave out the detail width.
        Integer isUnlimited = info.getIsUnlimited();
        if (isUnlimited != null && isUnlimited == 1) {
            holder.mDetailTv.setText("");
        }
        Integer packageCurrency = info.getPackageCurrency();
        // -1 matches no case in getCurrencySymbol, so a missing currency falls back to the default
        // symbol.
        if (packageCurrency == null) {
            packageCurrency = -1;
        }
        Float packagePrice = info.getPackagePrice();
        if (packagePrice == null) {
            packagePrice = 0f;
        }
        // The float is printed as is; for example, currency 1 with price 9.9 gives "$ 9.9".
        String priceText = String.format("%1$s %2$s", getCurrencySymbol(packageCurrency), packagePrice);
        holder.mPriceTv.setText(priceText);
        // Limit the name width so that name, detail and price fit in one row
        holder.mRootLl.post(() -> {
            if (holder.mRootLl.getWidth() <= 0) {
                return;
            }
            float priceWidth = holder.mPriceTv.getPaint().measureText(holder.mPriceTv.getText().toString());
            float dividerWidth = 0f;
            boolean hasPackageDetail = holder.mDetailTv.getText().length() > 0;
            if (hasPackageDetail) {
                dividerWidth = holder.mDetailTv.getPaint().measureText(holder.mDetailTv.getText().toString());
            }
            // The fixed dp allowance for the rest of the row is larger when the detail text is
            // shown.
            float missingWidth = hasPackageDetail ? 48.199997f : 39.8f;
            float otherWidth = DensityUtils.dpToPx(holder.mRootLl.getContext(),missingWidth) ;
            int hasShowWidth = (int) (holder.mRootLl.getWidth() - priceWidth - dividerWidth - otherWidth);
            int limitWidth = holder.mNameTv.getMaxWidth();
            // The max width is only ever lowered; for example, a 1000 px row, 200 px price, 300 px
            // detail and 150 px allowance give 350, which is applied only if the current max
            // exceeds 350.
            if (hasShowWidth > 0 && limitWidth > hasShowWidth) {
                holder.mNameTv.setMaxWidth(hasShowWidth);
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.B2, parent, false));
    }

    public void setPackages(List<PackageDetailInfo> packages) {
        // The adapter keeps its own list, so later changes to the caller's list show only after
        // setPackages runs again; null or empty input leaves an empty list.
        if (this.packages == null) {
            this.packages = new ArrayList<>();
        } else {
            this.packages.clear();
        }
        if (packages != null && !packages.isEmpty()) {
            this.packages.addAll(packages);
        }
        notifyDataSetChanged();
    }

    /**
     * Codes with no case, such as 0, 6 or -1, return "￥".
     */
    protected String getCurrencySymbol(int currencyCode) {
        switch (currencyCode) {
            case 1:
                return "$";
            case 2:
                return "€";
            case 3:
                return "£";
            case 4:
                return "HK$";
            case 5:
                return "₽";
            case 7:
                return "NT$";
            case 8:
                return "₩";
            case 9:
                return "MOP$";
            case 10:
                return "C$";
            case 11:
                return "AUD";
            case 12:
                return "฿";
            case 13:
                return "S$";
            case 14:
                return "NZ$";
            case 15:
                return "₱";
            default:
                return "￥";
        }
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.R5)
        LinearLayout mRootLl;
        @BindView(R2.id.P5)
        TextView mNameTv;
        @BindView(R2.id.O5)
        TextView mDetailTv;
        @BindView(R2.id.Q5)
        TextView mPriceTv;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView, so they can be used only after this
            // constructor finishes.
            ButterKnife.bind(this, itemView);
        }
    }
}
