package com.bravora.modulemain.x350.view;

import androidx.appcompat.app.AppCompatActivity;

public class X35DevSettingDetectCordonAreaActivity extends AppCompatActivity {
}
