/*
 * Declares the native entry points of the streaming library as static methods that take a raw
 * native address alongside the Java object it belongs to. These methods cover the callback object,
 * the video, audio and event records, the stream controller and a utility object. Native code
 * calls back into Java through the three SwigDirector methods at the end. Each of them wraps the
 * given address in a record object and forwards it to the callback's matching method. The static
 * initializer calls swig_module_init when the class is initialized, which happens before any of
 * these methods can run.
 */
package com.samsung.techwin.ipolis.stream;

class nbstreamJNI
{
	/**
	 * Creates the native callback object and returns its address as a long, which the methods
	 * below take back as cPtr.
	 */
	public final static native long new_CNBCallback();
	public final static native void CNBCallback_change_ownership(CNBCallback obj, long cPtr, boolean take);
	/**
	 * Links the Java object to the native callback at cPtr so that native code can invoke the
	 * SwigDirector methods below; the two flags are passed through as given.
	 */
	public final static native void CNBCallback_director_connect(CNBCallback obj, long cPtr, boolean pdIsProxy, boolean pdNativeIsGlobalRef);
	/**
	 * Instance methods take the native address first and the Java object second. The callback
	 * methods also take the record both as an address and as its Java object.
	 */
	public final static native void CNBCallback_callbackVideo(long cPtr, CNBCallback obj, long video_p, stVideoInfo video);
	public final static native void CNBCallback_callbackAudio(long cPtr, CNBCallback obj, long audio_p, stAudioInfo audio);
	public final static native void CNBCallback_callbackEvent(long cPtr, CNBCallback obj, long event_p, stEventInfo event);
	
	/**
	 * Same parameter lists as the three callback methods above, under separate native names.
	 */
	public final static native void CNBCallback_callbackVideoSwigExplicitCNBCallback(long cPtr, CNBCallback obj, long video_p, stVideoInfo video);
	public final static native void CNBCallback_callbackAudioSwigExplicitCNBCallback(long cPtr, CNBCallback obj, long audio_p, stAudioInfo audio);
	public final static native void CNBCallback_callbackEventSwigExplicitCNBCallback(long cPtr, CNBCallback obj, long event_p, stEventInfo event);
	
	/**
	 * Frees the native callback at cPtr, after which that address must not be passed to any other
	 * method.
	 */
	public final static native void delete_CNBCallback(long cPtr);
	
