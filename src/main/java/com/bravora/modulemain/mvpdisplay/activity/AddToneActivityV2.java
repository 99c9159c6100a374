package com.bravora.modulemain.mvpdisplay.activity;

import androidx.appcompat.app.AppCompatActivity;

public class AddToneActivityV2 extends AppCompatActivity {
}
