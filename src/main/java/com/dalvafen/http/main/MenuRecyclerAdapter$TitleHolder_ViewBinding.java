/*
 * Binds a title row holder's single text view from its item view and clears it on unbind; a second
 * unbind throws because target is already null.
 */
package com.dalvafen.http.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.juanhttp.R;

public class MenuRecyclerAdapter$TitleHolder_ViewBinding implements Unbinder {

    private MenuRecyclerAdapter.TitleHolder target;

    @UiThread
    public MenuRecyclerAdapter$TitleHolder_ViewBinding(MenuRecyclerAdapter.TitleHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts, failing with the description if the view is
        // absent or of another type.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.j, "field 'titleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuRecyclerAdapter.TitleHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTv = null;
    }
}
