/*
 * Stateless Maybe.Mapper singleton that casts its input to a Drawable and runs
 * X35DevSetting4gCardManagerVM.adjustDrawable on it. It returns the same instance rather than a
 * new one.
 */
package com.bravora.modulemain.x350.model;

import android.graphics.drawable.Drawable;

import com.bravora.commonutils.utils.Maybe;

public final class DrawableApplyFunction implements Maybe.Mapper {
    public static final DrawableApplyFunction INSTANCE = new DrawableApplyFunction();

    private DrawableApplyFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        Drawable drawable = (Drawable) obj;
        X35DevSetting4gCardManagerVM.adjustDrawable(drawable);
        return drawable;
    }
}
