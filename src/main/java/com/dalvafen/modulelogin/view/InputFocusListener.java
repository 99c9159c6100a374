package com.dalvafen.modulelogin.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Text watcher for the login input rows: after each edit it reports whether the field now holds
 * any text, which is what the pages use to enable their buttons.
 */
public abstract class InputFocusListener implements TextWatcher {

    public abstract void onFocusChanged(boolean hasFocus);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onFocusChanged(!TextUtils.isEmpty(s));
    }
}
