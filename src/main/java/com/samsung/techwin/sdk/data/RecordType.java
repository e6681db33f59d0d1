package com.samsung.techwin.sdk.data;

/** The kinds of recording of a time line. */
public enum RecordType {
  All, Normal, Sensor, VideoLoss, MotionDetection, VideoAnalysis, AudioDetection
}
