/*
 * Drives a RecyclerView form whose rows are DeviceAddItemInfo entries, each shown by one of five
 * holder classes chosen from the entry's Type ordinal. Rows live in items, and tagIndexMap maps
 * each tag to its position; addItem, removeItem and setItems keep the two in step so that callers
 * can find or refresh a row by tag. Each holder writes user edits, switch changes and image
 * toggles straight back into its DeviceAddItemInfo, then reports to the optional
 * ItemActionListener. The bind methods read those same objects, so row state survives view
 * recycling. Focus requests are one-shot flags on the item and are cleared when acted on.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.utils.StringLengthUtils;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceAddItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate the row layouts and to get the input method service.
     */
    private Context context;
    /**
     * Row data in display order; adapter positions index straight into this list.
     */
    private List<DeviceAddItemInfo> items;
    private ItemActionListener listener;
    /**
     * Maps each item's tag to its index in items, and lookups re-check the tag at that index
     * before trusting it. Tags are keys, so if two items share a tag, only the later index stays
     * mapped.
     */
    private Map<String, Integer> tagIndexMap;

    public DeviceAddItemRecyclerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        tagIndexMap = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // viewType is the ordinal that getItemViewType returns, so this turns it back into the
        // enum constant. For example, a viewType made from GROUP_TV_SB inflates layout T1 with a
        // DeviceAddItemHolder3.
        DeviceAddItemInfo.Type type = DeviceAddItemInfo.Type.values()[viewType];
        switch (type) {
            case GROUP_TV_EDT:
                view = LayoutInflater.from(context).inflate(R.layout.R1, parent, false);
                holder = new DeviceAddItemHolder1(view);
                break;
            case GROUP_TV_EDT_IV:
                view = LayoutInflater.from(context).inflate(R.layout.S1, parent, false);
                holder = new DeviceAddItemHolder2(view);
                break;
            case GROUP_TV_SB:
                view = LayoutInflater.from(context).inflate(R.layout.T1, parent, false);
                holder = new DeviceAddItemHolder3(view);
                break;
            case GROUP_TV_TV_IV:
                view = LayoutInflater.from(context).inflate(R.layout.U1, parent, false);
                holder = new DeviceAddItemHolder4(view);
                break;
            case GROUP_TV_EDT_TV:
                view = LayoutInflater.from(context).inflate(R.layout.V1, parent, false);
                holder = new DeviceAddItemHolder5(view);
                break;
            default:
                holder = null;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's concrete class, which onCreateViewHolder chose from the item
        // type at this position.
        if (holder instanceof DeviceAddItemHolder1) {
            bindTvEdtItem(holder, position);
        } else if (holder instanceof DeviceAddItemHolder2) {
            bindTvEdtIvItem(holder, position);
        } else if (holder instanceof DeviceAddItemHolder3) {
            bindTvSbItem(holder, position);
        } else if (holder instanceof DeviceAddItemHolder4) {
            bindTvTvIvItem(holder, position);
        } else if (holder instanceof DeviceAddItemHolder5) {
            bindTvEdtTvItem(holder, position);
        }
    }

    private void bindTvEdtItem(RecyclerView.ViewHolder holder, int position) {
        DeviceAddItemInfo item = items.get(position);
        DeviceAddItemHolder1 realHolder = (DeviceAddItemHolder1) holder;

        // Setting the text fires the holder's onTextChanged, which writes the content back to the
        // item and notifies the listener.
        realHolder.contentEdt.setText(item.getContent());
        realHolder.contentEdt.setEnabled(item.isContentEnabled());
        // A title id of zero means no title resource, so setText is skipped and the view keeps its
        // current title.
        if (item.getTitleId() != 0) {
            realHolder.titleTv.setText(item.getTitleId());
        }
        // A hint resource id takes precedence over a plain hint string; with neither, the existing
        // hint is kept.
        if (item.getContentHintId() != 0) {
            realHolder.contentEdt.setHint(item.getContentHintId());
        } else if (item.getContentHint() != null) {
            realHolder.contentEdt.setHint(item.getContentHint());
        }

        // The flag is cleared first, so a later rebind of this row does not grab focus and toggle
        // the keyboard again.
        if (item.isRequestFocus()) {
            item.setRequestFocus(false);

            realHolder.contentEdt.setFocusable(true);
            realHolder.contentEdt.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's visibility rather than forcing it to show.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void bindTvEdtIvItem(RecyclerView.ViewHolder holder, int position) {
        DeviceAddItemInfo item = items.get(position);
        DeviceAddItemHolder2 realHolder = (DeviceAddItemHolder2) holder;

        // A field that already has content is made non-focusable until the user taps it.
        // onTextClicked then sets forceFocusable and rebinds the row, which takes the else branch.
        if (!TextUtils.isEmpty(item.getContent()) && !item.isForceFocusable()) {
            realHolder.contentEdt.setFocusable(false);
        } else {
            // requestFocus runs only when the field was not focusable before this bind, so it
            // happens on the switch to editable and not on every rebind.
            boolean isFocused = realHolder.contentEdt.isFocusable();
            realHolder.contentEdt.setFocusable(true);
            if (!isFocused) {
                realHolder.contentEdt.requestFocus();
            }
        }

        // For actionDone items that are not edit actions, the field becomes single-line text
        // without suggestions, and the IME done key is routed to onEditorAction.
        if (item.isActionDone()) {
            realHolder.contentEdt.setImeOptions(EditorInfo.IME_ACTION_DONE);
            if (!item.isEditAction()) {
                realHolder.contentEdt.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                realHolder.contentEdt.setSingleLine();
                realHolder.contentEdt.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
            }
        }

        // The text is set after the focus and IME setup, and the holder's watcher writes it back
        // to the item.
        realHolder.contentEdt.setText(item.getContent());
        // Hidden content is masked as a password; otherwise HideReturnsTransformationMethod shows
        // the text with its returns hidden.
        if (item.isContentHided()) {
            realHolder.contentEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            realHolder.contentEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // There are three outcomes: enabled and editable; disabled when the content is both not
        // enabled and hidden; otherwise still enabled with ScrollingMovementMethod so that the
        // text can be scrolled.
        if (item.isContentEnabled()) {
            realHolder.contentEdt.setEnabled(true);
            realHolder.contentEdt.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        } else {
            if (item.isContentHided()) {
                realHolder.contentEdt.setEnabled(false);
            } else {
                realHolder.contentEdt.setEnabled(true);
                realHolder.contentEdt.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }
        // Puts the cursor at the end of the content, so getContent() must not be null here.
        realHolder.contentEdt.setSelection(item.getContent().length());
        if (item.getTitleId() != 0) {
            realHolder.titleTv.setText(item.getTitleId());
        }
        if (item.getContentHintId() != 0) {
            realHolder.contentEdt.setHint(item.getContentHintId());
        } else if (item.getContentHint() != null) {
            realHolder.contentEdt.setHint(item.getContentHint());
        }
        // An image id of zero leaves the current drawable unchanged.
        if (item.getImageId() != 0) {
            realHolder.imageIv.setImageResource(item.getImageId());
        }
    }

    private void bindTvSbItem(RecyclerView.ViewHolder holder, int position) {
        DeviceAddItemInfo item = items.get(position);
        DeviceAddItemHolder3 realHolder = (DeviceAddItemHolder3) holder;

        if (item.getTitleId() != 0) {
            realHolder.titleTv.setText(item.getTitleId());
        }
        // A disabled switch is dimmed to 20% opacity as well as being disabled.
        if (item.isContentEnabled()) {
            realHolder.switchSb.setAlpha(1);
        } else {
            realHolder.switchSb.setAlpha(0.2f);
        }
        realHolder.switchSb.setEnabled(item.isContentEnabled());
        realHolder.switchSb.setChecked(item.isChecked());
    }

    private void bindTvTvIvItem(RecyclerView.ViewHolder holder, int position) {
        DeviceAddItemInfo item = items.get(position);
        DeviceAddItemHolder4 realHolder = (DeviceAddItemHolder4) holder;

        if (item.getTitleId() != 0) {
            realHolder.titleTv.setText(item.getTitleId());
        }
        realHolder.contentTv.setText(item.getContent());
        // Enabled rows with a non-zero image id show that image, and disabled rows hide it.
        // Enabled rows with an image id of zero keep whatever visibility the recycled view had.
        if (item.isContentEnabled()) {
            if (item.getImageId() != 0) {
                realHolder.imageIv.setVisibility(View.VISIBLE);
                realHolder.imageIv.setImageResource(item.getImageId());
            }
        } else {
            realHolder.imageIv.setVisibility(View.GONE);
        }
    }

    private void bindTvEdtTvItem(RecyclerView.ViewHolder holder, int position) {
        DeviceAddItemInfo item = items.get(position);
        DeviceAddItemHolder5 realHolder = (DeviceAddItemHolder5) holder;

        // Same text write-back and hint precedence as bindTvEdtItem.
        realHolder.contentEdt.setText(item.getContent());
        realHolder.contentEdt.setEnabled(item.isContentEnabled());
        if (item.getTitleId() != 0) {
            realHolder.titleTv.setText(item.getTitleId());
        }
        if (item.getContentHintId() != 0) {
            realHolder.contentEdt.setHint(item.getContentHintId());
        } else if (item.getContentHint() != null) {
            realHolder.contentEdt.setHint(item.getContentHint());
        }

        // Same one-shot focus and keyboard toggle as bindTvEdtItem.
        if (item.isRequestFocus()) {
            item.setRequestFocus(false);

            realHolder.contentEdt.setFocusable(true);
            realHolder.contentEdt.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returning false leaves the action unconsumed, so the framework's default handling of the
     * done key still runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (listener != null) {
                listener.onEditDone();
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The ordinal of the item's Type is the view type that onCreateViewHolder decodes.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
    }

    /**
     * 添加项
     *
     * @param item 待添加项
     * @return 当前项数量，未添加返回-1
     */
    public int addItem(DeviceAddItemInfo item) {
        int count;

        // Rejects null and items already present by equals, and maps the tag to items.size()
        // before adding. For example, with 3 rows the new item gets index 3 and the method returns
        // 4. No change is sent to the RecyclerView here.
        if (item != null && !items.contains(item)) {
            tagIndexMap.put(item.getTag(), items.size());
            items.add(item);

            count = items.size();
        } else {
            count = -1;
        }

        return count;
    }

    /**
     * 根据标签获取对应列表值
     */
    public DeviceAddItemInfo getItemByTag(String tag) {
        DeviceAddItemInfo item = null;

        if (tag != null) {
            Integer index = tagIndexMap.get(tag);
            if (index != null) {
                int i = index;
                // The stored index is bounds-checked and its tag compared again, so a stale
                // mapping returns null rather than some other row.
                if (i >= 0 && i < items.size()) {
                    DeviceAddItemInfo temp = items.get(i);
                    if (temp.getTag().equals(tag)) {
                        item = temp;
                    }
                }
            }
        }

        return item;
    }

    /**
     * 根据标签刷新对应位置的值
     *
     * @param tag 待更新项的标签
     */
    public void notifyItemChangedByTag(String tag) {
        // Uses the same stale-index checks as getItemByTag, so an unknown or stale tag does
        // nothing.
        if (tag != null) {
            Integer index = tagIndexMap.get(tag);
            if (index != null) {
                int i = index;
                if (i >= 0 && i < items.size()) {
                    DeviceAddItemInfo temp = items.get(i);
                    if (temp.getTag().equals(tag)) {
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * 删除对应列表项
     *
     * @return 删除失败返回-1，成功返回删除前对应的位置
     */
    public int removeItem(DeviceAddItemInfo item) {
        int position;

        // indexOf uses equals and finds the first match, and that index is what the method
        // returns.
        if (item != null && (position = items.indexOf(item)) != -1) {
            items.remove(item);
            tagIndexMap.remove(item.getTag());
            // Removing the last row shifts nothing, so the map is rebuilt only when an earlier row
            // was removed. For example, removing index 1 of 4 leaves 3 rows remapped to 0, 1 and
            // 2. No change is sent to the RecyclerView here.
            if (position != items.size()) {
                for (int i = 0; i < items.size(); i++) {
                    DeviceAddItemInfo temp = items.get(i);
                    tagIndexMap.put(temp.getTag(), i);
                }
            }
        } else {
            position = -1;
        }

        return position;
    }

    /**
     * 设置所有列表项，此操作会清除之前所有项
     *
     * @param items 列表项
     */
    public void setItems(List<DeviceAddItemInfo> items) {
        // The list is cleared in place and refilled through addItem, so null or duplicate entries
        // in the argument are skipped and every kept item's tag is indexed.
        this.items.clear();
        tagIndexMap.clear();

        if (items != null) {
            for (DeviceAddItemInfo item : items) {
                addItem(item);
            }
        }

        notifyDataSetChanged();
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }


    /**
     * A row with a title and a free-text field whose edits are length-limited when the item asks
     * for it.
     */
    public class DeviceAddItemHolder1 extends RecyclerView.ViewHolder {

        @BindView(R2.id.R9)
        TextView titleTv;
        @BindView(R2.id.d1)
        EditText contentEdt;

        public DeviceAddItemHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            contentEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }


        @OnTextChanged(value = R2.id.d1, callback = OnTextChanged.Callback.TEXT_CHANGED)
        void onTextChanged(CharSequence s, int start, int before, int count) {
            // getAdapterPosition returns a negative value while a row has no valid adapter
            // position, and events for such rows are dropped.
            int position = getAdapterPosition();
            if (position >= 0 && position < items.size()) {
                String text = s.toString();
                DeviceAddItemInfo item = items.get(position);
                // With a positive max length, limitLength may return filtered text. Writing it
                // back with setText runs this method again with the new text before the outer call
                // stores it.
                if (item.getContentMaxLength() > 0) {
                    StringLengthUtils.FilteredText ft = StringLengthUtils.limitLength(text, start, before, count, item.getContentMaxLength());
                    if (ft != null) {
                        text = ft.toString();
                        contentEdt.setText(text);
                        contentEdt.setSelection(ft.getCursorPosition());
                    }
                }
                item.setContent(text);
                if (listener != null) {
                    listener.onContentChanged(item);
                }
            }
        }
    }


    /**
     * A row with a title, a text field that starts non-focusable when it has content, and a
     * clickable image.
     */
    public class DeviceAddItemHolder2 extends RecyclerView.ViewHolder {

        @BindView(R2.id.R9)
        TextView titleTv;
        @BindView(R2.id.d1)
        EditText contentEdt;
        @BindView(R2.id.W3)
        ImageView imageIv;

        public DeviceAddItemHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.W3)
        void onImageClicked() {
            int position = getAdapterPosition();
            if (position >= 0 && position < items.size()) {
                DeviceAddItemInfo item = items.get(position);

                // The listener is called before the || check, so it runs even when the
                // second-image toggle has already set notify. Either reason refreshes the row.
                boolean notify = false;
                int imageId = item.getImageId2();
                if (imageId != 0) {
                    item.setFirstImage(!item.isFirstImage());
                    notify = true;
                }

                if (listener != null) {
                    notify = listener.shouldToggleImage(item) || notify;
                }

                if (notify) {
                    notifyItemChanged(position);
                }
            }
        }

        /**
         * Unlike holders 1 and 5, this holder applies no length limit.
         */
        @OnTextChanged(value = R2.id.d1, callback = OnTextChanged.Callback.TEXT_CHANGED)
        void onTextChanged(CharSequence s, int start, int before, int count) {
            int position = getAdapterPosition();
            if (position >= 0 && position < items.size()) {
                DeviceAddItemInfo item = items.get(position);
                item.setContent(s.toString());
                if (listener != null) {
                    listener.onContentChanged(item);
                }
            }
        }

        /**
         * 编辑框点击事件
         */
        @OnClick(R2.id.d1)
        void onTextClicked(View v) {
            int position = getAdapterPosition();
            if (position >= 0 && position < items.size()) {
                // A tap on a field that bindTvEdtIvItem made non-focusable sets forceFocusable and
                // rebinds the row, which makes it focusable and requests focus. A tap on a field
                // that is already focusable does nothing here.
                if (!v.isFocusable()) {
                    DeviceAddItemInfo item = items.get(position);
                    item.setForceFocusable(true);
                    notifyItemChanged(position);
                }
            }

        }
    }


    public class DeviceAddItemHolder3 extends RecyclerView.ViewHolder implements SwitchButton.OnCheckedChangeListener {

        @BindView(R2.id.R9)
        TextView titleTv;
        @BindView(R2.id.j5)
        SwitchButton switchSb;

        public DeviceAddItemHolder3(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder listens to its own switch and ignores fromUser, so every reported change
            // is written to the item.
            switchSb.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(SwitchButton sb, boolean isCheck, boolean fromUser) {
            int position = getAdapterPosition();
            if (position >= 0 && position < items.size()) {
                DeviceAddItemInfo item = items.get(position);
                item.setChecked(isCheck);
                if (listener != null) {
                    listener.onSwitchChanged(item);
                }
            }
        }
    }


    public class DeviceAddItemHolder4 extends RecyclerView.ViewHolder {

        @BindView(R2.id.R9)
        TextView titleTv;
        @BindView(R2.id.U9)
        TextView contentTv;
        @BindView(R2.id.W3)
        ImageView imageIv;

        public DeviceAddItemHolder4(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // In right-to-left locales the image is rotated 180 degrees.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                imageIv.setRotation(180);
            }
        }

        /**
         * The click is bound to R2.id.c1, a view not kept as a field, and rows whose content is
         * disabled ignore it.
         */
        @OnClick(R2.id.c1)
        void onItemClicked() {
            int position = getAdapterPosition();
            if (position >= 0 && position < items.size()) {
                DeviceAddItemInfo item = items.get(position);
                if (item.isContentEnabled() && listener != null) {
                    listener.onItemClick(item);
                }
            }
        }
    }

    /**
     * A row with a title, a length-limited text field and a second TextView that shows hint text
     * derived from the input.
     */
    public class DeviceAddItemHolder5 extends RecyclerView.ViewHolder {

        @BindView(R2.id.R9)
        TextView titleTv;
        @BindView(R2.id.d1)
        EditText contentEdt;
        @BindView(R2.id.L3)
        TextView hintTv;

        public DeviceAddItemHolder5(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            contentEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }


        @OnTextChanged(value = R2.id.d1, callback = OnTextChanged.Callback.TEXT_CHANGED)
        void onTextChanged(CharSequence s, int start, int before, int count) {
            int position = getAdapterPosition();
            if (position >= 0 && position < items.size()) {
                String text = s.toString();
                DeviceAddItemInfo item = items.get(position);
                if (item.getContentMaxLength() > 0) {
                    StringLengthUtils.FilteredText ft = StringLengthUtils.limitLength(text, start, before, count, item.getContentMaxLength());
                    if (ft != null) {
                        text = ft.toString();
                        contentEdt.setText(text);
                        contentEdt.setSelection(ft.getCursorPosition());
                    }
                }
                item.setContent(text);
                // Text that has a dot, does not end with one and has no colon gets ":10000"
                // appended when isIpAddress accepts it. It also gets ":10000" when it splits on
                // dots into 2 to 4 parts and isDomainSuffix accepts the last part; any other text
                // is echoed unchanged. For example, "host.abc" gains the suffix only if
                // isDomainSuffix accepts "abc".
                if (text.contains(".") && !text.endsWith(".") && !text.contains(":")) {
                    if (StringUtil.isIpAddress(text)) {
                        String ipHintStr = text + ":10000";
                        hintTv.setText(ipHintStr);
                        item.setHintContent(ipHintStr);
                    } else {
                        boolean isTelephone = false;
                        String[] splitTexts = text.split("\\.");
                        if (splitTexts.length == 2 || splitTexts.length == 3 || splitTexts.length == 4) {
                            isTelephone = StringUtil.isDomainSuffix(splitTexts[splitTexts.length - 1]);

                            if (isTelephone) {
                                String ipHintStr = text + ":10000";
                                hintTv.setText(ipHintStr);
                                item.setHintContent(ipHintStr);
                            }
                        }
                        if (!isTelephone) {
                            hintTv.setText(text);
                            item.setHintContent(text);
                        }
                    }
                } else {
                    // Reads the field itself, which holds the same text after any trimming above.
                    hintTv.setText(contentEdt.getText());
                    item.setHintContent(contentEdt.getText().toString());
                }

                if (listener != null) {
                    listener.onContentChanged(item);
                }
            }
        }
    }


    /**
     * Callbacks for row interactions. Every call site checks for a null listener, so setting one
     * is optional.
     */
    public interface ItemActionListener {

        /**
         * Switch状态变动
         */
        void onSwitchChanged(DeviceAddItemInfo item);

        /**
         * 图片被点击
         * @param item 用户点击的多图项
         * @return true，则刷新该项
         */
        boolean shouldToggleImage(DeviceAddItemInfo item);

        /**
         * 整项被点击
         */
        void onItemClick(DeviceAddItemInfo item);

        /**
         * 输入法完成键被按下
         */
        void onEditDone();

        /**
         * 编辑框内容已改变
         */
        void onContentChanged(DeviceAddItemInfo item);
    }
}