	/**
	 * Fills the caller's byte array, passing its length so native code knows the capacity, and
	 * returns an int.
	 */
	public final static native int stVideoInfo_getVideo(long cPtr, stVideoInfo obj, byte[] video, int length);
	public final static native int stVideoInfo_getSize(long cPtr, stVideoInfo obj);
	public final static native int stVideoInfo_getWidth(long cPtr, stVideoInfo obj);
	public final static native int stVideoInfo_getHeight(long cPtr, stVideoInfo obj);
	public final static native double stVideoInfo_getTimeStamp(long cPtr, stVideoInfo obj);
	public final static native String stVideoInfo_getDataPtr(long cPtr, stVideoInfo obj);
	/**
	 * bufferSize sits between width and height in this argument list, so callers must follow this
	 * order rather than the order of the getters.
	 */
	public final static native long new_stVideoInfo(int chId, int nWidth, int bufferSize, int nHeight, double nTimeStamp, int handle);
	public final static native int stVideoInfo_getChannelID(long cPtr, stVideoInfo obj);
	public final static native int stVideoInfo_getHandle(long cPtr, stVideoInfo obj);
	public final static native void delete_stVideoInfo(long cPtr);
	
	
	public final static native int stAudioInfo_getAudio(long cPtr, stAudioInfo obj, byte[] audio, int size);
	public final static native int stAudioInfo_getChannels(long cPtr, stAudioInfo obj);
	public final static native int stAudioInfo_getSize(long cPtr, stAudioInfo obj);
	public final static native int stAudioInfo_getRate(long cPtr, stAudioInfo obj);
	public final static native int stAudioInfo_getFmt(long cPtr, stAudioInfo obj);
	public final static native double stAudioInfo_getTimeStamp(long cPtr, stAudioInfo obj);
	public final static native String stAudioInfo_getDataPtr(long cPtr, stAudioInfo obj);
	/**
	 * The audio constructor order is channel ID, channel count, size, rate, format, timestamp and
	 * handle.
	 */
	public final static native long new_stAudioInfo(int chId, int channels, int nSize, int nRate, int nFmt, double nTimeStamp, int handle);
	public final static native int stAudioInfo_getChannelID(long cPtr, stAudioInfo obj);
	public final static native int stAudioInfo_getHandle(long cPtr, stAudioInfo obj);
	public final static native void delete_stAudioInfo(long cPtr);
	
	
	public final static native int stEventInfo_getEventType(long cPtr, stEventInfo obj);
	public final static native int stEventInfo_getEventInfo(long cPtr, stEventInfo obj);
	public final static native int stEventInfo_getMediaType(long cPtr, stEventInfo obj);
	/**
	 * Unlike video and audio records, event records expose a setter for every field the
	 * constructor below takes.
	 */
	public final static native void stEventInfo_setHandle(long cPtr, stEventInfo obj, int handle);
	public final static native void stEventInfo_setEventType(long cPtr, stEventInfo obj, int eventType);
	public final static native void stEventInfo_setEventInfo(long cPtr, stEventInfo obj, int eventInfo);
	public final static native void stEventInfo_setMediaType(long cPtr, stEventInfo obj, int mediaType);
	public final static native void stEventInfo_setChannelID(long cPtr, stEventInfo obj, int chID);
	public final static native long new_stEventInfo(int chId, int eventType, int eventInfo, int mediaType, int handle);
	public final static native int stEventInfo_getChannelID(long cPtr, stEventInfo obj);
	public final static native int stEventInfo_getHandle(long cPtr, stEventInfo obj);
	public final static native void delete_stEventInfo(long cPtr);
	
	/**
	 * Creates the native stream controller for channelCnt channels; the methods below select a
	 * channel by chID or channelID.
	 */
	public final static native long new_CNBStream(int channelCnt);
	
	public final static native int CNBStream_getChannelStatus(long cPtr, CNBStream obj, int chID);
	public final static native int CNBStream_setModelType(long cPtr, CNBStream obj, int chID, int modelType);
	/**
	 * SWIG_1 and SWIG_3 add rtspPort after port, and SWIG_2 and SWIG_3 add streamURI after authPW.
	 * Every open overload ends with userCtx and timeoutMillis.
	 */
	public final static native int CNBStream_open__SWIG_0(long cPtr, CNBStream obj, int chID, String ip, int port, int transportType, int protocol, int checkEnc, String authID, String authPW, int userCtx, int timeoutMillis);
	public final static native int CNBStream_open__SWIG_1(long cPtr, CNBStream obj, int chID, String ip, int port, int rtspPort, int transportType, int protocol, int checkEnc, String authID, String authPW, int userCtx, int timeoutMillis);
	
	public final static native int CNBStream_open__SWIG_2(long cPtr, CNBStream obj, int chID, String ip, int port, int transportType, int protocol, int checkEnc, String authID, String authPW, String streamURI, int userCtx, int timeoutMillis);
	public final static native int CNBStream_open__SWIG_3(long cPtr, CNBStream obj, int chID, String ip, int port, int rtspPort, int transportType, int protocol, int checkEnc, String authID, String authPW, String streamURI, int userCtx, int timeoutMillis);
	
