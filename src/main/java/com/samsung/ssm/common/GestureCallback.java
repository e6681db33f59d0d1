/*
 * Receives an item position for down, single-tap, double-tap and long-press events.
 */
package com.samsung.ssm.common;

public interface GestureCallback {
	void onDown(int position);
	void onSingleTapConfirmed(int position);
	void onDoubleTap(int position);
	void onLongPress(int position);
}
