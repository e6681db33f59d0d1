/*
 * Plays one recorded camera stream for search in a single slot. onInit builds a StreamRequest per
 * camera from its parent device's stream profile, and surfaceCreated creates the only DrawStream
 * slot unless playback has ended. play and pausePlayback drive the stream through the slot's
 * handle. drawVideo checks each frame's timestamp against lastTimeStamp and maxTime and reports
 * the position to the handler with message 111. Once endPlayback is set, play and pause do
 * nothing, and pauses, range changes and rejected frames reset the timestamp floor.
 */
package com.samsung.ssm.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.samsung.ssm.common.AbstractPlayerView;
import com.samsung.ssm.common.DrawStream;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.util.Tools;
import com.samsung.techwin.ipolis.stream.VideoInfo;
import com.samsung.techwin.sdk.data.CameraChannel;
import com.samsung.techwin.profile.Camera;
import com.samsung.techwin.profile.DeviceExtension;
import com.samsung.techwin.profile.StreamProfile;
import com.samsung.techwin.core.stream.OpenOptions;
import com.samsung.techwin.core.stream.StreamRequest;

import java.util.GregorianCalendar;

public class SearchSinglePlayerView extends AbstractPlayerView {

	/**
	 * Position last reported by drawVideo, in video timestamp units. It is forced to maxTime when
	 * a frame is out of range.
	 */
	private double currentTime = 0;
	/**
	 * Lowest timestamp drawVideo accepts. play and accepted frames set it; pauses, range changes
	 * and rejected frames reset it to 0.
	 */
	private double lastTimeStamp = 0;
	/**
	 * Exclusive upper bound for frame timestamps, 3600 unless setMaxTime changes it.
	 */
	private int maxTime = 3600;
	/**
	 * When true, play and pausePlayback do nothing and surfaceCreated creates no slot.
	 */
	private boolean endPlayback = false;
	private int cameraIndex;
	/**
	 * Time shown as the slot's date when the slot is first created.
	 */
	private long startTime;

	public SearchSinglePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A landscape view is filled completely; a portrait view gets full width and a 4:3 height
	 * below topOffset, e.g. 1080x1920 gives 1080x810.
	 */
	private void layoutSelectedSlot() {
		int w = getWidth(), h = getHeight();
		int index = this.firstSlot + this.selectedSlot;
		DrawStream slot = slots.get(index);

		slot.setOffset(0, 0);
		if (w > h) {
			slot.setSize(w, h);
		} else {
			slot.moveOffset(0, this.topOffset);
			slot.setSize(w, w * 3 / 4);
		}
	}

	@Override
	protected void onInit() {
		// Set stream
		for (int i = 0, size = cameras.size(); i < size; i++) {
			Camera camera = (Camera) cameras.get(i);

			// The profile comes from the parent of the camera's device, so cameras under one
			// parent share its address and ports.
			StreamProfile streamProfile = LoginInfo.getStreamProfile(LoginInfo
					.getDevice(camera.getDeviceUid()).getParentUid());
			String address = streamProfile.getAddress();
			int rtspPort = streamProfile.getRtspPort();
			String ddnsId = streamProfile.getDdnsId();
			boolean useProxy = streamProfile.isDdnsActive();
			int videoChannel = camera.getChannel();
			int subChannel = camera.getSubChannel();
			// Sub channel 0 falls back to the video channel.
			if (subChannel == 0) {
				subChannel = videoChannel;
			}

			boolean wifiConnected = Tools.isWifiConnected(getContext());
			StreamRequest option;
			// Profiles with DDNS active are opened by DDNS id and get their port set afterwards;
			// others are opened by address with the port in the constructor. The flag after the channels is
			// true when Wi-Fi is not connected.
			if (useProxy) {
				option = new StreamRequest(server.host, server.port,
						ddnsId, videoChannel,
						subChannel, !wifiConnected, -1, true);
				option.setPort(rtspPort);
			} else {
				option = new StreamRequest(server.host, server.port, address,
						rtspPort, videoChannel, subChannel, !wifiConnected,
						-1, true);
			}
			this.slotOptions.add(option);
		}

		// setSearchRange writes into this object, so onInit must run before it.
		this.openOptions = new OpenOptions(false, true);
	}

	/**
	 * Setting lastTimeStamp to the start makes drawVideo reject any frame earlier than it.
	 */
	public void play(int index, double startTime, int speed) {
		if (!this.endPlayback) {
			lastTimeStamp = startTime;
			this.slots.get(index).setPaused(false);
			int streamHandle = this.slots.get(index).getHandle();
			stream.play(streamHandle, startTime, speed);
			Log.i("SearchSinglePlayerView", "[play] Stream Playing, Index: "
					+ index + ", Speed: " + speed + ", Handle: " + streamHandle);
		}
	}

	/**
	 * A frame whose timestamp goes backwards or reaches maxTime is dropped, the floor resets to 0
	 * and currentTime becomes maxTime. With maxTime 3600 and a last stamp of 100, a stamp of 95
	 * draws no frame and reports 3600. Slot 0 is drawn in every case, so a slot must exist.
	 */
	@Override
	public void drawVideo(Canvas canvas, VideoInfo vi) {
		canvas.drawColor(Color.BLACK);
		if (vi != null) {
			double newStamp = vi.getTimeStamp();
			if ((newStamp < lastTimeStamp) || (newStamp >= maxTime)) {
				Log.d("SearchSinglePlayerView",
						"[onDraw] VideoInfo timestamp out of range.");
				Log.d("SearchSinglePlayerView",
						"[onDraw] Initiating closing playback.");
				Log.d("SearchSinglePlayerView", "[onDraw] timestamp: "
						+ newStamp + " / last timestamp: " + lastTimeStamp);
				vi = null;
				lastTimeStamp = 0;
				currentTime = maxTime;
			} else {
				lastTimeStamp = newStamp;
				currentTime = newStamp;
			}
			// Sent only when frame info exists, so a null vi reports nothing.
			sendMessage(111, 0, 0, Double.valueOf(currentTime));
		}
		this.slots.get(0).draw(canvas, vi);
	}

