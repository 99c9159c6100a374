/*
 * A compound login input made of a label, an optional country-area picker, and a text box with
 * clear, password-eye and history actions. Below it sit an alert line and a bottom row with a tip
 * and two action links. The constructor inflates the layout into itself, binds the child views,
 * applies the inputHint and labelText attributes, and hooks a clear watcher and a focus listener
 * to the text box. Callers configure it through setEditType and the alert, area and bottom-action
 * setters, and read the trimmed text back with getText. Both the text watcher and setEditType hide
 * the action container only when both the clear button and the eye are gone.
 */
package com.dalvafen.modulelogin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.http.log.ans.UserLoginBtnClickLogger;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.business.country.CountryAreaBean;
import com.dalvafen.modulelogin.business.country.CountryAreaDialog;
import com.dalvafen.modulelogin.business.util.LoginDataCache;

public class JALoginEditText extends ConstraintLayout {
    /* 输入类型 */
    public enum EditType {
        PHONE,
        PASSWORD,
        VERIFY_CODE,
        NORMAL
    }

    @BindView(R2.id.tv_label)
    TextView mLabelTv;//输入行别名

    @BindView(R2.id.iv_alert)
    ImageView mAlertIcon;//警示图标（如果存在）
    @BindView(R2.id.tv_alert)
    TextView mAlertTv;//警示信息文本

    @BindView(R2.id.group_area)
    Group mAreaGroup;//区域选择Group
    @BindView(R2.id.tv_phone_area)
    TextView mAreaTv;

    @BindView(R2.id.et_content)
    EditText mEditText;//输入框
    @BindView(R2.id.ll_input_action)
    LinearLayout mInnerActionLayout;//输入框内部的Action Layout
    @BindView(R2.id.view_input_action)
    View mActionLayout;
    @BindView(R2.id.cb_input_eye)
    CheckBox mEyeView;
    @BindView(R2.id.iv_input_clear)
    View mClearView;
    @BindView(R2.id.ll_input_history)
    View mHistoryView;

    @BindView(R2.id.cb_input_line)
    CheckBox mInputLineView;

    @BindView(R2.id.tv_tip)
    TextView mBottomTipTv;
    @BindView(R2.id.tv_action_left)
    TextView mBottomLeftActionTv;
    @BindView(R2.id.tv_action_right)
    TextView mBottomRightActionTv;

    public JALoginEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public JALoginEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this as its parent, so its views become direct children.
        // ButterKnife.bind must come after this, because it looks up those children to fill the
        // @BindView fields.
        LayoutInflater.from(context).inflate(R.layout.view_login_edit_text, this);
        ButterKnife.bind(this);

        // Either attribute may be absent; getString then returns null and the label or hint shows
        // nothing. The TypedArray is recycled as soon as both values are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.JALoginEditText);
        String hint = array.getString(R.styleable.JALoginEditText_inputHint);
        String label = array.getString(R.styleable.JALoginEditText_labelText);
        array.recycle();

        mLabelTv.setText(label);
        mEditText.setHint(hint);

