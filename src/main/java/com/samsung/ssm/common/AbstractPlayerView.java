/*
 * Shows camera streams from one MediaStream on a single surface, as one slot or as paged 2x2 or
 * 3x3 grids, and tracks each slot's connection as a code in slotStates. Callers call init, then
 * start to create the stream, then openNext to mark slots as pending. checkOpenWait opens pending
 * slots only when no slot is opening, open or closing, and the Stream Open and Stream Close events
 * move the states on and call it again. Video, audio and event callbacks are ignored unless
 * PlayLoop is running, which redraws the surface through drawVideo. Errors and status changes go
 * to the caller's Handler as messages, and release closes every stream and resets all states to 0.
 */
package com.samsung.ssm.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.samsung.ssm.R;
import com.samsung.ssm.TheApp;
import com.samsung.ssm.login.ServerInfo;
import com.samsung.ssm.util.Tools;
import com.samsung.techwin.core.stream.OpenOptions;
import com.samsung.techwin.core.stream.StreamRequest;
import com.samsung.techwin.ipolis.stream.AudioInfo;
import com.samsung.techwin.ipolis.stream.EventInfo;
import com.samsung.techwin.ipolis.stream.MediaStream;
import com.samsung.techwin.ipolis.stream.VideoInfo;

import java.util.ArrayList;

/**
 * Frames are drawn by drawVideo, which subclasses override. openStream uses one index into slots,
 * slotOptions and slotStates, so the three lists must stay aligned.
 */
