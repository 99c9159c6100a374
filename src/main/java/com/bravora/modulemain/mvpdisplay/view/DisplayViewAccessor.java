/*
 * Static lookups for a DisplayView's texture view, lens sensor and linkage view. All three return
 * null for any view passed and never call the view's own getters, so callers must handle null.
 */
package com.bravora.modulemain.mvpdisplay.view;

import com.app.jagles.view.GLTextureView;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;

// Default accessors: no view is provided.
public final class DisplayViewAccessor {
    public static GLTextureView getTextureView(DisplayView view) {
        return null;
    }

    public static X35LensLinkageSensor getLensSensor(DisplayView view) {
        return null;
    }

    public static X35LensLinkageView getLinkageView(DisplayView view) {
        return null;
    }
}
