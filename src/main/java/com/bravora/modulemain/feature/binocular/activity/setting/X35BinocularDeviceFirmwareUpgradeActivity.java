package com.bravora.modulemain.feature.binocular.activity.setting;

import androidx.appcompat.app.AppCompatActivity;

public class X35BinocularDeviceFirmwareUpgradeActivity extends AppCompatActivity {
}
