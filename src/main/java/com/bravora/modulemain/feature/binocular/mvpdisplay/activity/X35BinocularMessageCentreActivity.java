package com.bravora.modulemain.feature.binocular.mvpdisplay.activity;

import androidx.appcompat.app.AppCompatActivity;

public class X35BinocularMessageCentreActivity extends AppCompatActivity {
}
