package com.bravora.modulemain.pojo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.bravora.commonutils.adapter.quick.entity.MultiItemEntity;
import com.bravora.modulemain.BR;

/**
 * One row of the X35 settings lists. itemType picks the row layout (0 plain/value, 1 title, 2 note
 * or switch, 3 copy text, 4 header or check, 5 divider, 6 action, 7 multi, 8 image, 9 seek bar, 10
 * edit). The bound layouts observe it, so each setter announces its property.
 */
public class X35SettingItem extends BaseObservable implements MultiItemEntity {

    private final int itemType;
    private CharSequence title;
    private CharSequence subTitle;
    private CharSequence rightText = "";
    private CharSequence subTitleOnline;
    private CharSequence rightIconSubtitle;
    private SpannableString spannableString;
    private String itemTag;
    private boolean checked;
    private boolean checkable = true;
    private boolean clickable = true;
    private boolean showNext = true;
    private boolean rtlDirection;
    private boolean showHelpIcon;
    private boolean largeRightText;
    private float alpha = 1f;
    private int visibility = View.VISIBLE;
    private int titleColor = 0xFF2A363E;
    private int rightTextColor = 0xFF8C959C;
    private Drawable rightTextBg;
    private int rightIconId;
    private int rightIconMax;
    private int borderIcon;
    private int borderIconBottom;
    private int seekBarProgress;
    private int itemStartImg = -1;
    private int imgItemBgColor = -1;
    private String imgItemStartDec;
    private int position;
    private Bundle bundle;

    public X35SettingItem(int itemType) {
        this.itemType = itemType;
    }

    public X35SettingItem(int itemType, CharSequence title) {
        this(itemType);
        this.title = title;
    }

    public X35SettingItem(int itemType, CharSequence title, CharSequence subTitle) {
        this(itemType, title);
        this.subTitle = subTitle;
    }

    public X35SettingItem(int itemType, CharSequence title, CharSequence subTitle, CharSequence rightText) {
        this(itemType, title, subTitle);
        this.rightText = rightText;
    }

    /**
     * Multi row (type 7): a title, a summary under it, the content on the right and its position.
     */
    public X35SettingItem(int itemType, CharSequence title, CharSequence subTitle, CharSequence rightText, int position) {
        this(itemType, title, subTitle, rightText);
        this.position = position;
    }

    /**
     * Seek bar row (type 9): the value is both the progress and its label.
     */
    public X35SettingItem(int itemType, CharSequence title, int progress) {
        this(itemType, title);
        this.seekBarProgress = progress;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getItemTag() {
        return itemTag;
    }

    public X35SettingItem withItemTag(String itemTag) {
        this.itemTag = itemTag;
        return this;
    }

    @Bindable
    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    public X35SettingItem withTitle(CharSequence title) {
        setTitle(title);
        return this;
    }

    @Bindable
    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
        notifyPropertyChanged(BR.subTitle);
    }

    public X35SettingItem withSubtitle(String subTitle) {
        setSubTitle(subTitle);
        return this;
    }

    @Bindable
    public CharSequence getSubTitleOnline() {
        return subTitleOnline;
    }

    @Bindable
    public CharSequence getRightText() {
        return rightText;
    }

    public void setRightText(CharSequence rightText) {
        this.rightText = rightText;
        notifyPropertyChanged(BR.rightText);
    }

    public X35SettingItem withRightText(CharSequence rightText) {
        setRightText(rightText);
        return this;
    }

    @Bindable
    public int getRightTextColor() {
        return rightTextColor;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        notifyPropertyChanged(BR.rightTextColor);
    }

    public X35SettingItem withRightTextColor(int rightTextColor) {
        setRightTextColor(rightTextColor);
        return this;
    }

    @Bindable
    public Drawable getRightTextBg() {
        return rightTextBg;
    }

    public X35SettingItem withRightTextBg(Drawable rightTextBg) {
        setRightTextBg(rightTextBg);
        return this;
    }

