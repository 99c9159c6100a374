/*
 * Extends the confirm dialog with a toggle row whose icon flips between two resource ids each time
 * the row is tapped; isChecked reads the current state. The parent's onCreate sets the content and
 * wires the buttons first, then this class's own initViews finds and shows the toggle row.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;

public class ToggleDialog extends ConfirmDialog{

    public LinearLayout toggleContainer;
    public ImageView toggleIcon;
    public TextView toggleText;

    private boolean checked;

    /**
     * Both are 0 until setCheckedWithIcons supplies them.
     */
    private int checkedIconRes, uncheckedIconRes;

    public ToggleDialog(@NonNull Context context) {
        super(context);
    }

    private void initViews(){
        toggleContainer = findViewById(R.id.F);
        toggleIcon = findViewById(R.id.E);
        toggleText = findViewById(R.id.G);

        toggleContainer.setVisibility(View.VISIBLE);
        toggleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The flag flips first, so the icon picked matches the new state.
                    checked = !checked;
                    toggleIcon.setImageResource(checked ? checkedIconRes : uncheckedIconRes);
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    public boolean isChecked(){
        return checked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * toggleIcon is assigned in onCreate, so this and setCheckedWithIcons are for use after the
     * dialog is created; the stored icon ids decide the image.
     */
    public void setChecked(boolean chk){
        checked = chk;
        toggleIcon.setImageResource(chk ? checkedIconRes : uncheckedIconRes);
    }

    public void setCheckedWithIcons(boolean chk, int checkedIconRes, int uncheckedIconRes){
        checked = chk;
        this.checkedIconRes = checkedIconRes;
        this.uncheckedIconRes = uncheckedIconRes;
        toggleIcon.setImageResource(chk ? checkedIconRes : uncheckedIconRes);
    }
}
