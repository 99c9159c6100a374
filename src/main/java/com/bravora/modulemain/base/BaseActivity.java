package com.bravora.modulemain.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the plain screens of this module (the 4G card manager): text lookups and the page
 * title.
 */
public class BaseActivity extends AppCompatActivity {

    public String getSourceString(int resId) {
        return getResources().getString(resId);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }
}
