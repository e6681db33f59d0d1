/*
 * Forwards GestureDetector callbacks to a GestureCallback with the position last given to
 * setPosition, and records the latest event kind in gestureState: 1 down, 2 long press, 3 double
 * tap, 4 scroll, 5 confirmed single tap. resetState sets it back to 0.
 */
package com.samsung.ssm.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    private GestureCallback listener = null;
    private int position = 0;
    private int gestureState = 0;
    
    /**
     * A null listener is allowed: every callback checks it, and gestureState still changes.
     */
    public ViewGestureListener(GestureCallback listener) {
        this.listener = listener;
        position = 0;
    }
    
    public void resetState() {
    	gestureState = 0;
    }
    
    /**
     * Each callback reads the position when it fires, so set it before the item's touch events
     * arrive.
     */
    public void setPosition(int position) {
    	this.position = position;
    }
    
    @Override
    public boolean onDoubleTap(MotionEvent e) {
    	gestureState = 3;
    	
    	if (listener != null) {
    		listener.onDoubleTap(position);
    	}
    	return true;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
    	gestureState = 1;
    	
    	if (listener != null) {
    		listener.onDown(position);
    	}
    	return true;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
    	gestureState = 2;
    	
    	if (listener != null) {
    		listener.onLongPress(position);
    	}
    }

    /**
     * Scrolls are consumed by returning true but never reach the callback.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	gestureState = 4;
    	
    	return true;
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
    	gestureState = 5;
    	
    	if (listener != null) {
    		listener.onSingleTapConfirmed(position);
    	}
        return true;
    }    
    
}