        // Extends the clear behaviour. After the superclass sets the clear button's visibility,
        // the action container follows it, but it stays visible on empty text if the password eye
        // is showing. Example: typing one character in PASSWORD mode shows both clear and eye;
        // deleting it hides only the clear button.
        mEditText.addTextChangedListener(new ClearableTextWatcher(mEditText, mClearView) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                if (mClearView.getVisibility() == VISIBLE) {
                    mActionLayout.setVisibility(VISIBLE);
                } else {
                    if (mEyeView.getVisibility() == GONE) {
                        mActionLayout.setVisibility(GONE);
                    }
                }
            }
        });

        // Losing focus trims the text. The underline checkbox is checked only while the text box
        // has focus.
        mEditText.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
    }

    private void useNumberKeyboard() {
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void useTextKeyboard() {
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void usePhoneKeyboard() {
        mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * The plain text class plus a password transformation masks the characters. The eye and its
     * container are shown, and checking the eye unmasks the text through
     * onPasswordVisibilityChanged.
     */
    private void usePasswordMode() {
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        mActionLayout.setVisibility(VISIBLE);
        mEyeView.setVisibility(VISIBLE);
        mEyeView.setOnCheckedChangeListener((buttonView, isChecked) -> onPasswordVisibilityChanged(buttonView, isChecked));
    }

    private void onPasswordVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // After the transformation changes, the cursor is placed after the last character so
        // typing continues at the end.
        mEditText.setSelection(mEditText.getText().toString().length());
    }

    private void onFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            // trimText rewrites the field through setText, so every text watcher fires, including
            // those added with addTextWatcher.
            trimText();
        }
        mInputLineView.setChecked(hasFocus);
    }

    private void onAreaSelected(CountryAreaBean bean) {
        mAreaTv.setText(bean.getName());
    }

    /**
     * 国家区域选择单击
     */
    private void onAreaClick(View view) {
        // Logs the click, then opens the dialog. The dialog's callback writes the chosen area's
        // name into the area text.
        UserLoginBtnClickLogger.clickAndUpload(4);
        showAreaDialog();
    }

    private void showAreaDialog() {
        CountryAreaDialog dialog = new CountryAreaDialog(getContext(), bean -> onAreaSelected(bean));
        dialog.show();
    }


    public void addTextWatcher(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public void clearAlert() {
        mAlertIcon.setImageDrawable(null);
        mAlertIcon.setVisibility(GONE);
        mAlertTv.setText("");
        mAlertTv.setVisibility(GONE);
        mAlertTv.setOnClickListener(null);
    }

    public void hideHistory() {
        mHistoryView.setVisibility(GONE);
        mHistoryView.setOnClickListener(null);
    }

    public String getAreaText() {
        return mAreaTv.getText().toString();
    }

    /**
     * Leading and trailing whitespace is dropped here, so callers never see it, even before losing
     * focus trims the field itself.
     */
    public String getText() {
        return mEditText.getText().toString().trim();
    }

    public void setBottomLeftAction(String text, OnClickListener listener) {
        mBottomLeftActionTv.setVisibility(VISIBLE);
        mBottomLeftActionTv.setText(text);
        mBottomLeftActionTv.setOnClickListener(listener);
    }

    public void setBottomRightAction(String text, OnClickListener listener) {
        mBottomRightActionTv.setVisibility(VISIBLE);
        mBottomRightActionTv.setText(text);
        mBottomRightActionTv.setOnClickListener(listener);
    }

    public void showAlert(CharSequence text, OnClickListener listener) {
        mAlertIcon.setVisibility(VISIBLE);
        mAlertIcon.setImageResource(R.drawable.ic_login_alert_info);
        // Info alerts tint the icon and colour the text from login_alert_info. The listener makes
        // the alert text clickable until clearAlert or showErrorAlert removes it.
        mAlertIcon.setImageTintList(getResources().getColorStateList(R.color.login_alert_info));

        mAlertTv.setVisibility(VISIBLE);
        mAlertTv.setTextColor(getResources().getColor(R.color.login_alert_info));
        mAlertTv.setText(text);
        mAlertTv.setOnClickListener(listener);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus requests on the compound view go straight to the inner text box, so its focus
        // listener runs as if it were focused directly.
        return mEditText.requestFocus(direction, previouslyFocusedRect);
    }

    public void setAreaText(String text) {
        mAreaTv.setText(text);
    }


    /**
     * Resets to a neutral state first: the eye is hidden, the text unmasked, and the action
     * container hidden unless the clear button shows. The type is applied after that. Example:
     * switching from PASSWORD to PHONE on an empty field hides the eye and the container and sets
     * the phone keyboard.
     */
    public void setEditType(EditType type) {
        mEyeView.setVisibility(GONE);
        mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        if (mClearView.getVisibility() == GONE) {
            mActionLayout.setVisibility(GONE);
        }
        switch (type) {
            case PHONE:
                usePhoneKeyboard();
                break;
            case PASSWORD:
                usePasswordMode();
                break;
            case VERIFY_CODE:
                useNumberKeyboard();
                break;
            case NORMAL:
            default:
                useTextKeyboard();
                break;
        }
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public void setLabelText(CharSequence text) {
        mLabelTv.setText(text);
    }

    /**
     * A negative length removes every input filter, not only a length limit. A length of 0
     * installs a filter that accepts no characters. Each call replaces the whole filter array.
     */
    public void setMaxLength(int length) {
        if (length >= 0) {
            mEditText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(length)
            });
        } else {
            mEditText.setFilters(new InputFilter[0]);
        }
    }

    /**
     * Null becomes empty text. The cursor then goes after the last character, for example index 5
     * for "hello".
     */
    public void setText(@Nullable CharSequence text) {
        if (text == null) {
            text = "";
        }
        mEditText.setText(text);
        mEditText.setSelection(text.length());
    }

    public void showAreaSelector() {
        mAreaGroup.setVisibility(VISIBLE);
        // The area text starts from the cached default country. It changes only when the user
        // picks an area in the dialog or setAreaText is called.
        String countryArea = LoginDataCache.getDefaultCountry(getContext());
        mAreaTv.setText(countryArea);

        mAreaTv.setOnClickListener(v -> onAreaClick(v));
    }

    public void setBottomTip(CharSequence tip) {
        mBottomTipTv.setVisibility(VISIBLE);
        mBottomTipTv.setText(tip);
    }

    public void showErrorAlert(CharSequence text) {
        mAlertIcon.setVisibility(VISIBLE);
        mAlertIcon.setImageResource(R.drawable.ic_login_alert_error);
        mAlertIcon.setImageTintList(null);

        mAlertTv.setVisibility(VISIBLE);
        // Error alerts use a fixed red text colour and the untinted error icon, and drop any click
        // listener left by showAlert.
        mAlertTv.setTextColor(Color.parseColor("#FFFC4242"));
        mAlertTv.setText(text);
        mAlertTv.setOnClickListener(null);
    }

    public void showHistory(OnClickListener listener) {
        mHistoryView.setVisibility(VISIBLE);
        mHistoryView.setOnClickListener(listener);
    }

    /**
     * Keeps whatever text colour the last showAlert or showErrorAlert set, and hides the icon
     * without clearing its drawable.
     */
    public void showAlertText(CharSequence text) {
        mAlertIcon.setVisibility(GONE);

        mAlertTv.setVisibility(VISIBLE);
        mAlertTv.setText(text);
        mAlertTv.setOnClickListener(null);
    }

    /**
     * Writes the trimmed value back through setText, so text watchers fire even when nothing was
     * trimmed.
     */
    public void trimText() {
        mEditText.setText(getText());
    }

}
