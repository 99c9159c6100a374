package com.bravora.modulemain.activity.setting;

/**
 * Adding a tone is recording one: the same screen as RecordToneActivity.
 */
public class AddToneActivity extends RecordToneActivity {
}
