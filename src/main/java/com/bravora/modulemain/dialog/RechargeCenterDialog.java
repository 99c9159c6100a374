/*
 * Shows a bottom-anchored dialog whose RecyclerView lists RechargeItem rows, each drawn by a view
 * holder chosen from the item's type code. The constructor runs init, which inflates the layout,
 * wires the adapter, sizes the content panel and attaches the close listener, then shows the
 * dialog at once, so callers fill it afterwards through setItems. Tapping the text of a type-1 row
 * dismisses this dialog and opens a new instance that lists one type-2 row with the same content;
 * tapping that row opens the phone dialer with it. The chained instance is kept in nextDialog, and
 * dismiss forwards to it.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class RechargeCenterDialog extends AppCompatDialog {

    protected Context context;

    /**
     * Stays null when the layout has no RecyclerView under the expected id; setItems then returns
     * null instead of this.
     */
    protected RechargeCenterAdapter adapter;

    private LinearLayout contentLayout;

    protected RecyclerView recyclerView;

    private TextView closeView;

    /**
     * Dialog opened by the latest tap on a type-1 row's text; dismiss forwards to it.
     */
    private RechargeCenterDialog nextDialog;

    /**
     * The dialog is already showing when this returns, and its list stays empty until setItems is
     * called on the new instance.
     */
    public RechargeCenterDialog(Context context) {
        super(context, R.style.b);
        this.context = context;
        init();

        show();
    }

    /**
     * Skipped without error when getWindow() returns null.
     */
    private void setWindowAnimation(@StyleRes int respAnim) {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        window.setWindowAnimations(respAnim);
    }

    /**
     * Skipped without error when getWindow() returns null.
     */
    private void setWindowGravity(int gravity) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(gravity);
    }

    /**
     * Closes this dialog first, then builds, shows and fills a new RechargeCenterDialog. Because
     * dismiss runs before nextDialog is reassigned, a dialog opened by an earlier tap is closed as
     * well.
     */
    private void showNextDialog(ArrayList items,View v) {
        dismiss();
        this.nextDialog = new RechargeCenterDialog(context).setItems(items);
    }

    /**
     * The adapter keeps the given list itself, not a copy, and redraws every row. Returns this for
     * chaining, or null when no adapter was created.
     */
    public RechargeCenterDialog setItems(List<RechargeItem> items) {
        if (null == adapter) {
            return null;
        }

        adapter.setData(items);
        return this;
    }

    private void onCloseClicked(View v) {
        dismiss();

    }

    /**
     * Sets the panel width to the screen width minus both margins, then applies those margins, all
     * given in dp. For example, on a 1080 px wide screen at density 3, margins of 10 and 10 give
     * dp2px(20) = 60, so the width is 1020 px with 30 px on each side. The panel's layout params
     * must be FrameLayout.LayoutParams, which means its parent must be a FrameLayout, or the cast
     * throws.
     */
    protected void applyContentMargins(ViewGroup contentLayout, float marginStart, float marginEnd) {
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) layoutParams;

        contentParams.width = getContext().getResources().getDisplayMetrics().widthPixels - ConvertUtils.dp2px(marginStart + marginEnd);
        contentParams.setMarginStart(ConvertUtils.dp2px(marginStart));
        contentParams.setMarginEnd(ConvertUtils.dp2px(marginEnd));

        contentLayout.setLayoutParams(layoutParams);
    }

    /**
     * Builds a one-element list holding a type-2 (dial) item with this item's content. A later tap
     * on the content text opens the next dialog showing it. The list is built when the row is
     * bound, not when it is clicked.
     */
    protected void bindPhoneAction(RechargeItem item, TextView contentView, TextView hintView) {
        ArrayList<RechargeItem> nextItems = new ArrayList<>();
        RechargeItem itemPhone = new RechargeItem(2, item.content);
        nextItems.add(itemPhone);
        contentView.setOnClickListener(v -> {
            showNextDialog(nextItems,v);
        });
    }

    /**
     * setupViews must run first, because it calls setContentView and findViews, and findViews
     * assigns closeView before bindListeners reads it.
     */
    protected void init() {
        setupViews();
        bindListeners();
    }

    protected void bindListeners() {
        // closeView is null when the layout lacks that view; no close listener is set then.
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                onCloseClicked(v);
            });
        }
    }

    /**
     * Overridable so a subclass can supply another layout. It must still contain the views that
     * setupViews and findViews look up, with a LinearLayout content panel inside a FrameLayout.
     */
    protected int getLayoutId() {
        return R.layout.s7;
    }

    /**
     * Also dismisses the dialog opened from this one, if there is one.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (null != nextDialog) {
            nextDialog.dismiss();
        }
    }

    /**
     * Runs after setContentView. The content panel gets fixed 10 dp margins on both sides.
     */
    protected void findViews() {
        closeView = (TextView) findViewById(R.id.Uz);
        contentLayout = (LinearLayout) findViewById(R.id.Nt);
        applyContentMargins(contentLayout, 10.0f, 10.0f);
    }

    /**
     * The layout is set before any findViewById, and the adapter is created only if the
     * RecyclerView is found. Rows stack vertically from the top.
     */
    protected void setupViews() {
        setContentView(getLayoutId());
        setWindowAnimation(R.style.c);

        recyclerView = (RecyclerView) findViewById(R.id.Uu);
        if (recyclerView != null) {
            adapter = new RechargeCenterAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }

        // Anchors the window to the bottom of the screen.
        setWindowGravity(Gravity.BOTTOM);

        findViews();
    }

    /**
     * Hook for type-3 rows, empty here, so those rows keep their inflated layout unless a subclass
     * overrides it. For that type the holder is a TvLeftRightRightBottomViewHolder.
     */
    protected void onBindCustomViewHolder(RecyclerView.ViewHolder holder, RechargeItem itemData) {

    }

    /**
     * Maps each item's type to a holder class and layout, and dispatches binding by the same type.
     * Item types must be 0 to 3, since these are the only ones given a holder.
     */
    protected class RechargeCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<RechargeItem> items;

        /**
         * Replaces the whole list and redraws every row; passing null makes getItemCount report
         * zero.
         */
        public void setData(List<RechargeItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is the item's type field, as returned by getItemViewType, and each case
            // inflates the layout that matches its holder.
            switch (viewType) {
                case 0:
                    return new TimeViewHolder(LayoutInflater.from(context).inflate(R.layout.v7, parent, false));
                case 1:
                    return new RechargeCenterViewHolderItem(LayoutInflater.from(context).inflate(R.layout.u7, parent, false));
                case 2:
                    return new PhoneViewHolder(LayoutInflater.from(context).inflate(R.layout.t7,parent,false));
                case 3:
                    return new TvLeftRightRightBottomViewHolder(LayoutInflater.from(context).inflate(R.layout.g8,parent,false));
            }
            return null;

        }

        @Override
        public int getItemViewType(int position) {
            // While the list is null getItemCount reports zero, so RecyclerView does not ask for a
            // type.
            return null == items ? 0 : items.get(position).type;

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (null == items) {
                return;
            }
            RechargeItem data = items.get(position);

            if (null == data) {
                return;
            }

            // Uses the same type switch as onCreateViewHolder, so each bind helper receives the
            // holder class it checks for. The instanceof checks inside turn a mismatch into a
            // no-op.
            switch (data.type) {
                case 0:
                    bindTimeHolder(holder, data);
                    break;
                case 1:
                    bindItemHolder(holder, data);
                    break;
                case 2:
                    bindPhoneHolder(holder, data);
                    break;
                case 3:
                    onBindCustomViewHolder(holder, data);
                    break;
            }
        }

        /**
         * Shows a localized prefix string followed by the content, and a tap on the text passes
         * the same item to dialPhone.
         */
        private void bindPhoneHolder(RecyclerView.ViewHolder holder, RechargeItem item) {
            if (holder instanceof PhoneViewHolder) {
                PhoneViewHolder phoneViewHolder = (PhoneViewHolder) holder;
                String phone = context.getString(ResourceIds.lp);
                phoneViewHolder.phoneTv.setText(phone + item.content);
                phoneViewHolder.phoneTv.setOnClickListener(v -> dialPhone(item,v));
            }
        }

        /**
         * ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
         * number is the item's content turned into text after the tel: scheme.
         */
        private void dialPhone(RechargeItem item,View v) {
            Uri telUri = Uri.parse("tel:" + item.content);
            Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
            context.startActivity(intent);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }


        /**
         * Applies only the style overrides the item sets; a null field leaves the holder's current
         * value in place. Content may be any Object and is shown through String.valueOf.
         */
        protected void bindItemHolder(RecyclerView.ViewHolder holder, RechargeItem item) {
            if (holder instanceof RechargeCenterViewHolderItem) {
                RechargeCenterViewHolderItem itemHolder = (RechargeCenterViewHolderItem) holder;
                TextView contentView = itemHolder.contentTv;
                contentView.setText(String.valueOf(item.content));

                if (null != item.textSize) {
                    contentView.setTextSize(item.textSize);
                }

                // Only the margin that is set changes, and the other keeps its present value. For
                // example, marginTop 8 with no marginBottom sets the top to dp2px(8), which is 24
                // px at density 3, and leaves the bottom as it is. The text view's parent must be
                // a LinearLayout for the cast to work.
                if (null != item.marginBottom || null != item.marginTop) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                    params.setMargins(params.getMarginStart(), null != item.marginTop ? ConvertUtils.dp2px(item.marginTop) : params.topMargin, params.getMarginEnd(),
                            null != item.marginBottom ? ConvertUtils.dp2px(item.marginBottom) : params.bottomMargin);
                    contentView.setLayoutParams(params);
                }

                // paddingStart, in dp, is added to the current start padding rather than replacing
                // it.
                if (null != item.paddingStart) {
                    contentView.setPaddingRelative(contentView.getPaddingStart()
                            + ConvertUtils.dp2px(item.paddingStart), contentView.getPaddingTop(), contentView.getPaddingEnd(), contentView.getPaddingBottom());
                }

                if (null != item.gravity) {
                    contentView.setGravity(item.gravity);
                }

                // The hint view is made visible only when a hint is set.
                if (null != item.hint) {
                    TextView hintView = itemHolder.hintTv;
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(item.hint);
                }

                // Every type-1 row gets the click that opens the phone dialog, whether or not it
                // has a hint.
                bindPhoneAction(item, contentView, itemHolder.hintTv);
            }
        }

        /**
         * The title comes from a string resource. The time range is a fixed literal and is not
         * taken from the item.
         */
        protected void bindTimeHolder(RecyclerView.ViewHolder holder, RechargeItem item) {
            if (holder instanceof TimeViewHolder) {
                TimeViewHolder timeHolder = (TimeViewHolder) holder;
                String serviceTime = context.getString(ResourceIds.kp);
                timeHolder.titleTv.setText(serviceTime);
                timeHolder.timeTv.setText("09:00-18:00");
            }
        }

        class TimeViewHolder extends RecyclerView.ViewHolder {
            private TextView titleTv;
            private TextView timeTv;

            public TimeViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = (TextView) itemView.findViewById(R.id.wA);
                timeTv = (TextView) itemView.findViewById(R.id.xA);
            }
        }

        class PhoneViewHolder extends RecyclerView.ViewHolder {
            private TextView phoneTv;

            public PhoneViewHolder(@NonNull View itemView) {
                super(itemView);
                phoneTv = itemView.findViewById(R.id.Cz);
            }
        }

        /**
         * Holder for type-1 rows. Its text views are protected so binding code in subclasses can
         * reach them.
         */
        protected class RechargeCenterViewHolderItem extends RecyclerView.ViewHolder {
            protected TextView hintTv;
            protected TextView contentTv;

            public RechargeCenterViewHolderItem(@NonNull View itemView) {
                super(itemView);
                hintTv = itemView.findViewById(R.id.Vz);
                contentTv = (TextView) itemView.findViewById(R.id.Wz);
            }
        }
    }

    /**
     * Row model in which type picks the layout and content is shown as text. Each boxed style
     * field stays null, meaning the layout default is kept, until its setter is called. Setters
     * return this for chaining.
     */
    public static class RechargeItem {
        Float paddingStart;

        String hint;

        Object content;

        Integer gravity;

        /**
         * 0 为服务时间 1 为普通充值方式
         * 2 拨打热线
         * 3 为左文字右选择;
         */
        int type;

        Integer textSize;

        Float marginBottom;

        Float marginTop;

        Object[] args;

        /**
         * A two-argument call resolves here even when content is a String, because Java tries
         * overloads without varargs first; args then stays null.
         */
        public RechargeItem(int type, Object content) {
            this.type = type;
            this.content = content;
        }

        /**
         * Chosen only when extra arguments follow the content; they are stored in args.
         */
        public RechargeItem(int type, String content, Object ... args) {
            this.type = type;
            this.content = content;
            this.args = args;
        }

        public RechargeItem setTextSize(Integer textSize) {
            this.textSize = textSize;
            return this;
        }

        public RechargeItem setPaddingStart(Float paddingStart) {
            this.paddingStart = paddingStart;
            return this;
        }

        /**
         * Takes a primitive float that is boxed into the field, so after this call the margin is
         * always set.
         */
        public RechargeItem setMarginBottom(float marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        public RechargeItem setMarginTop(float marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        public RechargeItem setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public RechargeItem setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }
    }

    /**
     * Holder for type-3 rows, bound only through onBindCustomViewHolder. It looks up the same hint
     * and content ids as RechargeCenterViewHolderItem, plus two container layouts.
     */
    protected class TvLeftRightRightBottomViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rightLayout;
        LinearLayout leftLayout;
        TextView valueTv;

        public TvLeftRightRightBottomViewHolder(View view) {
            super(view);
            TextView titleTv = view.findViewById(R.id.Vz);
            valueTv = view.findViewById(R.id.Wz);
            leftLayout = view.findViewById(R.id.qm);
            rightLayout = view.findViewById(R.id.im);
        }
    }
}
