package com.bradelor.moduleperson.activity.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;

/**
 * Typing the exchange code by hand: the trimmed code goes back to the scanner under "InputData";
 * an empty code is refused with a toast.
 */
public class QrCodeInputActivity extends BaseActivity {

    private EditText mInputEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_input);
        setTitleText(getString(R.string.qr_code_input_title));
        mInputEdt = findViewById(R.id.qr_code_input_edt);
        findViewById(R.id.qr_code_input_confirm_btn).setOnClickListener(v -> onConfirm());
    }

    void onConfirm() {
        String code = mInputEdt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.qr_code_input_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("InputData", code);
        setResult(RESULT_OK, data);
        finish();
    }
}