	/**
	 * Play overloads add speed, then time; SWIG_3 puts timeStr before the channel ID and adds
	 * mode, while SWIG_4 and SWIG_5 take an ip string and optionally playRate.
	 */
	public final static native int CNBStream_play__SWIG_0(long cPtr, CNBStream obj, int channelID);
	public final static native int CNBStream_play__SWIG_1(long cPtr, CNBStream obj, int channelID, double speed);
	public final static native int CNBStream_play__SWIG_2(long cPtr, CNBStream obj, int channelID, double speed, int time);
	public final static native int CNBStream_play__SWIG_3(long cPtr, CNBStream obj, String timeStr, int channelID, double speed, int mode);
	public final static native int CNBStream_play__SWIG_4(long cPtr, CNBStream obj, int chID, String ip);
	public final static native int CNBStream_play__SWIG_5(long cPtr, CNBStream obj, int chID, String ip, int playRate);
	public final static native int CNBStream_pause(long cPtr,  CNBStream obj, int channelID);
	/**
	 * Turns an error code or a status code into a string.
	 */
	public final static native String CNBStream_getErrorStr(long cPtr, CNBStream obj, int err);
	public final static native String CNBStream_getStatusMessage(long cPtr, CNBStream obj, int status);
	public final static native int CNBStream_getVideoWidth(long cPtr, CNBStream obj, int chID);
	public final static native int CNBStream_getVideoHeight(long cPtr, CNBStream obj, int chID);
	public final static native int CNBStream_setDisplaySize(long cPtr, CNBStream obj, int chID, int width, int height);
	public final static native int CNBStream_getVideoFrameRate(long cPtr, CNBStream obj, int nChID);
	public final static native int CNBStream_getAudioChannels(long cPtr, CNBStream obj, int nChID);
	public final static native int CNBStream_getAudioRate(long cPtr, CNBStream obj, int nChID);
	public final static native int CNBStream_init(long cPtr, CNBStream obj);
	public final static native int CNBStream_close(long cPtr, CNBStream obj, int chID);
	public final static native void CNBStream_destroy(long cPtr, CNBStream obj);
	public final static native void delete_CNBStream(long cPtr);
	public final static native int CNBStream_setFrameMode(long cPtr, CNBStream obj, int chID, int mode);
	/**
	 * Registers a callback for one channel, passing both its native address and its Java object.
	 */
	public final static native int CNBStream_setCallback(long cPtr, CNBStream obj, int nChID, long pCallback , CNBCallback cb);
	public final static native int CNBStream_setLogLevel(long cPtr, CNBStream obj, int nLevel);
	/**
	 * Sets separate video and audio buffer sizes for one channel.
	 */
	public final static native int CNBStream_setMaxBufferSize(long cPtr, CNBStream obj, int chID, int videoBuf, int audioBuf);
	
	public final static native String CNBUtil_getTemporaryRandomString(long cPtr, CNBUtil obj);
	public final static native long new_CNBUtil();
	public final static native void delete_CNBUtil(long cPtr);
	
	/**
	 * Called from native code to dispatch a video frame to the Java
	 * callback implementation.
	 * 
	 * @param self
	 *            Java callback object
	 * @param cPtr
	 *            native stVideoInfo pointer
	 */
	public static void SwigDirector_CNBCallback_callbackVideo(CNBCallback self,
            long cPtr) {
		// Passes false as the ownership flag, leaving the record at cPtr with the native caller
		// rather than with this short-lived wrapper.
		self.callbackVideo(new stVideoInfo(cPtr, false));
	}
	
	public static void SwigDirector_CNBCallback_callbackAudio(CNBCallback self,
            long cPtr) {
		// Audio and event records are wrapped the same way as video before being forwarded.
		self.callbackAudio(new stAudioInfo(cPtr, false));
	}
	
	
	public static void SwigDirector_CNBCallback_callbackEvent(CNBCallback self,
            long cPtr) {
		self.callbackEvent(new stEventInfo(cPtr, false));
	}
	
	private final static native void swig_module_init();
	static {
		// Runs once when the class is first initialized, before any of its static methods execute.
		swig_module_init();
	}
}
