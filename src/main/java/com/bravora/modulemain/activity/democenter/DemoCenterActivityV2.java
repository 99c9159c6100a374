package com.bravora.modulemain.activity.democenter;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bravora.modulemain.fragment.DemoCenterFragment2;

/**
 * The demo centre as a screen of its own (opened from the person centre): the list of demo
 * cameras, each playing its video when tapped.
 */
public class DemoCenterActivityV2 extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.list_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.list_container, new DemoCenterFragment2())
                    .commit();
        }
    }
}
