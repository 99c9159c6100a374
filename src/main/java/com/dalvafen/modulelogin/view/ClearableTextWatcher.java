/*
 * Shows the clear view only while the watched field holds text, and empties the field when that
 * view is tapped. The click listener is set in the constructor, but visibility follows the text
 * only after this watcher is added to the field. Clearing then runs afterTextChanged with length
 * 0, which hides the view again.
 */
package com.dalvafen.modulelogin.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class ClearableTextWatcher implements TextWatcher {
    private final EditText editText;
    private final View clearView;

    public ClearableTextWatcher(EditText editText, View clearView) {
        this.editText = editText;
        this.clearView = clearView;
        this.clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClearableTextWatcher.this.editText.setText("");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
