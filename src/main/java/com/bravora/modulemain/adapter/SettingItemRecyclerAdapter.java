/*
 * Feeds a RecyclerView of settings rows from a list of SettingItemInfo, where each item's numeric
 * type chooses both the row layout and the bind routine. Static factories build items. The list is
 * replaced, inserted into or trimmed through adapter methods that send the matching change
 * notices. onCreateViewHolder and onBindViewHolder dispatch on the same type codes to a holder
 * class and a bind method. Bind methods copy item fields into views, while text watchers, switch
 * listeners and click handlers in the holders write back into the shared items list by adapter
 * position or pass the item to the click and check listeners. One rotation animation is shared by
 * the progress rows and is rebuilt whenever a progress holder is created.
 */
package com.bravora.modulemain.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.utils.StringLengthUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.commonutils.weight.UpdateProgressBar;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.share.DeviceShareActivity;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating every row layout, reading colors, strings and dimensions, reaching the
     * clipboard and input method services, and choosing the length limit of the T1 edit field.
     */
    private Context context;

    /**
     * Both listeners may stay null; every holder checks before calling them, so rows simply ignore
     * clicks and checks until one is set.
     */
    private OnItemClickListener itemClickListener;
    private OnItemCheckListener checkListener;

    /**
     * Live backing list shared with the holders, which look items up by getAdapterPosition; any
     * change made to it must be followed by a matching notify call or those lookups can hit the
     * wrong item.
     */
    protected List<SettingItemInfo> items = new ArrayList<>();

    /**
     * Shared by every progress row that has no animation of its own; it is null until the first
     * type 5 holder is created, and each later type 5 holder replaces it with a fresh instance.
     */
    private RotateAnimation rotateAnimation;

    public SettingItemRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Same as createItemInfo with showNextIcon set to true, which only has an effect for type 2;
     * for example createItem(2, "Name", "Bob", "desc") yields content "Bob", description "desc"
     * and a visible next arrow.
     */
    public static SettingItemInfo createItem(int type, String title, String... content) {
        return createItemInfo(true, type, title, content);
    }

    /**
     * Every call needs at least one content value because content[0] is read before the switch;
     * types not listed in the switch, such as 0, 4 or 8, get only title and content.
     */
    public static SettingItemInfo createItemInfo(boolean showNextIcon, int type, String title, String... content) {
        SettingItemInfo item = new SettingItemInfo();
        item.setItemType(type);
        item.setTitle(title);
        item.setContent(content[0]);
        switch (type) {
            // For edit rows the first value also seeds the editable text and the optional second
            // value becomes the hint.
            case 1:
                item.setEditContent(content[0]);
                if (content.length > 1) {
                    item.setHintContent(content[1]);
                }
                break;
            case 2:
                item.setNextIcon(showNextIcon);
                if (content.length > 1) {
                    item.setDescription(content[1]);
                }
                break;
            case 5:
                item.setTitle(title);
                item.setContent(content[0]);
                if (content.length > 1) {
                    item.setDescription(content[1]);
                }
                break;
            case 3:
                item.setContent(content[0]);
                if (content.length > 1) {
                    item.setDescription(content[1]);
                }
                break;
            // The T1 edit row reads content[1] unconditionally, so it needs at least two values:
            // initial text and hint, with an optional third as description.
            case 7:
                item.setEditContent(content[0]);
                item.setHintContent(content[1]);
                if (content.length > 2) {
                    item.setDescription(content[2]);
                }
                break;
        }

        return item;
    }

    /**
     * Replaces the whole list and always redraws every row.
     */
    public void setItems(List<SettingItemInfo> items) {
        replaceItems(items, true);
    }

    /**
     * A null or empty list is ignored and the old items stay, so this cannot clear the adapter.
     * With force false the list changes silently and the caller must send the notification itself
     * before the RecyclerView reads positions again.
     */
    public void replaceItems(List<SettingItemInfo> items, boolean force) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        if (force) {
            notifyDataSetChanged();
        }
    }

    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The item's own type is the view type, so the numeric codes here, in onCreateViewHolder and
     * in onBindViewHolder must stay in step.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }


    /**
     * 插入item
     *
     * @param item     设置项数据
     * @param position 指定插入的位置
     */
    public void insertItem(SettingItemInfo item, int position) {
        // Position must lie between 0 and the current size; only the inserted row is announced, so
        // the rows after it shift without being rebound.
        items.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Type 6 rows have no case here, so their holder keeps the inflated layout unchanged on
        // every bind.
        final SettingItemInfo item = items.get(position);
        switch (item.getItemType()) {
            case 0:
                TipsViewHolder tipsHolder = (TipsViewHolder) holder;
                bindTips(tipsHolder, item);
                break;
            case 1:
                EditViewHolder editHolder = (EditViewHolder) holder;
                bindEdit(editHolder, item);
                break;
            case 2:
                OnlyContentViewHolder contentHolder = (OnlyContentViewHolder) holder;
                bindOnlyContent(contentHolder, item);
                break;
            case 3:
                CheckBoxViewHolder checkHolder = (CheckBoxViewHolder) holder;
                bindCheckBox(checkHolder, item);
                break;
            case 5:
                ProgressBarViewHolder progressHolder = (ProgressBarViewHolder) holder;
                bindProgressBar(progressHolder, item);
                break;
            case 10:
                SmallProgressBarHolder smallProgressHolder = (SmallProgressBarHolder) holder;
                bindSmallProgressBar(smallProgressHolder, item);
                break;
            case 4:
                AlertContentViewHolder alertHolder = (AlertContentViewHolder) holder;
                bindAlertContent(alertHolder, item);
                break;
            case 7:
                EditT1ViewHolder editT1Holder = (EditT1ViewHolder) holder;
                bindEditT1(editT1Holder, item);
                break;
            case 8:
                GroupTitleHolder groupTitleHolder = (GroupTitleHolder) holder;
                bindGroupTitle(groupTitleHolder, item);
                break;
            case 9:
                PrefixCheckHolder prefixCheckHolder = (PrefixCheckHolder) holder;
                bindPrefixCheck(prefixCheckHolder, item);
                break;
            case 11:
                CopyBtnHolder copyBtnHolder = (CopyBtnHolder) holder;
                bindCopyBtn(copyBtnHolder, item);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0: //纯提示
                holder = new TipsViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_tips, parent, false));
                break;
            case 1: //编辑框
                holder = new EditViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_edit, parent, false));
                break;
            case 2: //标题+内容
                holder = new OnlyContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_only_content, parent, false));
                break;
            case 3: //选中框
                holder = new CheckBoxViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_check_box, parent, false));
                break;
            case 5: //进度条
                holder = new ProgressBarViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_progress_bar, parent, false));
                // The shared animation is recreated here rather than in the constructor, so
                // bindProgressBar can rely on it existing once any progress row has been created.
                initRotateAnimation();
                break;
            case 10:
                holder = new SmallProgressBarHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_small_progress_bar, parent, false));
                break;
            case 4:
                holder = new AlertContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_alert_content, parent, false));
                break;
            case 7:
                holder = new EditT1ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_edit_t1, parent, false));
                break;
            case 6:
                holder = new TipT1ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_tip_t1, parent, false));
                break;
            case 8:
                holder = new GroupTitleHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_group_title, parent, false));
                break;
            case 9:
                holder = new PrefixCheckHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_prefix_check, parent, false));
                break;
            case 11:
                holder = new CopyBtnHolder(LayoutInflater.from(context).inflate(R.layout.item_setting_copy_btn, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Only text and hint are copied; edits flow back through the holder's text watcher, and
     * setText here also triggers that watcher with the same value.
     */
    protected void bindEditT1(EditT1ViewHolder holder, SettingItemInfo item) {
        holder.itemTitleTv.setText(item.getTitle());
        holder.itemEditEdt.setText(item.getEditContent());
        holder.itemEditEdt.setHint(item.getHintContent());
    }

    protected void bindOnlyContent(OnlyContentViewHolder holder, SettingItemInfo info) {
        holder.itemTitleTv.setText(info.getTitle());
        holder.itemContentTv.setText(info.getContent());
        // Sizes are in sp; a size of zero or less falls back to 12sp.
        holder.itemContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.getContentTextSize() > 0 ? info.getContentTextSize() : 12);
        // A zero color means unset and selects the default content color resource; the item stores
        // a resource id, not a color value.
        holder.itemContentTv.setTextColor(context.getResources().getColor(info.getContentColor() != 0
                ? info.getContentColor() : R.color.item_content_default));
        holder.itemNextIv.setVisibility(info.isNextIcon() ? View.VISIBLE : View.GONE);
        // A custom icon id wins even when the arrow is hidden; otherwise the default arrow is only
        // loaded when the item asks for it.
        if (info.getNextIconResId() != 0) {
            holder.itemNextIv.setImageResource(info.getNextIconResId());
        } else {
            if (info.isNextIcon()) {
                holder.itemNextIv.setImageResource(R.mipmap.icon_item_next);
            }
        }
        holder.itemTipIv.setVisibility(info.isRedIcon() ? View.VISIBLE : View.GONE);
        holder.itemSuccessIv.setVisibility(info.isSuccessIcon() ? View.VISIBLE : View.GONE);
        holder.itemDescriptionTv.setText(info.getDescription());
        holder.itemDescriptionTv.setVisibility(TextUtils.isEmpty(info.getDescription()) ? View.GONE : View.VISIBLE);
        // A row in the unchecked state gets the disabled title color, and its clicks are dropped
        // in onClickItemBg; only the normal branch resets the background drawable.
        if (info.isUnCheckStatus()) {
            holder.itemTitleTv.setTextColor(context.getResources().getColor(R.color.item_title_disabled));
        } else {
            holder.itemTitleTv.setTextColor(context.getResources().getColor(R.color.item_title_normal));
            holder.itemBgLl.setBackground(context.getResources().getDrawable(R.drawable.setting_item_bg));
        }

        // Gravity zero means unset, and the content is then pushed to the end edge, which follows
        // the layout direction.
        if (info.getContentGravity() != 0) {
            holder.itemContentTv.setGravity(info.getContentGravity());
        } else {
            holder.itemContentTv.setGravity(Gravity.END);
        }

        // Only the start padding is item-specific; top, end and bottom keep the layout's values,
        // and zero or negative falls back to the dimension resource.
        if (info.getPaddingStart() > 0) {
            holder.itemBgLl.setPaddingRelative(info.getPaddingStart(), holder.itemBgLl.getPaddingTop(), holder.itemBgLl.getPaddingEnd(), holder.itemBgLl.getPaddingBottom());
        } else {
            holder.itemBgLl.setPaddingRelative(context.getResources().getDimensionPixelOffset(R.dimen.item_padding_start), holder.itemBgLl.getPaddingTop(), holder.itemBgLl.getPaddingEnd(), holder.itemBgLl.getPaddingBottom());
        }
    }

    protected void bindTips(TipsViewHolder holder, SettingItemInfo info) {
        holder.itemTitleTv.setText(info.getTitle());
    }

    /**
     * 纯提示
     */
    public class TipsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_title_tv)
        TextView itemTitleTv;

        public TipsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 编辑样式
     */
    public class EditViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.item_title_tv)
        TextView itemTitleTv;
        @BindView(R2.id.item_edit_edt)
        EditText itemEditEdt;
        @BindView(R2.id.item_edt_iv)
        ImageView itemEdtIV;
        @BindView(R2.id.item_edt_eye_iv)
        ImageView itemEdtEyeIv;
        @BindView(R2.id.item_edt_eye_fl)
        FrameLayout itemEdtEyeFl;

        public EditViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Every keystroke is mirrored into the bound item, so the list always holds the
            // current text without the caller reading the view.
            itemEditEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    String newString = sequence.toString();

                    // The item is looked up at call time because the holder is recycled between
                    // positions; a captured item would go stale.
                    SettingItemInfo item = outerAdapter().items.get(getAdapterPosition());

                    // A max length of zero or less disables limiting. Otherwise the utility gets
                    // the change range and returns replacement text with a caret index, or null
                    // when the text is kept.
                    if (item.getContentMaxLength() > 0) {
                        StringLengthUtils.FilteredText result = StringLengthUtils.limitLength(newString, start, before, count, item.getContentMaxLength());
                        if (result != null) {
                            newString = result.toString();
                            // Setting the trimmed text re-enters this watcher with the shortened
                            // string before the outer call stores newString.
                            itemEditEdt.setText(newString);
                            itemEditEdt.setSelection(result.getSelectionIndex());
                        }
                    }

                    // The stored value is the possibly trimmed text, so the item never keeps more
                    // than the allowed length when trimming happened.
                    item.setEditContent(newString);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        @OnClick({R2.id.item_edt_iv})
        void onClickEditIv(View view) {
            itemEditEdt.requestFocus();
            itemEditEdt.setSelection(itemEditEdt.getText().length());
            // Focus and caret are placed first so the keyboard that toggleSoftInput brings up
            // types at the end of the existing text; if it is already shown, the same call hides
            // it.
            InputMethodManager imm = (InputMethodManager) itemEditEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        @OnClick({R2.id.item_edt_eye_fl})
        void onClickPwdEyeIv(View view) {

            // PasswordTransformationMethod.getInstance returns a shared instance, so an identity
            // check tells whether the field is currently masked.
            if (itemEditEdt.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                itemEditEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Changing the transformation resets the caret, so it is moved back to the end in
                // both branches.
                itemEditEdt.setSelection(itemEditEdt.getText().toString().length());
                itemEdtEyeIv.setImageResource(R.mipmap.icon_password_visible);
            } else {
                itemEditEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                itemEditEdt.setSelection(itemEditEdt.getText().toString().length());
                itemEdtEyeIv.setImageResource(R.mipmap.icon_password_hidden);
            }
        }

        final SettingItemRecyclerAdapter outerAdapter() {
            return SettingItemRecyclerAdapter.this;
        }
    }

    /**
     * Rows without the next icon flag are treated as password fields: single line, masked, caret
     * at the end and eye toggle shown in place of the edit icon.
     */
    private void bindEdit(EditViewHolder holder, SettingItemInfo item) {
        holder.itemTitleTv.setText(item.getTitle());
        holder.itemEditEdt.setText(item.getEditContent());

        // A null hint leaves whatever hint the recycled view already had.
        if (item.getHintContent() != null) {
            holder.itemEditEdt.setHint(item.getHintContent());
        }
        if (item.getContentGravity() != 0) {
            holder.itemEditEdt.setGravity(item.getContentGravity());
        }
        if (!item.isNextIcon()) {
            holder.itemEdtIV.setVisibility(View.GONE);
            holder.itemEditEdt.setMaxLines(1);
            holder.itemEditEdt.setSingleLine();
            holder.itemEditEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            holder.itemEditEdt.setSelection(holder.itemEditEdt.length());
            holder.itemEdtEyeFl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题样式
     */
    public class AlertContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.item_title_tv)
        TextView itemTitleTv;

        public AlertContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void bindAlertContent(AlertContentViewHolder holder, SettingItemInfo item) {
        holder.itemTitleTv.setText(item.getTitle());
    }

    //复选框按钮布局
    public class CheckBoxViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_title_tv)
        TextView itemTitleTv;

        @BindView(R2.id.item_description_tv)
        TextView itemDescriptionTv;

        @BindView(R2.id.item_checkbox_cb)
        SwitchButton itemCheckBoxCb;

        /**
         * One listener per holder, resolved by adapter position when fired, so bindCheckBox can
         * detach and reattach it without creating new objects.
         */
        SwitchButton.OnCheckedChangeListener checkChangeListener = new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked, boolean fromUser) {
                int position = getAdapterPosition();
                if (position < 0 || position > items.size()) {
                    return;
                }

                // The item is updated before the outside listener runs, so that listener already
                // sees the new state in the item it receives.
                items.get(position).setCheckBoxEnable(isChecked);
                if (checkListener != null) {
                    checkListener.onItemChecked(button, items.get(position), position);
                }
            }
        };

        public CheckBoxViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void bindCheckBox(CheckBoxViewHolder holder, SettingItemInfo item) {
        holder.itemTitleTv.setText(item.getTitle());
        holder.itemDescriptionTv.setText(item.getDescription());
        holder.itemDescriptionTv.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
        // The listener is detached while the switch is synced to the item so a recycled holder
        // does not write its old state into the new item or notify the check listener.
        holder.itemCheckBoxCb.setOnCheckedChangeListener((SwitchButton.OnCheckedChangeListener) null);
        // The switch is flipped only when it differs from the item, because toggle changes state
        // instead of setting it.
        if (holder.itemCheckBoxCb.isChecked() != item.isCheckBoxEnable()) {
            holder.itemCheckBoxCb.toggle(false);
        }
        holder.itemCheckBoxCb.setOnCheckedChangeListener(holder.checkChangeListener);
    }

    //只显示内容的TextViewHolder
    public class OnlyContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_bg_ll)
        LinearLayout itemBgLl;
        @BindView(R2.id.item_title_tv)
        TextView itemTitleTv;
        @BindView(R2.id.item_content_tv)
        TextView itemContentTv;
        @BindView(R2.id.item_next_iv)
        ImageView itemNextIv;
        @BindView(R2.id.item_tip_iv)
        ImageView itemTipIv;
        @BindView(R2.id.item_success_iv)
        ImageView itemSuccessIv;
        @BindView(R2.id.item_description_tv)
        TextView itemDescriptionTv;

        public OnlyContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Under a right-to-left locale the arrow is mirrored around its vertical axis so it
            // points toward the end edge.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                this.itemNextIv.setRotationY(180);
            }
        }

        @OnClick({R2.id.item_bg_ll})
        void onClickItemBg(View view) {
            if (itemClickListener != null) {
                // Clicks during layout changes can report NO_POSITION (-1) or a position beyond
                // the list, and those are dropped.
                if (getAdapterPosition() < 0 || getAdapterPosition() >= items.size()) {
                    return;
                }
                if (!items.get(getAdapterPosition()).isUnCheckStatus()) {
                    itemClickListener.onItemClick(view, items.get(getAdapterPosition()), getAdapterPosition());
                }
            }
        }

    }


    /**
     * 进度条ViewHolder
     */
    public class ProgressBarViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_title_tv)
        TextView itemTitleTv;
        @BindView(R2.id.item_progress_bar)
        UpdateProgressBar itemProgressBar;
        @BindView(R2.id.item_right_iv)
        ImageView itemRightIv;
        @BindView(R2.id.item_red_iv)
        ImageView itemRedIv;
        @BindView(R2.id.item_right_tv)
        TextView itemRightTv;
        @BindView(R2.id.item_description_tv)
        TextView itemDescription;

        public ProgressBarViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R2.id.item_bg_ll})
        void onClickItemBg(View view) {
            if (itemClickListener != null) {
                // Disabled rows swallow the click; nothing reaches the listener.
                if (!items.get(getAdapterPosition()).isUnCheckStatus()) {
                    itemClickListener.onItemClick(view, items.get(getAdapterPosition()), getAdapterPosition());
                }
            }
        }
    }

    private void bindProgressBar(ProgressBarViewHolder holder, SettingItemInfo item) {
        holder.itemRightIv.setVisibility(item.isNextIcon() ? View.VISIBLE : View.GONE);
        holder.itemRedIv.setVisibility(item.isRedIcon() ? View.VISIBLE : View.GONE);
        holder.itemRightTv.setVisibility(item.isShowContentTv() ? View.VISIBLE : View.GONE);
        holder.itemDescription.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE : View.VISIBLE);
        holder.itemDescription.setText(item.getDescription());
        holder.itemRightTv.setText(item.getContent());
        holder.itemTitleTv.setText(item.getTitle());
        // A view whose animation was cleared has none, so the shared animation is reattached on
        // the next bind before it is read below.
        if (holder.itemRightIv.getAnimation() == null) {
            holder.itemRightIv.setAnimation(rotateAnimation);
        }

        if (item.isUnCheckStatus()) {
            holder.itemTitleTv.setTextColor(context.getResources().getColor(R.color.item_title_disabled));
        }

        if (item.isEnableAnimation()) {
            // hasStarted stays true once running, so rebinding an animating row does not restart
            // its rotation.
            if (!holder.itemRightIv.getAnimation().hasStarted()) {
                holder.itemRightIv.getAnimation().start();
            }
        } else {
            // Clearing detaches the animation from the view; the next bind reattaches the shared
            // instance.
            holder.itemRightIv.clearAnimation();
        }
    }

    /**
     * Spins a view about its own center from 0 to 359 degrees, once every 5000 ms at constant
     * speed, repeating forever.
     */
    public void initRotateAnimation() {
        //初始化一个RotateAnimation对象,RELATIVE_TO_SELF 控件自身所在位置 百分比例换算
        rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(5000);// 设置动画持续时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
    }

    //进度条(小)
    public class SmallProgressBarHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.tv_first_title)
        TextView firstTitleTv;
        @BindView(R2.id.tv_second_title)
        TextView secondTitleTv;
        @BindView(R2.id.pb_flow_progress)
        SeekBar flowProgressPb;
        @BindView(R2.id.tv_main_title)
        TextView mTitleTv;

        public SmallProgressBarHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // 进度条只用于展示，拦截触摸
            flowProgressPb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });

            // The main title is the same for every row of this type and is set once here, not on
            // bind.
            mTitleTv.setText(ResourceIds.small_progress_title);
        }
    }

    private void bindSmallProgressBar(SmallProgressBarHolder holder, SettingItemInfo item) {
        holder.firstTitleTv.setText(item.getTitle());

        // When progress is hidden both the SeekBar and the second title are gone; only the first
        // title is shown.
        if (item.isShowProgressBar()) {
            holder.secondTitleTv.setVisibility(View.VISIBLE);
            holder.secondTitleTv.setText(item.getSecondTitle());
            holder.flowProgressPb.setVisibility(View.VISIBLE);
            holder.flowProgressPb.setProgress(item.getValueProgress());
        } else {
            holder.flowProgressPb.setVisibility(View.GONE);
            holder.secondTitleTv.setVisibility(View.GONE);
        }
    }

    /**
     * 移除指定item
     */
    public void removeItem(int position) {
        // Negative positions, including NO_POSITION, are ignored; positions at or past the size
        // are not checked here.
        if (position < 0) {
            return;
        }

        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Returns the live list, not a copy, so callers that change it must notify the adapter
     * themselves.
     */
    public List<SettingItemInfo> getItems() {
        return items;
    }

    /**
     * Returns the first item whose key equals the given one, or null for a null or empty key or
     * when none matches.
     */
    public SettingItemInfo findItemByKey(String key) {
        SettingItemInfo item = null;

        if (key == null || key.equals("")) {
            return null;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getKey() != null && items.get(i).getKey().equals(key)) {
                item = items.get(i);
                break;
            }
        }
        return item;
    }

    /**
     * 编辑样式T1
     */
    public class EditT1ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.item_title_tv)
        TextView itemTitleTv;
        @BindView(R2.id.item_edit_edt)
        EditText itemEditEdt;

        public EditT1ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemEditEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Unlike the plain edit row, no length trimming happens here; the input filter
                    // set below caps the length instead.
                    Log.d("SettingItemAdapter", "onTextChanged: ------->" + s.toString());
                    outerAdapter().items.get(getAdapterPosition()).setEditContent(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The field accepts at most 4 characters when the adapter runs inside
            // DeviceShareActivity and 10 anywhere else; setFilters replaces any filters from the
            // layout.
            if (context instanceof DeviceShareActivity) {
                itemEditEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            } else {
                itemEditEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            }

            itemEditEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap switches the field to a numeric keyboard before focus and the caret
                    // move to the end.
                    itemEditEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    itemEditEdt.requestFocus();
                    itemEditEdt.setSelection(itemEditEdt.getText().length());
                }
            });

            // Returning false leaves editor actions to the default handling of the field.
            itemEditEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return false;
                }
            });
        }

        final SettingItemRecyclerAdapter outerAdapter() {
            return SettingItemRecyclerAdapter.this;
        }
    }


    public class TipT1ViewHolder extends RecyclerView.ViewHolder {

        public TipT1ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 组标题设置项
     */
    public class GroupTitleHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.item_title_tv)
        TextView itemTitleTv;
        @BindView(R2.id.item_title_arrow)
        ImageView itemTitleArrow;

        /**
         * Read once from the default locale; it sets the sign of the arrow's rotation.
         */
        private boolean layoutRtl;

        public GroupTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            layoutRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        }

        @OnClick({R2.id.item_title_tv})
        void onClickTitle(final View titleView) {
            if (itemClickListener != null) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    SimpleToast.showToast(context, ResourceIds.invalid_position_tip);
                    return;
                }
                // The arrow turns toward the opposite of the item's current state, and the
                // listener is only told once the 200 ms animation ends; the holder does not change
                // isExpand itself.
                animateArrow(200, !items.get(getAdapterPosition()).isExpand(), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The row may have been removed or moved during the animation, so the
                        // position is checked again before the item is read.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        itemClickListener.onItemClick(titleView, outerAdapter().items.get(getAdapterPosition()), getAdapterPosition());
                    }
                });
            }
        }

        /**
         * Rotates the arrow between 0 and a quarter turn: -90 in left-to-right layouts and 90 in
         * right-to-left ones. For example, expand true in LTR runs from -90 to 0, and expand false
         * runs from 0 to -90.
         */
        void animateArrow(int duration, boolean expand, AnimatorListenerAdapter listener) {
            int start = 0;
            int target = 0;
            if (expand) {
                start = layoutRtl ? 90 : -90;
            } else {
                target = layoutRtl ? 90 : -90;
            }

            // The animator sets the view's rotation property directly, so the final angle stays
            // after it ends and is what the next bind starts from.
            ObjectAnimator animator = ObjectAnimator.ofFloat(itemTitleArrow, "rotation", start, target).setDuration(duration);
            if (listener != null) {
                animator.addListener(listener);
            }
            animator.start();

        }

        final SettingItemRecyclerAdapter outerAdapter() {
            return SettingItemRecyclerAdapter.this;
        }
    }

    private void bindGroupTitle(GroupTitleHolder holder, SettingItemInfo item) {
        holder.itemTitleTv.setText(item.getTitle());
        // A duration of zero snaps the arrow to the item's state at once, so recycled rows never
        // show a leftover angle.
        holder.animateArrow(0, item.isExpand(), null);
    }

    //复选框按钮布局
    public class PrefixCheckHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_title_tv)
        TextView itemTitleTv;

        @BindView(R2.id.item_prefix_cb)
        CheckBox itemPrefixCb;

        @BindView(R2.id.item_next_iv)
        ImageView itemArrow;

        public PrefixCheckHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The start drawable from the layout is resized to a 20 dp square;
            // setCompoundDrawables uses these bounds as given instead of the intrinsic size.
            final Drawable[] compoundDrawablesRelative = itemPrefixCb.getCompoundDrawablesRelative();
            final Drawable compound = compoundDrawablesRelative[0];
            if (compound != null) {
                int width = DensityUtils.dp2px(context, 20);
                compound.setBounds(0, 0, width, width);

                itemPrefixCb.setCompoundDrawables(compound, null, null, null);
            }

            // 当为RTL则，旋转箭头
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                itemArrow.setRotation(180f);
            }
        }

        @OnClick({R2.id.item_arrow})
        void onClickContent(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, items.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }

    private void bindPrefixCheck(PrefixCheckHolder holder, SettingItemInfo item) {
        // Cleared before setChecked so a recycled holder does not report the item change as a user
        // check.
        holder.itemPrefixCb.setOnCheckedChangeListener(null);
        holder.itemPrefixCb.setChecked(item.isCheckBoxEnable());
        holder.itemTitleTv.setText(item.getTitle());
        holder.itemArrow.setVisibility(item.isNextIcon() ? View.VISIBLE : View.GONE);

        // The drawable is tinted when checked and untinted otherwise; because it is shared by the
        // view across binds, both branches are needed.
        final Drawable drawable = holder.itemPrefixCb.getCompoundDrawablesRelative()[0];
        if (drawable != null) {
            if (item.isCheckBoxEnable()) {
                drawable.setColorFilter(context.getResources().getColor(R.color.prefix_check_tint), PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable.clearColorFilter();
            }
        }
    }

    //只显示内容复制的TextViewHolder
    public class CopyBtnHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_title_tv)
        TextView itemTitleTv;
        @BindView(R2.id.item_content_tv)
        TextView itemContentTv;
        @BindView(R2.id.item_description_tv)
        TextView itemDescriptionTv;
        @BindView(R2.id.item_copy_btn)
        TextView item_copy_btn;

        public CopyBtnHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void bindCopyBtn(CopyBtnHolder holder, final SettingItemInfo item) {
        holder.itemTitleTv.setText(item.getTitle());
        holder.itemContentTv.setText(item.getContent());
        holder.item_copy_btn.setText(context.getResources().getString(ResourceIds.copy_button_text));
        // A new listener is set on every bind so the click copies the item this row currently
        // shows, not the one from an earlier bind.
        holder.item_copy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取剪贴板管理器
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText(item.getTitle(), item.getContent());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                SimpleToast.showMessage(context, context.getResources().getString(ResourceIds.copy_success_tip));
            }
        });
    }

    /**
     * Called with the clicked view, the item at that moment and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View menuItem, SettingItemInfo item, int pos);
    }

    /**
     * Called after the item's checkbox flag has already been updated to the new state.
     */
    public interface OnItemCheckListener {
        void onItemChecked(View button, SettingItemInfo item, int pos);
    }
}
