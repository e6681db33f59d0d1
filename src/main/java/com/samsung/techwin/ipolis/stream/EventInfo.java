package com.samsung.techwin.ipolis.stream;

/**
 * A stream event: from the native library, or from a task result (20 open, 2 play, 1 pause,
 * 21 close) made by MediaStreamHandler.
 */
public class EventInfo
{
  private int eventType;
  private int eventInfo;
  private int streamHandle;

  EventInfo() {
  }

  EventInfo(int eventType, int eventInfo, int streamHandle) {
    this.eventType = eventType;
    this.eventInfo = eventInfo;
    this.streamHandle = streamHandle;
  }

  void setEvent(stEventInfo event) {
    this.eventType = event.getEventType();
    this.eventInfo = event.getEventInfo();
    this.streamHandle = event.getHandle();
  }

  public int getEventType() { return this.eventType; }
  public int getEventInfo() { return this.eventInfo; }
  public int getStreamHandle() { return this.streamHandle; }
}