    public void setRightTextBg(Drawable rightTextBg) {
        this.rightTextBg = rightTextBg;
        notifyPropertyChanged(BR.rightTextBg);
    }

    public boolean isLargeRightText() {
        return largeRightText;
    }

    /**
     * Set before the list is bound: the row reads it when its view is created.
     */
    public X35SettingItem withLargeRightText(boolean largeRightText) {
        this.largeRightText = largeRightText;
        return this;
    }

    @Bindable
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        notifyPropertyChanged(BR.checked);
    }

    public X35SettingItem withChecked(boolean checked) {
        setChecked(checked);
        return this;
    }

    @Bindable
    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyPropertyChanged(BR.checkable);
    }

    @Bindable
    public boolean isClickable() {
        return clickable;
    }

    public X35SettingItem withClickable(boolean clickable) {
        this.clickable = clickable;
        notifyPropertyChanged(BR.clickable);
        return this;
    }

    @Bindable
    public boolean isShowNext() {
        return showNext;
    }

    public void setShowNext(boolean showNext) {
        this.showNext = showNext;
        notifyPropertyChanged(BR.showNext);
    }

    public X35SettingItem withShowNext(boolean showNext) {
        setShowNext(showNext);
        return this;
    }

    @Bindable
    public boolean isRtlDirection() {
        return rtlDirection;
    }

    @Bindable
    public boolean isShowHelpIcon() {
        return showHelpIcon;
    }

    public X35SettingItem withHelpIcon(boolean showHelpIcon) {
        this.showHelpIcon = showHelpIcon;
        notifyPropertyChanged(BR.showHelpIcon);
        return this;
    }

    @Bindable
    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        notifyPropertyChanged(BR.alpha);
    }

    public X35SettingItem withAlpha(float alpha) {
        setAlpha(alpha);
        return this;
    }

    @Bindable
    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        notifyPropertyChanged(BR.visibility);
    }

    public X35SettingItem withVisibility(int visibility) {
        setVisibility(visibility);
        return this;
    }

    @Bindable
    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        notifyPropertyChanged(BR.titleColor);
    }

    @Bindable
    public int getRightIconId() {
        return rightIconId;
    }

    public void setRightIconId(int rightIconId) {
        this.rightIconId = rightIconId;
        notifyPropertyChanged(BR.rightIconId);
    }

    public X35SettingItem withRightIconId(int rightIconId) {
        setRightIconId(rightIconId);
        return this;
    }

    @Bindable
    public int getRightIconMax() {
        return rightIconMax;
    }

    @Bindable
    public CharSequence getRightIconSubtitle() {
        return rightIconSubtitle;
    }

    @Bindable
    public int getBorderIcon() {
        return borderIcon;
    }

    public void setBorderIcon(int borderIcon) {
        this.borderIcon = borderIcon;
        notifyPropertyChanged(BR.borderIcon);
    }

    @Bindable
    public int getBorderIconBottom() {
        return borderIconBottom;
    }

    public int getSeekBarProgress() {
        return seekBarProgress;
    }

    public String getSeekBarProgressStr() {
        return String.valueOf(seekBarProgress);
    }

    @Bindable
    public SpannableString getSpannableString() {
        return spannableString;
    }

    public X35SettingItem withSpannableString(SpannableString spannableString) {
        this.spannableString = spannableString;
        notifyPropertyChanged(BR.spannableString);
        return this;
    }

    public int getItemStartImg() {
        return itemStartImg;
    }

    public void setItemStartImg(int itemStartImg) {
        this.itemStartImg = itemStartImg;
    }

    public String getImgItemStartDec() {
        return imgItemStartDec;
    }

    public void setImgItemStartDec(String imgItemStartDec) {
        this.imgItemStartDec = imgItemStartDec;
    }

    public int getImgItemBgColor() {
        return imgItemBgColor;
    }

    public X35SettingItem withImgItemBgColor(int imgItemBgColor) {
        this.imgItemBgColor = imgItemBgColor;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
