/*
 * Bottom-sheet dialog with a name field and cancel and confirm views. Cancel only dismisses the
 * dialog, and confirm has no listener here, so the fields are public for the caller to attach one,
 * fill in the name and read it back.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;

public class AudioNameEditDialog extends X35BottomSheetDialog {

    public AppCompatEditText nameEt;
    public AppCompatTextView cancelTv;
    public AppCompatTextView confirmTv;

    public AudioNameEditDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.G, null);

        bindViews(view);

        return view;
    }

    private void bindViews(View contentView) {
        nameEt = contentView.findViewById(R.id.Za);
        cancelTv = contentView.findViewById(R.id.Z1);
        confirmTv = contentView.findViewById(R.id.f4);

        // Cancel just closes the dialog and leaves any answer being named unchanged.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
