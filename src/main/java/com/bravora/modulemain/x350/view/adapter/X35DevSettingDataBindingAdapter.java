/*
 * Binds the eleven row types of a device settings list to their data-binding layouts, after the
 * base class has set each row's background. onCreateDefViewHolder wraps each type's layout in a
 * BaseDataBindingHolder, and convert casts that holder back to the matching binding, sets the
 * item, and wires per-row callbacks that feed the three listener fields. Rows whose position is in
 * dimmedPositions are drawn at half alpha. The seek bar row moves its value label over the thumb,
 * and the edit row keeps one TextWatcher per EditText through the view tag.
 */
package com.bravora.modulemain.x350.view.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bravora.commonutils.adapter.quick.BaseDataBindingHolder;
import com.bravora.commonutils.adapter.quick.BaseViewHolder;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.VibrationHelper;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDeviceSettingSectionBinding;
import com.bravora.modulemain.databinding.X35MainItemDevSettingLinkTextBinding;
import com.bravora.modulemain.databinding.X35MainItemDevSettingSeekBarBinding;
import com.bravora.modulemain.databinding.X35MainItemDevSettingTextCopyBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckboxBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingEditBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingImgTitleItemBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingSigleBinding;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingSimpleCheckBinding;
import com.bravora.modulemain.pojo.X35SettingItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Data-binding version of the settings adapter; each view type from 0 to 10 maps to one layout and
 * one binding class, here and in onCreateDefViewHolder.
 */
public class X35DevSettingDataBindingAdapter extends X35BaseDeviceSettingAdapter {

    /**
     * Data positions, compared with getItemPosition(item), whose rows are drawn at alpha 0.5; the
     * set is read only in convert, so a change shows once those rows are rebound.
     */
    protected Set<Integer> dimmedPositions = new HashSet<>();
    /**
     * Optional callbacks; each is checked for null before use, so an unset one simply drops its
     * event.
     */
    protected ItemClickListener itemClickListener;
    protected SwitchChangeListener switchListener;
    protected SeekBarStopListener seekBarStopListener;

    public X35DevSettingDataBindingAdapter() {
        this(null);
    }

    public X35DevSettingDataBindingAdapter(List<X35SettingItem> data) {
        super(data);

        // These type-to-layout pairs repeat the ones in onCreateDefViewHolder, so a layout changed
        // for one type has to change in both places.
        addItemType(1, R.layout.d7);
        addItemType(0, R.layout.Y7);
        addItemType(2, R.layout.a8);
        addItemType(3, R.layout.U7);
        addItemType(4, R.layout.Z7);
        addItemType(5, R.layout.e8);
        addItemType(6, R.layout.C7);
        addItemType(7, R.layout.d8);
        addItemType(8, R.layout.c8);
        addItemType(9, R.layout.S7);
        addItemType(10, R.layout.b8);

        // Because it is called from the constructor, a subclass override runs before that
        // subclass's own field initializers and constructor body, and those initializers can
        // overwrite fields the override sets.
        onInitialize();
    }

    protected void onInitialize() {

    }

