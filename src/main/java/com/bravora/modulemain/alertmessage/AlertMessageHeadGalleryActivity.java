package com.bravora.modulemain.alertmessage;

import androidx.appcompat.app.AppCompatActivity;

public class AlertMessageHeadGalleryActivity extends AppCompatActivity {
}
