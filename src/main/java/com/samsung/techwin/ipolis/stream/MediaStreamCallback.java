/*
 * Receives native video, audio and event callbacks and forwards each one to the listener. Before
 * forwarding, it copies the payload into a preallocated holder and pairs it with the user context
 * looked up from the callback's handle. initialize must run before any callback arrives, because
 * it creates every holder array and cursor. Exceptions in any callback are logged and not rethrown
 * to the native caller.
 */
package com.samsung.techwin.ipolis.stream;

import android.util.Log;

final class MediaStreamCallback extends CNBCallback
{
	private static final String TAG = "MediaStreamCallback";
	
	private static final int EVENT_CNT = 5;
	private static final int CHANNEL_MEDIA = 2;
	private static final int RESET_CNT = EVENT_CNT*CHANNEL_MEDIA;
	
	private MediaStream.OnMediaListener mListener;
	private StreamHandleManager mHandleManager;
	private VideoInfo[] arrVideo;
	private AudioInfo[] arrAudio;
	private EventInfo[] arrEvent;
	private int[] arrVideoIndex;
	private int[] arrAudioIndex;
	private int indexEvent;
	private int resetCallCnt;
	
	MediaStreamCallback(MediaStream.OnMediaListener listener, StreamHandleManager handleManager)
	{
		mListener = listener;
		mHandleManager = handleManager;
	}
	
	@Override
	public void callbackVideo(stVideoInfo video)
	{
		try
		{
			if(null != video)
			{
				if(video != null && video.getSize() == 0)
				{
					return;
				}
				
				int chID = video.getChannelID();
				// Each channel owns two consecutive slots, so chID 1 owns slots 2 and 3 and
				// maxArrInx is 3.
				int maxArrInx = CHANNEL_MEDIA * (chID + 1) - 1;
				
				Log.i(TAG, "[MediaStreamCallback] chID="+chID+", arrInx="+arrVideoIndex[chID]+", maxArrInx="+maxArrInx);
				arrVideo[arrVideoIndex[chID]].setVideo(video);
				
				mListener.onVideo(arrVideo[arrVideoIndex[chID]], mHandleManager.getUserCtx(video.getHandle()));
				
				arrVideoIndex[chID]++;
				
				// Past the channel's last slot the cursor returns to its first, so chID 1 goes 2,
				// 3, 2 and a holder handed to the listener is reused two frames later.
				if(arrVideoIndex[chID] > maxArrInx)
				{
					arrVideoIndex[chID] = CHANNEL_MEDIA*chID;	
				}
			}			
		}
		catch(Exception e)
		{
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}
	
	@Override
	public void callbackAudio(stAudioInfo audio)
	{
		try
		{
			int chID = audio.getChannelID();
			
			arrAudio[arrAudioIndex[chID]].setAudio(audio);
			
			mListener.onAudio(arrAudio[arrAudioIndex[chID]], mHandleManager.getUserCtx(audio.getHandle()));
			
			arrAudioIndex[chID]++;
			
			if(arrAudioIndex[chID] > CHANNEL_MEDIA * (chID + 1) - 1)
			{
				arrAudioIndex[chID] = CHANNEL_MEDIA * chID;
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}
	
	@Override 
	public void callbackEvent(stEventInfo event)
	{
		try
		{
			// indexEvent starts at -1, so the first event lands in slot 0; slots then cycle 0 to
			// 4.
			indexEvent++;
			if(indexEvent >= EVENT_CNT)
			{
				indexEvent = 0;
			}
			arrEvent[indexEvent].setEvent(event);
			mListener.onEvent(arrEvent[indexEvent], mHandleManager.getUserCtx(event.getHandle()));
			if(arrEvent[indexEvent].getEventType() == 5)
			{
				// Counts events of type 5; from its start of -1 it wraps to 0 on reaching
				// RESET_CNT, which is 10.
				resetCallCnt++;
				if(resetCallCnt >= RESET_CNT)
				{
					resetCallCnt = 0;
				}
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}
	
	public void initialize(int videoChannelCnt)
	{
		// Video and audio each get CHANNEL_MEDIA holders per channel, so 3 channels give 6 of
		// each.
		int arrVideoCnt = videoChannelCnt * CHANNEL_MEDIA;
		
		arrVideo = new VideoInfo[arrVideoCnt];
		arrAudio = new AudioInfo[arrVideoCnt];
		arrEvent = new EventInfo[EVENT_CNT];
		arrVideoIndex = new int[videoChannelCnt];
		arrAudioIndex = new int[videoChannelCnt];
		
		for(int i = 0; i < arrVideoCnt; i++)
		{
			arrVideo[i] = new VideoInfo();
			arrAudio[i] = new AudioInfo();
		}
		
		for(int i = 0; i < EVENT_CNT; i++)
		{
			arrEvent[i] = new EventInfo();
		}
		
		for(int i = 0; i < videoChannelCnt; i++)
		{
			// Each cursor starts at its channel's first slot, which is twice the channel ID.
			arrVideoIndex[i] = CHANNEL_MEDIA*i;
			arrAudioIndex[i] = CHANNEL_MEDIA*i;
		}
		
		indexEvent = -1;
		resetCallCnt = -1;
	}
}