	public void setSearchRange(GregorianCalendar start, GregorianCalendar seek,
			GregorianCalendar end, boolean useDst, int overlap, int speed) {
		// The stream opens again at the whole second of the seek, so no earlier timestamp blocks
		// its frames.
		lastTimeStamp = 0;
		this.openOptions.setRange(start, seek, end, useDst, overlap, speed);
	}

	public void setVideoLossCheck(boolean enabled, float seconds) {
		this.slots.get(0).setVideoLossCheck(enabled, seconds);
	}

	public void setFlipped(boolean flipped) {
		this.slots.get(0).setRotated(flipped);
	}

	/**
	 * index is ignored: slot 0 is checked, and an empty slot list gives false.
	 */
	public boolean isSlotPaused(int index) {
		boolean slotPaused = (!this.slots.isEmpty()) ? this.slots.get(0)
				.isPaused() : false;
		return slotPaused;
	}

	public Bitmap copyFrame(int index) {
		DrawStream slot = this.slots.get(index);
		return slot.copyFrame();
	}

	/**
	 * Needs a stream. Clearing lastTimeStamp stops frames being rejected as going backwards until
	 * play sets a new floor.
	 */
	public void pausePlayback(int index) {
		if ((!this.endPlayback) && (stream != null)) {
			lastTimeStamp = 0;
			this.slots.get(index).setPaused(true);
			int streamHandle = this.slots.get(index).getHandle();
			stream.pause(streamHandle);
			Log.i("SearchSinglePlayerView",
					"[pause] Stream Pausing : " + index + ", Handle : "
							+ streamHandle);
		}
	}

	public void setCameraIndex(int index) {
		this.cameraIndex = index;
	}

	/**
	 * Null list does nothing. A slot keeps its video status only when its video is allowed;
	 * otherwise it is set to 0.
	 */
	public void setCameraInfo(SparseArray channelList) {
		if (channelList != null) {
			int count = this.slots.size();
			for (int i = 0; i < count; i++) {
				// The slot's channel keys both the channel list and the camera lookup.
				int channel = this.slots.get(i).getChannel();
				CameraChannel cc = (CameraChannel) channelList.get(channel);
				Camera camera = LoginInfo.findCamera(channel);
				boolean videoAllowed = false;

				if (camera == null) {
					videoAllowed = false;
				} else if (cc == null) {
					videoAllowed = false;
				} else if (cc != null) {
					DeviceExtension de = camera.getExtension();
					boolean videoOn = de.isVideoOn();
					boolean convertOn = de.isConvertOn();
					boolean hasPlaybackPermission = (LoginInfo.getUserGroup().getPermission() & 0x200000) != 0;

					// Needs channel status 1 and video on, and either no convert flag or the
					// convert flag together with the user group's playback permission bit.
					if (cc.getFlags() == 1) {
						if ((videoOn && convertOn && hasPlaybackPermission)
								|| (videoOn && !convertOn)) {
							videoAllowed = true;
						}
					}
				}

				if (!videoAllowed) {
					this.slots.get(i).setVideoStatus(0);
				}
			}
		}
	}

	/**
	 * Keeps slot 0's paused flag in step with the end state; slot 0 must exist.
	 */
	public void setEndPlayback(boolean end) {
		this.slots.get(0).setPaused(end);
		this.endPlayback = end;
	}

	public void setMaxTime(int time) {
		this.maxTime = time;
	}

	public void setStartTime(long time) {
		this.startTime = time;
	}

	/**
	 * Handles three cases. After the end it only logs, and with a slot it hides the connecting
	 * indicator again. Otherwise it builds the single slot for cameraIndex, named after the first
	 * camera, with a 60-second video loss check, and lays it out.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("SearchSinglePlayerView", "##### surfaceCreated #####");
		this.exiting = false;
		if (this.endPlayback) {
			Log.e("SearchSinglePlayerView",
					"[surfaceCreated] mbEndPlayback : " + this.endPlayback);
		} else if (this.slots.size() > 0) {
			this.slots.get(0).showConnecting(false);
		} else {
			int channel = this.cameraIndex;

			DrawStream ds = new DrawStream(getContext(), handler, channel,
					title);
			ds.setAlias(((Camera) this.cameras.get(0)).getName());
			ds.setVideoLossCheck(true, 60.0F);
			ds.setShowSignal(false);
			ds.showConnecting(false);
			ds.setShowLock(this.securityMode);

			this.slots.add(ds);
			// Always true here because the list was empty, so the new slot is selected and shows
			// its name and the start date in grey.
			if (slots.size() == 1) {
				this.selectedSlot = 0;
				this.slots.get(0).updateDisplayName(true, true, -1);
				this.slots.get(0).setDate(true, this.startTime,
						Color.rgb(177, 177, 177));
			}

			layoutSelectedSlot();
		}
	}
}
