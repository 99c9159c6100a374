package com.bradelor.moduleperson.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.modulelogin.view.JALoginEditText;

/**
 * 密码输入行：登录模块的输入行，固定为密码模式，加上单参数的警示和提示
 */
public class PasswordEditText extends JALoginEditText {

    public PasswordEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setEditType(EditType.PASSWORD);
    }

    public void showAlert(CharSequence text) {
        showErrorAlert(text);
    }

    public void showTip(CharSequence tip) {
        setBottomTip(tip);
    }
}
