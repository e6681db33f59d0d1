package com.samsung.ssm.common;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * ZoomPanController handles the logic of touch controls for a zoom/pan view.
 */
public class ZoomPanController {

    @SuppressWarnings("unused")
    private static String TAG = ZoomPanController.class.getName();
    
    /**
     * The zoom level for the view.
     */
    private float zoom = 1.0f;
    
    /**
     * The current inset, in pixels, of the viewport inside the view.
     */
    private float inset = 0.0f;
    
    /**
     * Is the finger touching the screen?
     */
    private boolean touchDown = false;

    /**
     * Set to true to reinitialize the start distance of a pinch-out/zoom gesture
     * during a touch-down event.
     */
    private boolean needsDistanceInit = false;
    
    /**
     * Was a multi-touch event detected since the last touch-down? (Stops panning when true.)
     */
    private boolean wasMultiTouch = false;

    /**
     *  Touch points detected in the latest MotionEvent.
     */
    private float[] touchX = new float[2];
    private float[] touchY = new float[2];

    /**
     * The initial distance between the two points of a pinching gesture.
     */
    private float startDistance = 0.0f;

    /**
     * Persistent width of the view.
     */
    private float viewWidth = 0.0f;
    
    /**
     * Persistent height of the view.
     */
    private float viewHeight = 0.0f;
    
    /**
     * Persistent width of the image.
     */
    private float imageWidth = 0.0f;
    
    /**
     * Persistent height of the image.
     */
    private float imageHeight = 0.0f;
    
    /**
     * Current x-pan offset.
     */
    private float panX = 0.0f;
    
    /**
     * Current y-pan offset.
     */
    private float panY = 0.0f;

    /**
     * The base "distance-per-pixel" between the image and the view.
     * This is used for scaling pinch movements to the sizes of the
     * source and destination rectangles.
     */
    private float baseScale = 0.0f;

    private float panFactor = 0.0f;
    
    private boolean mirrored = false;

    /**
     * Calculates the distance between two points.
     * @param x0 The x-coordinate of the first point.
     * @param x1 The x-coordinate of the second point.
     * @param y0 The y-coordinate of the first point.
     * @param y1 The y-coordinate of the second point.
     * @return The distance.
     */
    private float distance(float x0, float x1, float y0, float y1) {
        // Parameters are ordered x0, x1, y0, y1, not as point pairs; callers pass them in that
        // order.
        return (float)Math.sqrt(((x0 - x1) * (x0 - x1)) + ((y0 - y1) * (y0 - y1)));
    }

    /**
     * Resets locations on a touch-down event. Also sets the touchDown flag so
     * subsequent move events remain valid.
     * @param event The motion event.
     */
    private void onTouchDown(MotionEvent event) {
        // Only the first pointer is recorded here. The pinch start distance is measured on the
        // first two-finger move instead.
        touchDown = true;
        needsDistanceInit = true;
        touchX[0] = event.getX(0);
        touchY[0] = event.getY(0);
    }

    /**
     * Determines how to handle a motion event, and modifies zoom, inset or pan,
     * as necessary.
     * @param event The motion event.
     */
    private void handleMove(MotionEvent event) {

        if (!touchDown) {
            return;
        }

        // Determine the number of pointers in contact with the screen
        final int pointerCount = event.getPointerCount();
        
        switch (pointerCount) {
        
            case 1: {
                // If we detected a multi-touch event previously, do not pan or zoom;
                // just reinitialize the coordinates and bail.
                if (wasMultiTouch) {
                    touchX[0] = event.getX(0);
                    touchY[0] = event.getY(0);
                    // After a pinch ends, this resets the reference point so the finger left on
                    // the screen does not cause a pan jump.
                    wasMultiTouch = false;
                    break;
                }
                
                // Panning should only work when zoom is greater than 1.0,
                // i.e. when sufficient inset exists.
                if (inset > 0) {
                    
                    // scale the pan by panFactor to match the zoom level.
                    panX += (mirrored ? -1 : 1) * (int)((touchX[0] - event.getX(0)) * panFactor);
                    // panFactor is computed in getViewport(), so panning uses the value from the
                    // last viewport request. Mirrored views invert the direction, and (int)
                    // truncates each step.
                    panY += (mirrored ? -1 : 1) * (int)((touchY[0] - event.getY(0)) * panFactor);
                }
                
                touchX[0] = event.getX(0);
                touchY[0] = event.getY(0);
                
                break;
            }
            
            case 2: {
                // indicate multi-touch has occurred
                wasMultiTouch = true;

                // store touch positions
                for (int i = 0; i < pointerCount; i++) {
                    // pointerCount is exactly 2 here, so indexes 0..1 fit the arrays. Three or
                    // more pointers match no case and are ignored.
                    touchX[i] = event.getX(i);
                    touchY[i] = event.getY(i);
                }

                // first two-finger move since touch-down
                if (needsDistanceInit) {
                    // Measured from the current positions, so the first pinch frame gives delta 0.
                    startDistance = distance(touchX[0], touchX[1], touchY[0], touchY[1]);
                    needsDistanceInit = false;
                }

                // measure current distance between the two pointers
                float distance = distance(touchX[0], touchX[1], touchY[0], touchY[1]);

                // get delta from the previous distance
                float delta = distance - startDistance;

                // adjust inset by the scaled pinch delta
                inset += ((int) (delta * baseScale) / (2.0f * zoom));

                // clamp the new inset and update zoom
                clampZoom();
                
                // update start distance
                startDistance = distance;
                
                break;
            }
        }

    }

