package com.bravora.modulemain.mvpdisplay.activity;

import androidx.appcompat.app.AppCompatActivity;

public class AnnouncementMessageActivity extends AppCompatActivity {
}
