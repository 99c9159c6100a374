/*
 * Lets clickable spans in a TextView react to touches while arrow-key movement still works. A
 * touch down or up is mapped to a character offset. On down the span there is selected, on up its
 * onClick runs, and either way the event is consumed. Touches off a span, and other actions, go to
 * ArrowKeyMovementMethod.
 */
package com.bravora.modulemain.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanMovementMethod extends ArrowKeyMovementMethod {

    private static ClickableSpanMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableSpanMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget,Spannable buffer,MotionEvent event) {
        int action=event.getAction();
        if(action==MotionEvent.ACTION_UP||action==MotionEvent.ACTION_DOWN){
            int x=(int)event.getX();
            int y=(int)event.getY();
            // Moves view coordinates into layout coordinates by removing padding and adding
            // scroll, e.g. a touch at x=50 with 10px left padding and no scroll gives x=40.
            x-=widget.getTotalPaddingLeft();
            y-=widget.getTotalPaddingTop();
            x+=widget.getScrollX();
            y+=widget.getScrollY();
            Layout layout=widget.getLayout();
            int line=layout.getLineForVertical(y);
            int off=layout.getOffsetForHorizontal(line,x);
            ClickableSpan[]link=buffer.getSpans(off,off,ClickableSpan.class);
            if(link.length!=0){
                if(action==MotionEvent.ACTION_UP){
                    link[0].onClick(widget);
                }else if(action==MotionEvent.ACTION_DOWN){
                    Selection.setSelection(buffer,buffer.getSpanStart(link[0]),buffer.getSpanEnd(link[0]));
                }
                return true;
            }
        }
        return super.onTouchEvent(widget,buffer,event);
    }

}
