/*
 * Draws an ImageView in one of two images, off or on, chosen by the selection flag it inherits.
 * setImageResIds stores both ids and shows the one for the current state, and setSelected and
 * refresh redraw after a state change.
 */
package com.bravora.modulemain.helper.display;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class ImageViewDisplay extends ViewDisplay {

    private ImageView imageView;

    private int offImageResId;
    private int onImageResId;

    public ImageViewDisplay(Activity activity, View view) {
        super(activity, view);
        // Only an ImageView can be drawn into, so any other view is refused at construction.
        if (!(view instanceof ImageView)) {
            throw new IllegalArgumentException();
        }

        imageView = (ImageView) view;
    }

    @Override
    public void setImageResIds(int offImageResId, int onImageResId) {
        this.offImageResId = offImageResId;
        this.onImageResId = onImageResId;
        // Zero means no image. With both ids set, the choice follows selected; with only one set,
        // that one is shown whatever the state; with neither set, the current image stays.
        if (offImageResId != 0 && onImageResId != 0) {
            imageView.setImageResource(selected ? onImageResId : offImageResId);
        } else if (offImageResId != 0) {
            imageView.setImageResource(offImageResId);
        } else if (onImageResId != 0) {
            imageView.setImageResource(onImageResId);
        }
    }

    /**
     * Puts the image of the current selection state back.
     */
    @Override
    public void refresh() {
        setImageResIds(offImageResId, onImageResId);
    }

    @Override
    public boolean setSelected(boolean selected) {
        boolean success = super.setSelected(selected);
        if (success) {
            // Redraws only when the state really changed, and keeps the old image if the id for
            // the new state is zero.
            if (selected) {
                if (onImageResId != 0) {
                    imageView.setImageResource(onImageResId);
                }
            } else {
                if (offImageResId != 0) {
                    imageView.setImageResource(offImageResId);
                }
            }
        }
        return success;
    }
}