public abstract class AbstractPlayerView extends SurfaceView implements
		SurfaceHolder.Callback, MediaStream.OnMediaListener {

	protected ArrayList<DrawStream> slots;
	/**
	 * Passed to MediaStream.initialize, used as the cap on busy slots in getAvailableCount, and
	 * used by surfaceChanged to pick the quad layout (4) or the nine layout (9).
	 */
	protected int maxSlots;
	/**
	 * Raw list; the element at index i is cast to StreamRequest for slot i.
	 */
	protected ArrayList slotOptions;
	protected int topOffset;
	protected ServerInfo server;
	/**
	 * Created by start and destroyed and nulled by release; the layout methods skip setDisplaySize
	 * while it is null.
	 */
	protected MediaStream stream;
	protected Handler handler;
	/**
	 * Shared by every open; openStream rewrites its capture flag before each call.
	 */
	protected OpenOptions openOptions;
	/**
	 * Index of the first slot on the current page; it is added to selectedSlot and to loop
	 * indexes.
	 */
	protected int firstSlot;
	protected int pageIndex;
	/**
	 * -1 means grid mode; 0 or more picks one slot, counted from firstSlot.
	 */
	protected int selectedSlot;
	/**
	 * Set by release and cleared by startPlayback; it ends PlayLoop and blocks openStream and all
	 * listener callbacks.
	 */
	protected boolean exiting;

	private SurfaceHolder holder;
	/**
	 * Set on the first surfaceChanged, not in surfaceCreated; renderVideo draws only while this is
	 * true.
	 */
	private boolean surfaceReady;
	private boolean prepared;
	/**
	 * Written only by PlayLoop; the listener callbacks ignore everything while it is false.
	 */
	boolean playing;
	/**
	 * PlayLoop keeps looping only while this is non-null, so release(true) stops the loop by
	 * nulling it.
	 */
	Thread playThread;
	protected boolean paused;
	/**
	 * Global to all slots; only openStream clears it, when capture is enabled.
	 */
	private boolean audioMuted;
	private boolean connectFailed;
	private boolean unauthorized;

	/**
	 * One code per camera. openNext sets 0 or 5 to 1, openStream sets 1 to 2, a successful Stream
	 * Open sets 3 and a failed one sets 0, closeSlot sets 2 or 3 to 4, and openNext turns 4 into
	 * 6. On Stream Close, 6 becomes 1 and every other state becomes 5.
	 */
	private int[] slotStates;

	/**
	 * slotStates is only created in init, so every method that reads it needs init to have run
	 * first.
	 */
	protected AbstractPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		slots = new ArrayList<DrawStream>();
		maxSlots = 1;
		slotOptions = new ArrayList();
		topOffset = 140;
		firstSlot = 0;
		pageIndex = 0;
		selectedSlot = -1;
		exiting = false;

		surfaceReady = false;
		prepared = false;

		playing = false;
		playThread = null;
		paused = false;

		audioMuted = true;

		connectFailed = false;
		unauthorized = false;

		securityMode = false;

		cameras = new ArrayList();

		Log.d("AbstractView", "##### AbstractView #####");
		holder = getHolder();
		holder.addCallback(this);
		// This replaces the 140 set above, so the portrait top offset is the status bar height
		// plus 70 dp.
		topOffset = TheApp.getStatusBarHeight() + Tools.dpToPx(getContext(), 70);
	}

	/**
	 * Maps a slot index to its channel; returns -1 when the index is out of range.
	 */
	public int getSlotId(int index) {
		if (index < 0 || index >= slots.size()) {
			return -1;
		}
		return slots.get(index).getChannel();
	}

	public void setIconOffset(int id, int offsetY) {
		if (id < 0 || id >= slots.size()) {
			return;
		}
		slots.get(id).setIconOffsetY(offsetY);
	}

	public void setAllSignal(boolean show) {
		for (int i = 0; i < slots.size(); i++) {
			slots.get(i).setShowSignal(show);
		}
	}

	public void setAllDate(boolean show) {
		for (int i = 0; i < slots.size(); i++) {
			slots.get(i).setShowDate(show);
		}
	}

	public void setAllNames(boolean show) {
		for (int i = 0; i < slots.size(); i++) {
			slots.get(i).setShowText(show);
		}
	}

	/**
	 * The security icon appears only while a single slot is selected; in grid mode it is forced
	 * off whatever enabled says.
	 */
	public void setAllOverlay(boolean enabled) {
		for (int i = 0; i < slots.size(); i++) {
			if (selectedSlot >= 0) {
				slots.get(i).setShowSecurityIcon(enabled);
			} else {
				slots.get(i).setShowSecurityIcon(false);
			}
		}
	}

	public void setLossVideo(boolean show) {
		for (int i = 0; i < slots.size(); i++) {
			slots.get(i).showConnectionFailed(show);
		}
	}

	public void setConnecting(boolean show) {
		for (int i = 0; i < slots.size(); i++) {
			if (!slots.get(i).isReady()) {
				slots.get(i).showConnectionFailed(false);
			} else {
				slots.get(i).showConnecting(show);
			}

		}
	}

	/**
	 * id is a channel, not an index; the first slot with that channel decides, and false comes
	 * back when none match.
	 */
	public boolean isSlotPlaying(int id) {
		boolean result = false;

		for (int i = 0; i < slots.size(); i++) {
			int channel = slots.get(i).getChannel();

			if (id == channel) {
				result = slots.get(i).isShowingVideo();
				break;
			}
		}

		return result;

	}

	public void setSlotScale(int id, boolean isScaling, int x, int y) {
		if (id < 0 || id >= slots.size()) {
			return;
		}
		slots.get(id).setZoom(isScaling, x, y);
	}

	public void setSlotLossVideo(int id, boolean showText) {
		if (id < 0 || id >= slots.size()) {
			return;
		}
		slots.get(id).showConnectionFailed(showText);
	}

	/**
	 * id is a slot index with no bounds check.
	 */
	public void playSlot(int id, boolean showProgress) {
		if (slots.get(id).isReady()) {
			if (connectFailed || unauthorized) {
				slots.get(id).showConnectionFailed(false);
				return;
			}

			slots.get(id).showConnecting(showProgress);
		} else {
			slots.get(id).showConnectionFailed(false);
		}
	}

	/**
	 * Sets the shared mute flag, so audio from every slot is dropped until openStream unmutes it
	 * again.
	 */
	public void stopSlot(int id) {
		audioMuted = true;
		slots.get(id).releaseAudio();
	}
	
	/**
	 * id is a channel. Only a slot in state 2 or 3 is closed; it stays in 4 and keeps its handle
	 * until the Stream Close event reaches onStreamClosed.
	 */
	public void closeSlot(int id) {
		for (int i = 0; i < slots.size(); i++) {
			int channel = slots.get(i).getChannel();
			if (id == channel) {
				if (slotStates[i] == 2 || slotStates[i] == 3) {
					stopSlot(i);
					slotStates[i] = 4;
					int streamId = slots.get(i).getHandle();
					stream.close(streamId);
					Log.i("AbstractView", "[AbstractPlayerView] Stream Closing : " + streamId);
				}
				break;
			}
		}
	}

	protected void stopAll() {
		audioMuted = true;
		for (int i = 0; i < slots.size(); i++) {
			slots.get(i).releaseAudio();
		}
	}

	/**
	 * With exit true, the exiting flag and the null playThread both end PlayLoop; with exit false
	 * the loop keeps running.
	 */
	public void release(boolean exit) {
		Log.d("AbstractView", "[AbstractPlayerView] destory ");
		exiting = exit;
		unauthorized = false;
		connectFailed = false;

		if (playThread != null) {
			if (exiting) {
				playThread = null;
			}
		}

		stopAll();
		// Opening and open slots are closed. Pending slots (1) become 5, and slots waiting to
		// reopen (6) go back to plain closing (4).
		for (int i = 0; i < slots.size(); i++) {
			if (slotStates[i] == 2 || slotStates[i] == 3) {
				int id = slots.get(i).getChannel();
				closeSlot(id);
			} else if (slotStates[i] == 1) {
				slotStates[i] = 5;
			} else if (slotStates[i] == 6) {
				slotStates[i] = 4;
			}
		}

		// Pauses the calling thread for 100 ms between the close requests and destroy; an
		// interrupt is only logged.
		try {
			Thread.sleep(100);
		} catch (Exception ex) {
			Log.e("AbstractView", Log.getStackTraceString(ex));
		}

		if (stream != null) {
			stream.destroy();
			stream = null;
		}

		prepared = false;

		// Every state returns to 0 whatever closes were pending, so the next openNext starts
		// afresh.
		for (int i = 0; i < slotStates.length; i++) {
			slotStates[i] = 0;
		}
	}

	/**
	 * Closes streams like release but keeps the MediaStream and leaves pending or closing states
	 * alone.
	 */
	public void closeOpened() {
		for (int i = 0; i < slots.size(); i++) {
			if (slotStates[i] == 2 || slotStates[i] == 3) {
				int id = slots.get(i).getChannel();
				closeSlot(id);
			}
		}
	}

	/**
	 * exiting is cleared first so the new loop's condition passes; each call starts another thread
	 * and replaces playThread.
	 */
	public void startPlayback() {
		exiting = false;
		playThread = new Thread(new PlayLoop(this));
		playThread.start();
	}

	/**
	 * PlayLoop calls this with null info; onVideo passes a frame. The canvas is unlocked in
	 * finally, so an exception in drawVideo does not leave the surface locked.
	 */
	void renderVideo(VideoInfo info) {
		if (!surfaceReady) {
			return;
		}

		Canvas c = null;
		try {
			c = holder.lockCanvas();
			if (c == null) {
				Log.e("AbstractView",
						"[AbstractPlayerView] Lock canvas is null returned.");
				return;
			}

			drawVideo(c, info);
		} catch (Exception ex) {
			Log.e("AbstractView",
					"[AbstractPlayerView] onReceiveVideo Exception : " + ex);
			ex.printStackTrace();
		} finally {
			if (c != null) {
				holder.unlockCanvasAndPost(c);
			}
		}
	}

	/**
	 * Does nothing when no handler was given to init.
	 */
	protected void sendMessage(int msg, int arg1, int arg2, Object obj) {
		if (handler != null) {
			Message m = handler.obtainMessage();
			m.what = msg;
			m.arg1 = arg1;
			m.arg2 = arg2;
			m.obj = obj;
			handler.sendMessage(m);
		}
	}

	/**
	 * id is an absolute slot index. A portrait width of 1080 gives 1080x810 placed at topOffset;
	 * unlike the grid layouts, this does not call setDisplaySize.
	 */
	protected void layoutSingle(int id) {
		int width = getWidth();
		int height = getHeight();

		DrawStream item = slots.get(id);

		if (width > height) {
			item.setOffset(0, 0);
			item.setSize(width, height);
		} else {
			item.setOffset(0, topOffset);
			item.setSize(width, width * 3 / 4);
		}
	}

	protected void layoutQuad() {
		int width = getWidth();
		int height = getHeight();
		int cellWidth;
		int cellHeight;
		// Horizontal shift of the page that holds the first slot
		int offset = -pageIndex / 4 * getWidth();

		for (int i = 0; i < slots.size(); i++) {
			DrawStream item = slots.get(i);

			if (width > height) {
				cellWidth = width / 2;
				cellHeight = height / 2;
				switch (i % 4) {
				case 0:
					item.setOffset(offset, 0);
					break;

				case 1:
					item.setOffset(cellWidth + offset, 0);
					break;

				case 2:
					item.setOffset(offset, cellHeight);
					break;

				case 3:
					item.setOffset(cellWidth + offset, cellHeight);
					// After each fourth cell the next group of four moves one view width to the
					// right, so each page sits beside the previous one.
					offset += getWidth();
					break;
				}
				item.setSize(cellWidth, cellHeight);

				if (stream != null) {
					int handle = item.getHandle();
					stream.setDisplaySize(handle, cellWidth, cellHeight);
				}
			} else {
				// Portrait cells are 4:3 below topOffset: a width of 1080 gives 540x405.
				cellWidth = width / 2;
				cellHeight = cellWidth * 3 / 4;

				switch (i % 4) {
				case 0:
					item.setOffset(offset, topOffset);
					break;

				case 1:
					item.setOffset(cellWidth + offset, topOffset);
					break;

				case 2:
					item.setOffset(offset, cellHeight
							+ topOffset);
					break;

				case 3:
					item.setOffset(cellWidth + offset, cellHeight
							+ topOffset);
					offset += getWidth();
					break;
				}
				item.setSize(cellWidth, cellHeight);

				if (stream != null) {
					int handle = item.getHandle();
					stream.setDisplaySize(handle, cellWidth, cellHeight);
				}
			}
			item.updateDisplayName(false, true, -1);
		}
	}

	/**
	 * Same paging as layoutQuad with pages of nine. A 1920x1080 landscape view gives 640x360
	 * cells, and page offsets use pageIndex / 9.
	 */
	protected void layoutNine() {
		int width = getWidth();
		int height = getHeight();
		int cellWidth;
		int cellHeight;
		int offset = -1 * width * (pageIndex / 9);

		for (int i = 0; i < slots.size(); i++) {
			DrawStream item = slots.get(i);

			if (width > height) {
				cellWidth = width / 3;
				cellHeight = height / 3;
				switch (i % 9) {
				case 0:
					item.setOffset(offset, 0);
					break;

				case 1:
					item.setOffset(cellWidth + offset, 0);
					break;

				case 2:
					item.setOffset(cellWidth * 2 + offset, 0);
					break;

				case 3:
					item.setOffset(offset, cellHeight);
					break;

				case 4:
					item.setOffset(cellWidth + offset, cellHeight);
					break;

				case 5:
					item.setOffset(cellWidth * 2 + offset, cellHeight);
					break;

				case 6:
					item.setOffset(offset, cellHeight * 2);
					break;

				case 7:
					item.setOffset(cellWidth + offset, cellHeight * 2);
					break;

				case 8:
					item.setOffset(cellWidth * 2 + offset, cellHeight * 2);
					offset += width;
					break;
				}
				item.setSize(cellWidth, cellHeight);

				if (stream != null) {
					int handle = item.getHandle();
					stream.setDisplaySize(handle, cellWidth, cellHeight);
				}
			} else {
				cellWidth = width / 3;
				// A portrait width of 1080 gives 360x270 cells.
				cellHeight = cellWidth * 3 / 4;

				switch (i % 9) {
				case 0:
					item.setOffset(offset, topOffset);
					break;

				case 1:
					item.setOffset(cellWidth + offset, topOffset);
					break;

				case 2:
					item.setOffset(cellWidth * 2 + offset, topOffset);
					break;

				case 3:
					item.setOffset(offset, cellHeight
							+ topOffset);
					break;

				case 4:
					item.setOffset(cellWidth + offset, cellHeight
							+ topOffset);
					break;

				case 5:
					item.setOffset(cellWidth * 2 + offset, cellHeight
							+ topOffset);
					break;

				case 6:
					item.setOffset(offset, cellHeight * 2
							+ topOffset);
					break;

				case 7:
					item.setOffset(cellWidth + offset, cellHeight * 2
							+ topOffset);
					break;

				case 8:
					item.setOffset(cellWidth * 2 + offset, cellHeight * 2
							+ topOffset);
					offset += getWidth();
					break;
				}
				item.setSize(cellWidth, cellHeight);

				if (stream != null) {
					int handle = item.getHandle();
					stream.setDisplaySize(handle, cellWidth, cellHeight);
				}
			}
			item.updateDisplayName(false, true, -1);
		}
	}

	/**
	 * Plays the frame on the first slot whose handle matches the frame's stream handle; everything
	 * is dropped while muted.
	 */
	private void playAudio(AudioInfo info) {
		if (audioMuted) {
			return;
		}

		for (int i = 0; i < slots.size(); i++) {
			int index = i + firstSlot;
			int handle = slots.get(index).getHandle();
			if (info != null && handle == info.getStreamHandle()) {
				slots.get(index).playAudio(info);
				return;
			}
		}
	}

	/**
	 * Replaces the handler, server and cameras and rebuilds slotStates as all 0, sized by cameras,
	 * which must match the number of slots.
	 */
	public void init(int max, ServerInfo server, ArrayList cameras,
			Handler handler, String title) {
		maxSlots = max;
		this.handler = handler;
		this.server = server;
		this.cameras = cameras;
		this.title = title;

		slotStates = new int[cameras.size()];
		for (int i = 0; i < slotStates.length; i++) {
			slotStates[i] = 0;
		}

		onInit();
	}

	protected void onInit() {

	}

	/**
	 * Runs with the canvas locked; info is null on PlayLoop ticks.
	 */
	protected void drawVideo(Canvas c, VideoInfo info) {

	}

	/**
	 * One MediaStream serves all slots, with this view as its listener.
	 */
	public void start() {
		prepared = true;
		stream = new MediaStream(this);
		stream.initialize(maxSlots);
	}

	public void openNext() {
		// The connection error flags are checked before prepared, so the caller still gets message
		// 11 with a string resource.
		if (connectFailed) {
			Log.e("AbstractView", "[AbstractPlayerView] Connect Fail");
			setLossVideo(true);
			sendMessage(11, R.string.Cannot_Connect_To_Server, 0, null);
			return;
		}

		if (unauthorized) {
			Log.e("AbstractView", "[AbstractPlayerView] Unauthorized");
			setLossVideo(true);
			sendMessage(11, R.string.Device_Incorrect_ID_Password, 0, null);
			return;
		}

		if (!prepared) {
			Log.e("AbstractView", "[AbstractPlayerView] Not Prepared");
			return;
		}

		// Single mode marks only slot firstSlot + selectedSlot.
		if (selectedSlot >= 0 || slots.size() <= 1) {
			int index = firstSlot + selectedSlot;
			if (slotStates[index] == 4) {
				slotStates[index] = 6;
			} else {
				if (slotStates[index] != 2 && slotStates[index] != 3) {
					slotStates[index] = 1;
				}
			}
		} else {
			// Grid mode marks up to maxSlots slots from firstSlot and stops at the end of the
			// list: maxSlots 4, firstSlot 8 and 10 slots mark only 8 and 9.
			for (int i = 0; i < maxSlots; i++) {
				int index = firstSlot + i;
				if (index >= slots.size()) {
					break;
				}
				
				// A slot still closing becomes 6 so it reopens once its close completes; slots
				// already opening or open are left as they are.
				if (slotStates[index] == 4) {
					slotStates[index] = 6;
				} else {
					if (slotStates[index] != 2 && slotStates[index] != 3) {
						slotStates[index] = 1;
					}
				}
			}
		}

		checkOpenWait();
	}

	public Rect getSlotRect(int id) {
		return slots.get(id).getBounds();
	}

	public void setSlotViewport(int id, ZoomPanController viewport) {
		if (id < 0 || id >= slots.size()) {
			return;
		}
		slots.get(id).setViewport(viewport);
	}

	/**
	 * An id out of range, such as -1 from a null tag, is ignored. A failure keeps 4 or 6 so
	 * onStreamClosed can still finish the close.
	 */
	private void updateSlotState(int id, int result) {
		if (id >= 0 && id < slotStates.length) {
			if (result == 0) {
				paused = false;
				slotStates[id] = 3;
			} else {
				if (slotStates[id] != 4 && slotStates[id] != 6) {
					slotStates[id] = 0;
				}
			}
		}
	}

	/**
	 * A rejection for not ready or bad video status resets the slot to 0. Exiting or no free count
	 * leaves it at 1, so a later checkOpenWait retries it.
	 */
	private void openStream(int id) {
		if (exiting) {
			Log.e("AbstractView", String.format(
					"mbExit = %b, Open Skip", exiting));
			return;
		}

		boolean media = slots.get(id).isReady();
		if (!media) {
			slotStates[id] = 0;
			Log.e("AbstractView", String.format(
					"[AbstractPlayerView] Stream Opening : %d, Auth : %b", id,
					media));

			// In single mode an unready slot also sends message 20.
			if (selectedSlot > -1 || slots.size() == 1) {
				slots.get(id).showConnectionFailed(false);
				sendMessage(20, 0, 0, null);
			} else {
				slots.get(id).showConnectionFailed(false);
			}

			return;
		}

		int video = slots.get(id).getVideoStatus();
		if (video != 1) {
			slotStates[id] = 0;
			Log.e("AbstractView", String.format("[AbstractPlayerView] Stream Opening : %d, Video Status : %d", id, video));
			slots.get(id).showConnecting(false);
			return;
		}

		if (getAvailableCount() == 0) {
			Log.e("AbstractView", "[AbstractPlayerView] No count available");
			return;
		}

		// Set before the open so getAvailableCount counts this slot while the remaining pending
		// slots are tried.
		slotStates[id] = 2;
		if (selectedSlot < 0 && slots.size() > 1) {
			openOptions.setCaptureEnabled(false);
			((StreamRequest) slotOptions.get(id)).setMultiView(true);
		} else {
			boolean isCaptureEnabled = slots.get(id).isCaptureEnabled();
			openOptions.setCaptureEnabled(isCaptureEnabled);
			((StreamRequest) slotOptions.get(id)).setMultiView(false);
		}

		if (openOptions.isCaptureEnabled()) {
			audioMuted = false;
		}

		int channel = slots.get(id).getChannel();
		StreamRequest option = (StreamRequest) slotOptions.get(id);

		// The IntPoint tag comes back as onEvent's arg, with x as the slot index and y as the
		// channel.
		int handle = stream.open(channel, option, new IntPoint(id, channel), openOptions);
		slots.get(id).setHandle(handle);

		// Grid mode uses half the view width; in portrait the height is 3/4 of that, so a width of
		// 1080 gives 540x405.
		if (selectedSlot <= -1 && slots.size() != 1) {
			int displayWidth = getWidth() / 2;
			int displayHeight = getHeight() / 2;
			if (getWidth() > getHeight()) {
				stream.setDisplaySize(handle, displayWidth, displayHeight);
			} else {
				stream.setDisplaySize(handle, displayWidth, displayWidth * 3 / 4);
			}

		}

		if (!slots.get(id).isPaused()) {
			slots.get(id).showConnecting(true);
			slots.get(id).setPaused(false);
		}

		Log.i("AbstractView", "[AbstractPlayerView] Stream Opening : " + id + ", Handle : " + handle);
	}

	/**
	 * maxSlots minus the slots in 2, 3, 4 or 6: with maxSlots 4, one open slot and one closing
	 * slot give 2.
	 */
	private int getAvailableCount() {
		int result = maxSlots;
		for (int i = 0; i < slots.size(); i++) {
			if (slotStates[i] == 3
					|| slotStates[i] == 2
					|| slotStates[i] == 4
					|| slotStates[i] == 6) {
				result--;
			}
		}

		return result;
	}

	/**
	 * Looks the slot up by handle, not index; 6 becomes 1 to reopen, 1 stays 1, and every other
	 * state becomes 5.
	 */
	private void onStreamClosed(int id) {
		for (int i = 0; i < slots.size(); i++) {
			if (id != slots.get(i).getHandle()) {
				continue;
			}

			if (slotStates[i] == 6) {
				slotStates[i] = 1;
			} else if (slotStates[i] == 1) {
				slotStates[i] = 1;
			} else {
				slotStates[i] = 5;
			}

			slots.get(i).setHandle(-1);
			break;
		}
	}

	/**
	 * Opens only when the count equals maxSlots, meaning no slot is in 2, 3, 4 or 6. It then opens
	 * pending slots in index order, and each open lowers the count until openStream refuses more.
	 */
	private void checkOpenWait() {
		int availableCount = getAvailableCount();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < slots.size(); i++) {
			sb.append(slotStates[i]).append(", ");
		}

		Log.i("AbstractView", "[AbstractPlayerView] State : " + sb.toString());
		Log.i("AbstractView", "[AbstractPlayerView] chekOpenWait, AvailableCount : " + availableCount);
		if (maxSlots != availableCount) {
			return;
		}

		for (int i = 0; i < slots.size(); i++) {
			if (slotStates[i] == 1) {
				openStream(i);
			}
		}
	}

	private void logEvent(String title, int eventInfo, int index,
			int channel, int handle) {
		Log.i("AbstractView", String.format("[AbstractPlayerView] %s : Code=%d, Index=%d, Channel=%d, Handle=%d", title, eventInfo, index, channel, handle));
	}

	@Override
	public void onAudio(AudioInfo info, Object tag) {
		if (exiting || !playing || paused) {
			return;
		}

		playAudio(info);
	}

	/**
	 * Callbacks arriving without a tag give index -1; updateSlotState and setSlotLossVideo both
	 * ignore that index.
	 */
	@Override
	public void onEvent(EventInfo eventInfo, Object arg) {
		if (exiting || playing == false) {
			return;
		}

		if (eventInfo == null) {
			return;
		}

		int code = eventInfo.getEventInfo();
		int streamHandle = eventInfo.getStreamHandle();
		int index = -1;
		int channel = -1;

		if (arg != null) {
			index = ((IntPoint) arg).x;
			channel = ((IntPoint) arg).y;
		}

		int eventType = eventInfo.getEventType();
		switch (eventType) {
		case 1: {
			logEvent("Stream Pause", code, index, channel, streamHandle);
			// Code 0 reports the pause to the handler as message 222 with the event type; any
			// other code is handled as an error.
			if (code == 0) {
				sendMessage(222, eventType, 0, null);
			} else {
				reportError(code, index, streamHandle);
			}
			break;
		}

		case 2: {
			logEvent("Stream Play", code, index, channel, streamHandle);

			if (code != 0) {
				reportError(code, index, streamHandle);
			}

			sendMessage(222, eventType, code, null);
			break;
		}
		case 4: {
			logEvent("First Frame", code, index, channel, streamHandle);
			break;
		}
		
		case 3: {
			logEvent("First Packet", code, index, channel, streamHandle);			
			int frameRate = stream.getVideoFrameRate(streamHandle);
			Log.i("AbstractView", "[AbstractView] getVideoFrameRate[" + streamHandle + "] : " + frameRate);
			// A frame rate above 30 sends message 555.
			if (frameRate > 30) {
				sendMessage(555, 0, 0, null);
			}
			break;
		}
		
		case 6: {
			logEvent("Queue Reset", code, index, channel, streamHandle);
			break;
		}
		case 20: {
			logEvent("Stream Open", code, index, channel, streamHandle);

			// The state is updated before checkOpenWait, so a failed slot returning to 0 frees its
			// count. A slot in 6 is not marked lost.
			updateSlotState(index, code);
			if (code != 0) {
				reportError(code, index, streamHandle);
				if (index > -1 && slotStates[index] != 6) {
					setSlotLossVideo(index, true);
				}
			}

			checkOpenWait();
			sendMessage(222, eventType, code, null);
			break;
		}
		case 21: {
			logEvent("Stream Close", code, index, channel, streamHandle);
			// onStreamClosed runs first, so a slot in 6 becomes 1 and can reopen at once in
			// checkOpenWait.
			onStreamClosed(streamHandle);
			checkOpenWait();

			if (code != 0) {
				reportError(code, index, streamHandle);
				setSlotLossVideo(index, true);
			}
			break;
		}
		case 7: {
			logEvent("Change Codec", code, index, channel, streamHandle);
			break;
		}
		case 99: {
			logEvent("Event Error", code, index, channel, streamHandle);
			// Marks the slot lost without changing its state.
			setSlotLossVideo(index, true);
			break;
		}
		}
	}

	@Override
	public void onVideo(VideoInfo info, Object tag) {
		if (exiting || !playing || paused) {
			return;
		}
		renderVideo(info);
	}

	/**
	 * Every caller passes the stream handle as channel. Negative codes are FFmpeg errors; codes
	 * below 1000 are RTSP errors, with 401 and 701 also sending messages; codes below 100000 are
	 * libstream errors; the rest are internal.
	 */
	private void reportError(int code, int index, int channel) {
		if (code < 0) {
			Log.e("AbstractView", String.format("[errorProcess] FFmpeg Error : Handle=%d, Value=%d", channel, code));
		} else if (code < 1000) {
			if (code == 401) {
				sendMessage(11, R.string.User_Authentication_Failed, 0, null);
			} else if (code == 701) {
				sendMessage(333, 0, 0, null);
			}

			Log.e("AbstractView", String.format("[errorProcess] RTSP Command Error : Handle=%d, Value=%d", channel, code));
		} else if (code < 100000){
			Log.e("AbstractView", String.format("[errorProcess] libstream Error : Handle=%d, Value=%d", channel, code));
		} else if (code >= 100000) {
			Log.e("AbstractView", String.format("[errorProcess] Internal Error : Handle=%d, Value=%d", channel, code));
		} else {
			Log.e("AbstractView", String.format("[errorProcess] Global Error : Handle=%d, Value=%d", channel, code));
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	/**
	 * The first call only marks the surface ready. Later calls lay slots out for the new size,
	 * choosing single when a slot is selected or only one exists, otherwise by maxSlots 4 or 9;
	 * any other value means no layout.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.i("AbstractView", "[surfaceChanged] width : " + width + ", height : " + height);
		if (!surfaceReady) {
			surfaceReady = true;
		} else {
			if (selectedSlot > -1 || slots.size() == 1) {
				layoutSingle(firstSlot + selectedSlot);
			} else if (maxSlots == 4) {
				layoutQuad();
			} else if (maxSlots == 9) {
				layoutNine();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("AbstractView", "[surfaceDestroyed] ##### surfaceDestroyed ##### ");
		surfaceReady = false;
	}

	protected boolean securityMode;
	protected String title;
	/**
	 * Raw list whose size sets the length of slotStates in init.
	 */
	protected ArrayList cameras;

	/**
	 * Stores the flag and shows or hides the lock icon on every slot.
	 */
	public void setSecurityMode(boolean set) {
		securityMode = set;

		for (int i = 0; i < slots.size(); i++) {
			slots.get(i).setShowLock(set);
		}
	}

}
