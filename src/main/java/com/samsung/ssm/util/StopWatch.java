/*
 * Measures wall-clock time since construction or the last reset, in seconds, so 1500 ms reads as
 * 1.5.
 */
package com.samsung.ssm.util;

public class StopWatch {
	private long startTime;

	public StopWatch(){
		reset(); // do first reset
	}
	public void reset(){
		startTime = System.currentTimeMillis();
	}
	
	public float getElapsedSeconds(){
		return (System.currentTimeMillis()-startTime) * 0.001f;
	}
}