    /**
     * Clamps the zoom between minimum and maximum bounds.
     */
    private void clampZoom() {
        // Keeps inset in [0, (min - min/16) / 2], so zoom stays in [1, 16]. Example: min 800 gives
        // max inset 375 and zoom 800 / 50 = 16.
        if (inset < 0) {
            inset = 0.0f;
            zoom = 1.0f;
        } else {
            float min = Math.min(viewWidth, viewHeight);
            float minInset = min - min / 16.0f;
            inset = Math.min(inset, minInset / 2);
            zoom = min / (min - inset * 2.0f);
        }        
    }
    
    /**
     * Re-calculates the zoom inset, based on current zoom. 
     */
    private void recalcInset() {
        float min = Math.min(viewWidth, viewHeight);
        // Inverse of the zoom formula in clampZoom(). Example: min 800 and zoom 2 give inset (800
        // - 400) / 2 = 200.
        inset = (int) ((min - min / zoom) / 2.0f);        
    }
    
    /**
     * Reset zoom and inset to defaults.
     */
    public void reset() {
        // Pan is not cleared here. getViewport() zeroes it once inset is 0.
        zoom = 1.0f;
        inset = 0.0f;
    }
    
    /**
     * Update with new view size variables.
     * @param width Width of the view, in pixels.
     * @param height Height of the view, in pixels.
     */
    public void setViewSize(int width, int height) {
        // Recalibrates only on a real size change, so the current zoom survives repeated layout
        // calls with the same size.
        if (viewWidth != width || viewHeight != height) {
            recalibrate(width, height);
        }
    }

    /**
     * Recalibrates the cached view size and dependent variables. 
     * @param width Width of the viewable area, in pixels. 
     * @param height Height of the viewable area, in pixels. 
     */
    private void recalibrate(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // Ratio of the view diagonal to the image diagonal. setImageSize recomputes it too, so
        // either call order ends with the latest sizes.
        baseScale = distance(0, viewWidth, 0, viewHeight) / distance(0, imageWidth, 0, imageHeight);
        recalcInset();
    }

    /**
     * Pass all MotionEvents to this method.
     * @param event The motion event.
     */
    public void onTouchEvent(MotionEvent event) {
        // The mask strips the pointer index. A second pointer going down measures the pinch
        // anew; secondary-pointer up actions are ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                onTouchDown(event);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                needsDistanceInit = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                handleMove(event);
                break;
            }

            case MotionEvent.ACTION_UP: {
                touchDown = false;
                break;
            }
        }
    }

    /**
     * Return a viewport for the current zoom + pan.
     * @return The Rect describing the viewport. Returns null if zoom is set to 1:1 (no zoom).
     */
    public Rect getViewport() {
        
        if (inset > 0) {
            
            float insetX;
            float insetY;
            
            // The inset applies to the shorter side, and the longer side is scaled by the aspect
            // ratio so the viewport keeps the view's shape. Example: 1600x800 with inset 100 gives
            // insetX 200, insetY 100.
            if (viewWidth > viewHeight) {
                insetX = (int)((viewWidth / viewHeight) * inset);
                insetY = inset;
            } else {
                insetX = inset;
                insetY = (int)((viewHeight / viewWidth) * inset);
            }
            
            // Viewport diagonal over image diagonal. Finger movement in handleMove is multiplied
            // by this factor.
            panFactor = distance(0f,
                        viewWidth - insetX * 2f, 
                        0f,
                        viewHeight - insetY * 2f) / 
                            distance(0f, imageWidth, 0f, imageHeight);
            
            // Limits pan to the inset so the viewport never extends past the view edges; the left
            // and top offsets stay at or above 0.
            if (Math.abs(panX) > insetX) {
                panX = panX > 0 ? insetX : -insetX;
            }

            if (Math.abs(panY) > insetY) {
                panY = panY > 0 ? insetY : -insetY;
            }
            
            int leftOffset = (int) (insetX + panX);
            int topOffset = (int) (insetY + panY); 
            int rightOffset = (int) (viewWidth - insetX + panX);
            int bottomOffset = (int) (viewHeight - insetY + panY);
            
            return new Rect(leftOffset, topOffset, rightOffset, bottomOffset);
        
        } else {
            // With no zoom, pan is dropped and null means "show the full view".
            panX = 0;
            panY = 0;
            return null;
        }
    }

    /**
     * Sets the size of the underlying image to be zoomed.
     * @param width The width of the image.
     * @param height The height of the image.
     */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        baseScale = distance(0, viewWidth, 0, viewHeight) / distance(0, width, 0, height);
    }

    /**
     * Return the current zoom level.
     * @return The current zoom level; 1.0 == 1:1 (no zoom).
     */
    public float getZoom() {
        return zoom;
    }

    /**
     * Zoom in, if the current zoom allows. 
     */
    public void zoomIn() {
        // Steps of 0.5, capped at 16 to match the maximum that clampZoom() allows.
        zoom = Math.min(16.0f, zoom + 0.5f);
        recalcInset();
    }

    /**
     * Zoom out, if the current zoom allows.
     */
    public void zoomOut() {
        zoom = Math.max(1.0f, zoom - 0.5f);
        recalcInset();
    }
}