    private void notifyItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    }

    /**
     * Progress under 1 is set back to 1, and the label reads seekBar.getProgress() rather than
     * progress, so it shows the clamped value; for example 0 becomes 1 and shows 1s, while 7 shows
     * 7s. The label is then moved over the thumb.
     */
    private void onSeekProgressChanged(BaseDataBindingHolder helper, SeekBar seekBar, int progress, boolean formUser) {
        if (progress < 1) {
            seekBar.setProgress(1);
        }
        ((X35MainItemDevSettingSeekBarBinding)helper.binding).value.setText(seekBar.getProgress() + "s");
        alignSeekBarLabel(helper);
    }

    /**
     * Aligns the label without touching the progress; runs from the post queued when the row is
     * bound.
     */
    private void refreshSeekBarLabel(BaseDataBindingHolder binding) {
        alignSeekBarLabel(binding);
    }

    /**
     * Forwards the end of tracking on any bound seek bar row to seekBarStopListener.
     */
    private void notifySeekBarStop(SeekBar seekBar) {
        if (seekBarStopListener != null) {
            seekBarStopListener.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * The item's checked flag is synced and switchListener is told only when the SwitchButton
     * reports isFromUser as false; the short vibration runs in either case. position is the one
     * captured when the row was bound.
     */
    private void onSwitchChecked(X35SettingItem item, int position, SwitchButton button, boolean isChecked, boolean isFromUser) {
        if (!isFromUser) {
            if (item.isChecked() != isChecked) {
                item.setChecked(isChecked);
            }

            if (switchListener != null) {
                switchListener.onSwitchChanged(button, position, isChecked);
            }
        }

        VibrationHelper.getInstance().vibrateShort();
    }

    @Override
    protected void convert(BaseViewHolder helper, X35SettingItem item) {
        super.convert(helper, item);
        // Found from the item itself and captured by the callbacks below, so each callback reports
        // the position from its latest bind.
        int position = getItemPosition(item);

        boolean isDimmed = dimmedPositions.contains(position);
        // Alpha is set on every bind, so a recycled row that was dimmed returns to 1 when its new
        // position is not in the set.
        helper.itemView.setAlpha(isDimmed ? 0.5f : 1f);

        switch (item.getItemType()) {
            case 0: {
                BaseDataBindingHolder<X35MainItemDeviceSettingBinding> binding = (BaseDataBindingHolder<X35MainItemDeviceSettingBinding>) helper;
                binding.binding.setItem(item);
                binding.binding.executePendingBindings();

                // The title is capped at 100dp, or 200dp when the item has large right text; at
                // density 2.0 that is 200px or 400px.
                int dp100 = DensityUtils.dpToPx(helper.itemView.getContext(), 100f);
                if (item.isLargeRightText()) {
                    binding.binding.title.setMaxWidth(dp100 * 2);
                } else {
                    binding.binding.title.setMaxWidth(dp100);
                }
                break;
            }
            case 1: {
                BaseDataBindingHolder<X35MainDeviceSettingSectionBinding> binding = (BaseDataBindingHolder<X35MainDeviceSettingSectionBinding>) helper;
                binding.binding.setItem(item);
                binding.binding.executePendingBindings();
                break;
            }
            case 2: {
                BaseDataBindingHolder<X35MainItemDeviceSettingCheckboxBinding> binding = (BaseDataBindingHolder<X35MainItemDeviceSettingCheckboxBinding>) helper;
                binding.binding.setSettingItem(item);
                // Both listeners are replaced on each bind, so a recycled row reports the item and
                // position it shows now rather than those of an earlier bind.
                binding.binding.switchButton.setOnCheckedChangeListener((button, isChecked, isFromUser) -> onSwitchChecked(item, position, button, isChecked, isFromUser));
                binding.binding.icon.setOnClickListener(v -> notifyItemClick(position, v));
                binding.binding.executePendingBindings();
                break;
            }
            case 3: {
                BaseDataBindingHolder<X35MainItemDevSettingTextCopyBinding> binding = (BaseDataBindingHolder<X35MainItemDevSettingTextCopyBinding>) helper;
                binding.binding.setItem(item);
                binding.binding.executePendingBindings();
                break;
            }
            case 4: {
                BaseDataBindingHolder<X35MainItemDeviceSettingCheckBinding> binding = (BaseDataBindingHolder<X35MainItemDeviceSettingCheckBinding>) helper;
                binding.binding.setSettingItem(item);
                binding.binding.executePendingBindings();
                break;
            }
            case 5: {
                BaseDataBindingHolder<X35MainItemDeviceSettingSimpleCheckBinding> binding = (BaseDataBindingHolder<X35MainItemDeviceSettingSimpleCheckBinding>) helper;
                binding.binding.setItem(item);
                binding.binding.executePendingBindings();
                break;
            }
            case 8: {
                BaseDataBindingHolder<X35MainItemDeviceSettingImgTitleItemBinding> binding = (BaseDataBindingHolder<X35MainItemDeviceSettingImgTitleItemBinding>) helper;
                binding.binding.setItem(item);
                // -1 marks no start image; the icon is then GONE, so it takes no space in the row.
                if (item.getItemStartImg() != -1) {
                    binding.binding.leftIcon.setImageResource(item.getItemStartImg());
                    binding.binding.leftIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.binding.leftIcon.setVisibility(View.GONE);
                }
                binding.binding.titleText.setText(item.getImgItemStartDec());
                binding.binding.executePendingBindings();
                break;
            }
            case 9: {
                BaseDataBindingHolder<X35MainItemDevSettingSeekBarBinding> binding = (BaseDataBindingHolder<X35MainItemDevSettingSeekBarBinding>) helper;
                binding.binding.setOnProgressChanged((seekBar, progress, formUser) -> onSeekProgressChanged(binding, seekBar, progress, formUser));
                // Posted so the label is aligned after the seek bar has been laid out and its
                // thumb bounds are set.
                binding.binding.value.post(() -> refreshSeekBarLabel(binding));

                binding.binding.setItem(item);
                binding.binding.setOnStopTrackingTouch(seekBar -> notifySeekBarStop(seekBar));
                break;
            }
            case 6: {
                BaseDataBindingHolder<X35MainItemDevSettingLinkTextBinding> binding = (BaseDataBindingHolder<X35MainItemDevSettingLinkTextBinding>) helper;
                binding.binding.setSettingItem(item);
                // LinkMovementMethod makes clickable spans in the text respond to taps; a
                // highlight color of 0 keeps a pressed link from being tinted.
                binding.binding.linkText.setMovementMethod(LinkMovementMethod.getInstance());
                binding.binding.linkText.setHighlightColor(0);
                binding.binding.executePendingBindings();
                break;
            }
            case 7: {
                BaseDataBindingHolder<X35MainItemDeviceSettingSigleBinding> binding = (BaseDataBindingHolder<X35MainItemDeviceSettingSigleBinding>) helper;
                binding.binding.executePendingBindings();
                binding.binding.setSettingItem(item);
                break;
            }
            case 10: {
                BaseDataBindingHolder<X35MainItemDeviceSettingEditBinding> binding = (BaseDataBindingHolder<X35MainItemDeviceSettingEditBinding>) helper;
                binding.binding.setItem(item);
                // The watcher from the previous bind is removed before a new one is added, so a
                // recycled EditText only writes to the item it is currently bound with.
                Object oldWatcher = binding.binding.editText.getTag();
                if (oldWatcher instanceof TextWatcher) {
                    binding.binding.editText.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Each edit is written into the item's title, so the item holds the
                        // current text without waiting for another bind.
                        item.setTitle(editable);
                    }
                };
                binding.binding.editText.addTextChangedListener(watcher);
                // The tag is the only record of the watcher, so anything else stored in this
                // EditText's tag would stop the removal above from finding it.
                binding.binding.editText.setTag(watcher);
                binding.binding.executePendingBindings();
                break;
            }

        }
    }

    /**
     * Centers the label over the thumb with margin start = seek bar left + thumb left + half the
     * thumb width - half the label width; for example, seek bar left 16, thumb left 100, thumb 40
     * wide and label 60 wide give 16 + 100 + 20 - 30 = 106. The label's parent must be a
     * LinearLayout and its layout width a fixed size, since params.width is used rather than the
     * measured width.
     */
    private void alignSeekBarLabel(BaseDataBindingHolder<X35MainItemDevSettingSeekBarBinding> helper) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.binding.value.getLayoutParams();

        float thumbWidth = helper.binding.seekBar.getThumb().getBounds().width();
        float thumbPos = helper.binding.seekBar.getThumb().getBounds().left ;


        float step = thumbPos + thumbWidth / 2;

        params.setMarginStart((int) (helper.binding.seekBar.getLeft() + step - params.width / 2));
        helper.binding.value.setLayoutParams(params);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSwitchChangeListener(SwitchChangeListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * Same as setSwitchChangeListener, as is setOnItemSwitchListener; all three write the one
     * field, so the last call wins.
     */
    public void setOnSwitchChangedListener(SwitchChangeListener switchListener) {
        setSwitchChangeListener(switchListener);
    }

    public void setOnItemSwitchListener(SwitchChangeListener switchListener) {
        setSwitchChangeListener(switchListener);
    }


    /**
     * Wraps the layout for viewType in a BaseDataBindingHolder; convert casts to the binding class
     * it expects for that type, so each layout here must produce that binding. A viewType outside
     * 0 to 10 leaves the holder null.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseDataBindingHolder<?> binding = null;
        switch (viewType) {
            case 1: {
                binding = new BaseDataBindingHolder<X35MainDeviceSettingSectionBinding>(getItemView(parent, R.layout.d7));
                break;
            }
            case 0: {
                binding = new BaseDataBindingHolder<X35MainItemDeviceSettingBinding>(getItemView(parent, R.layout.Y7));
                break;
            }
            case 2: {
                binding = new BaseDataBindingHolder<X35MainItemDeviceSettingCheckboxBinding>(getItemView(parent, R.layout.a8));
                break;
            }
            case 3: {
                binding = new BaseDataBindingHolder<X35MainItemDevSettingTextCopyBinding>(getItemView(parent, R.layout.U7));
                break;
            }
            case 4: {
                binding = new BaseDataBindingHolder<X35MainItemDeviceSettingCheckBinding>(getItemView(parent, R.layout.Z7));
                break;
            }
            case 5: {
                binding = new BaseDataBindingHolder<X35MainItemDeviceSettingSimpleCheckBinding>(getItemView(parent, R.layout.e8));
                break;
            }
            case 6: {
                binding = new BaseDataBindingHolder<>(getItemView(parent, R.layout.C7));
                break;
            }
            case 7: {
                binding = new BaseDataBindingHolder<X35MainItemDeviceSettingSigleBinding>(getItemView(parent, R.layout.d8));
                break;
            }
            case 8: {
                binding = new BaseDataBindingHolder<X35MainItemDeviceSettingImgTitleItemBinding>(getItemView(parent, R.layout.c8));
                break;
            }
            case 9: {
                binding = new BaseDataBindingHolder<X35MainItemDevSettingSeekBarBinding>(getItemView(parent, R.layout.S7));
                break;
            }
            case 10: {
                binding = new BaseDataBindingHolder<X35MainItemDeviceSettingEditBinding>(getItemView(parent, R.layout.b8));
                break;
            }

        }

        return binding;
    }

    /**
     * Receives taps on the icon of type 2 switch rows, with the tapped view and the row's bound
     * position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Told of switch changes the SwitchButton reports with isFromUser false, after the item's
     * checked flag has been updated.
     */
    public interface SwitchChangeListener {
        void onSwitchChanged(SwitchButton buttonView, int position, boolean isChecked);
    }

    /**
     * Receives the seek bar when tracking stops on a type 9 row.
     */
    public interface SeekBarStopListener {
        void onStopTrackingTouch(SeekBar seekBar);
    }
}
