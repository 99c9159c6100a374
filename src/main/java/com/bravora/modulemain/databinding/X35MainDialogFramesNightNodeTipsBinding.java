/*
 * Abstract binding for a tips dialog layout with five text views. It declares no variables, and
 * its constructor passes only the root and the field count upward, keeping none of the views.
 */
package com.bravora.modulemain.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class X35MainDialogFramesNightNodeTipsBinding extends ViewDataBinding {

    protected X35MainDialogFramesNightNodeTipsBinding(Object _bindingComponent, View _root,
                                                      int _localFieldCount, TextView firstTip, TextView secondTip, TextView thirdTip, AppCompatTextView fourthTip, AppCompatTextView fifthTip) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
