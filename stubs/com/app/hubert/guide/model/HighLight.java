// Stand-in for com.app.hubert.guide.model.HighLight of the NewbieGuide library (not served): one
// cut-out in the guide's backdrop, around a view or over a given rectangle.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final RectF rect;
    public final Shape shape;
    public final int round;
    private final int padding;
    public final HighlightOptions options;

    HighLight(View view, RectF rect, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.rect = rect;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    /** Where the highlight lies in the coordinates of the given guide layout. */
    public RectF getRectF(View guideLayout) {
        if (view == null) {
            return new RectF(rect);
        }
        int[] target = new int[2];
        int[] layout = new int[2];
        view.getLocationInWindow(target);
        guideLayout.getLocationInWindow(layout);
        float left = target[0] - layout[0];
        float top = target[1] - layout[1];
        return new RectF(left - padding, top - padding,
                left + view.getWidth() + padding, top + view.getHeight() + padding);
    }
}
