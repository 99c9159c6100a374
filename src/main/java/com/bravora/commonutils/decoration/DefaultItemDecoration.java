package com.bravora.commonutils.decoration;

import android.content.Context;

/**
 * A full-width divider whose height and colour are resources (a dimension and a colour).
 */
public class DefaultItemDecoration extends CommonItemDecoration {

    public DefaultItemDecoration(Context context, int heightRes, int colorRes) {
        super(context, context.getResources().getColor(colorRes),
                context.getResources().getDimensionPixelSize(heightRes), 0, 0);
    }
}
