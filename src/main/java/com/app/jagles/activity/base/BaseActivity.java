package com.app.jagles.activity.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the SDK's own screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
