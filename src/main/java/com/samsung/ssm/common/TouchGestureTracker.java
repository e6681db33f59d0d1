/*
 * Turns one touch sequence into an integer gesture code that getGestureType reads. onDown starts
 * the gesture and its tap timer. onUp classifies the start-to-end distance unless setSegment has
 * recorded the touch. onMove compares a recorded segment with the latest step. A code stays until
 * another call overwrites it.
 */
package com.samsung.ssm.common;

import com.samsung.ssm.util.StopWatch;

public class TouchGestureTracker {

    /**
     * Set by onDown and cleared by onUp; an onUp without it yields code 0.
     */
    boolean gestureActive = false;

    int gestureType;
    int startX;
    int startY;
    int endX;
    int endY;
    int curX;
    int curY;
    int prevX;
    int prevY;

    boolean touchRecorded;

    StopWatch tapTracker = new StopWatch();
    StopWatch flingTracker = new StopWatch();

    /**
     * Flips in onDown: it is set when the down comes within 0.1 seconds of the last up, as timed
     * by flingTracker, and cleared on the next down.
     */
    boolean longPressed = false;
    
    public TouchGestureTracker() {
        reset();
    }

    
    public int getGestureType() {
        return gestureType;
    }

    public void onDown(int x, int y) {
        gestureActive = true;
        reset();
        startX = x;
        startY = y;
        tapTracker.reset();
        
        // handle fling after longpress
        if (!longPressed) {
            // set as long press if within threshold
            if (flingTracker.getElapsedSeconds() < 0.1f) {
                longPressed = true;
                gestureType = 9;
            }
        } else {
            longPressed = false;
        }
    }

    /**
     * With touchRecorded set, onUp leaves gestureType alone; the stored segment is what onMove
     * measures against.
     */
    public void setSegment(int x1, int y1, int x2, int y2){
        touchRecorded = true;
        startX = x1;
        startY = y1;
        endX = x2;
        endY = y2;
    }

    /**
     * Leaves gestureActive, longPressed and both stopwatches untouched, so onDown may call it
     * after setting gestureActive.
     */
    void reset() {
        touchRecorded = false;
        gestureType = 0;
        startX = 0;
        startY = 0;
        endX = 0;
        endY = 0;
        curX = 0;
        curY = 0;
        prevX = 0;
        prevY = 0;
    }

    public void onUp(int x, int y) {
        // reject non-active gestures
        if (!gestureActive) {
            gestureType = 0;
            return;
        }
        
        // disable state
        gestureActive = false;

        // cache end coords
        curX = x;
        curY = y;

        // reset fling 
        flingTracker.reset();
        
        // perform gesture identification if a gesture was not manually recorded
        if (!touchRecorded) {

            // handle long-press gesture
            if (longPressed) {
                // A quick second down keeps code 9 through its up, whatever the movement.
                gestureType = 9;
                return;
            }

            // get delta between start and end coordinates
            int dx = startX - curX;
            int dy = startY - curY;

            /*
             * Tap Test:
             *  
             * Delta (x and y) must be less than 10
             * Duration must be less than 0.3 seconds
             */
            if (Math.abs(dx) < 100 && Math.abs(dy) < 100) {
                // Between 10 and 100 pixels, or slower than 0.3 seconds, the code stays as onDown
                // or onMove left it.
                if (Math.abs(dx) < 10 && Math.abs(dy) < 10 && tapTracker.getElapsedSeconds() < 0.3) {
                    gestureType = 1;
                    return;
                }
            } else {

                /*
                 * Slide/Fling test:
                 *   
                 * Determine direction
                 */
                // horizontal
                if (Math.abs(dx) >= Math.abs(dy)) {
                    // left
                    if (dx < 0) {
                        // dx is start minus end, so start x 200, end x 350 and dy 40 give dx -150,
                        // horizontal since 150 ≥ 40, code 3; equal magnitudes also count as
                        // horizontal.
                        gestureType = 3;
                    } 
                    // right
                    else {
                        gestureType = 4;
                    }
                } 
                // vertical
                else {
                    // up
                    if (dy < 0) {
                        gestureType = 5;
                    } 
                    // down
                    else {
                        gestureType = 6;
                    }
                }
            }
        }
    }

    public void onMove(int x, int y, int prevX, int prevY) {
        curX = x;
        curY = y;
        this.prevX = prevX;
        this.prevY = prevY;
        
        // distance between the recorded start points
        int distSX = Math.abs(startX - endX);
        int distSY = Math.abs(startY - endY);
        
        // distance between the current points
        int distCX = Math.abs(curX - this.prevX);
        int distCY = Math.abs(curY - this.prevY);
        
        // Per axis, this is the segment span minus the step span; the axis with the larger
        // difference decides, X on a tie. For example, segment 0,0 to 100,0 and step 0,0 to 150,0
        // give diffX -50 and code 7, while a shorter step gives 8.
        int diffX = distSX - distCX;
        int diffY = distSY - distCY;
        
        int dx = Math.abs(diffX) < Math.abs(diffY) ? diffY : diffX;
        
        if (dx >= 0) {
            gestureType = 8;
        } else {
            gestureType = 7;
        }
    
    }

    public void setCurrent(int x, int y) {
        curX = x;
        curY = y;
    }

    public void updateCurrent(int curX, int curY, int prevX, int prevY) {
        this.curX = curX;
        this.curY = curY;
        this.prevX = prevX;
        this.prevY = prevY;
    }

}
