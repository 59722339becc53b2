// Stand-in for the com.ebanx SwipeButton UI library: a bar with a word that the user drags across.
package com.ebanx.swipebtn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class SwipeButton extends TextView {

    public interface OnStateChangeListener {
        void onStateChange(boolean active);
    }

    private OnStateChangeListener listener;

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /** Only a drag can end past the right edge: a tap lands inside. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= getWidth() && listener != null) {
            listener.onStateChange(true);
        }
        return true;
    }
}
