/*
 * Shows live camera streams as a paged grid of maxSlots slots per page, or as one selected slot,
 * with one DrawStream slot for each camera. onInit builds one StreamRequest per camera and
 * surfaceCreated creates the slots. drawVideo then paints the current page and its neighbours on
 * every frame. Drags come in through updateSweepOffset, drawVideo eases them out through
 * animateSweep, and a settled page change is committed by moving firstSlot to pageIndex and
 * reopening streams. pageIndex, firstSlot, selectedSlot and the offsets are shared state, and
 * loops that shift slots run under the slots lock with scrolling set so drawVideo skips that
 * frame.
 */
package com.samsung.ssm.live;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.common.AbstractPlayerView;
import com.samsung.ssm.common.DrawStream;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.util.StopWatch;
import com.samsung.ssm.util.Tools;
import com.samsung.techwin.core.stream.OpenOptions;
import com.samsung.techwin.core.stream.StreamRequest;
import com.samsung.techwin.sdk.data.CameraChannel;
import com.samsung.techwin.profile.Camera;
import com.samsung.techwin.profile.Device;
import com.samsung.techwin.profile.DeviceExtension;
import com.samsung.techwin.profile.StreamProfile;
import com.samsung.techwin.ipolis.stream.VideoInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LivePlayerView extends AbstractPlayerView {
	/**
	 * Time of the last halving step in animateSweep, which limits easing to one step per 50 ms.
	 */
	private long lastSweepTime = 0;
	/**
	 * True while slot offsets are being shifted; drawVideo draws nothing for a frame while it is
	 * set.
	 */
	private boolean scrolling = false;
	private boolean sweepLocked = false;			// 슬라이드 기능 잠김 여부
	/**
	 * Reset on each page flip; drawVideo commits the flip once 1.5 seconds have passed since the
	 * last reset.
	 */
	private StopWatch sweepTracker = new StopWatch();
	private boolean sweeping = false;
	/**
	 * sweepOffset is the horizontal margin applied to every slot, and dragOffset is the drag
	 * distance still being eased toward 0.
	 */
	private int sweepOffset = 0;
	private int dragOffset = 0;
	/**
	 * While false, each committed page change also sends message 20 through sendMessage.
	 */
	private boolean animateEnabled = true;
	/**
	 * Rebuilt by updateFavoriteMarks from the favorites table.
	 */
	protected ArrayList favoriteItems = new ArrayList();

	public LivePlayerView(Context context, AttributeSet set) {
		super(context, set);
	}

	/**
	 * True when a slot exists at pageIndex plus delta; selectCameraAt uses it to reject taps on
	 * empty cells of a partly filled last page.
	 */
	private boolean canAdvance(int delta) {
		return (pageIndex + delta < slots.size());
	}

	/**
	 * 선택 상태에 따라 단일 재생 또는 분할 화면을 구성한다.
	 */
	private void settleSelection() {
		// A selectedSlot of -1 means grid mode, and a lone camera always gets the single layout;
		// e.g. firstSlot 4 and selectedSlot 2 lay out slot 6.
		if (selectedSlot > -1 || slots.size() == 1) {
			layoutSingle(firstSlot + selectedSlot);
		} else {
			// Any other maxSlots leaves the layout unchanged.
			if (maxSlots == 4) {
				layoutQuad();
			} else if (maxSlots == 9) {
				layoutNine();
			}
		}
	}

	/**
	 *  Sweep swap animation.
	 */
	private void animateSweep() {
		// Does nothing unless some drag distance remains.
		if(dragOffset != 0)
		{
			// Past half the view width a drag flips a page: with width 1000 and dragOffset -600 on
			// a 4-slot page, pageIndex goes from 0 to 4 and dragOffset becomes 400, so the new
			// page starts 400 px right and eases back.
			if (Math.abs(dragOffset) >= (getWidth() / 2)) {
				if (dragOffset < 0) {
					// Without a next page the drag only eases back to 0.
					if (pageIndex + maxSlots < slots.size()) {
						synchronized (slots) {
							scrolling = true;
							for (int i = 0; i < slots.size(); i++) {
								// Shifts every slot one width left so the next page's slots take
								// the current page's place.
								slots.get(i).moveOffset(-getWidth(), 0);
							}
							scrolling = false;
						}
						pageIndex += maxSlots;
						dragOffset = getWidth() + dragOffset;
						sweeping = true;
						sweepTracker.reset();
					}
				} else {
					if (pageIndex - maxSlots >= 0) {
						synchronized (slots) {
							scrolling = true;
							for (int i = 0; i < slots.size(); i++) {
								slots.get(i).moveOffset(getWidth(), 0);
							}
							scrolling = false;
						}
						pageIndex -= maxSlots;
						// Mirror of the forward case: width 1000 and dragOffset 600 give -400.
						dragOffset = -(getWidth() - dragOffset);
						sweeping = true;
						sweepTracker.reset();
					}
				}
			}

			long now = System.currentTimeMillis();
			// Integer halving every 50 ms (400, 200, 100 … 0) always reaches 0, which ends the
			// animation.
			if ((now - lastSweepTime) > 50) {
				lastSweepTime = now;
				dragOffset = dragOffset / 2;
				if(dragOffset != 0) {
					sweepOffset = dragOffset;
				} else {
					sweepOffset = 0;
				}
			}
			for(int i = 0; i < slots.size(); i++) {
				slots.get(i).setMarginX(sweepOffset);
			}
		}
	}

	@Override
	protected void onInit() {
		Camera cam;
		Device dev;
		StreamProfile profile;
		StreamRequest streamRequest;
		String serverIp;
		int rtspPort, channel;
		boolean ddnsActive = false;
		String ddnsId;

		// Adds exactly one slotOptions entry per camera in camera order, null for a missing camera
		// or device, so its indexes line up with cameras and slots.
		int n = cameras.size();
		for (int i = 0; i < n; i++) {
			cam = (Camera)cameras.get(i);
			if (cam == null) {
				slotOptions.add(null);
			} else {
				dev = LoginInfo.getDevice(cam.getDeviceUid());
				if (dev == null) {
					slotOptions.add(null);
				} else {
					// The stream profile belongs to the device's parent, not to the device itself.
					profile = LoginInfo.getStreamProfile(dev.getParentUid());
					serverIp = profile.getAddress();
					rtspPort = profile.getRtspPort();
					ddnsId = profile.getDdnsId();
					ddnsActive = profile.isDdnsActive();
					channel = cam.getChannel();
					int subChannel = cam.getSubChannel();
					// A subchannel of 0 falls back to the main channel.
					if (subChannel == 0) {
						subChannel = channel;
					}
					// The DDNS form passes the DDNS id instead of the address and sets the port
					// afterwards.
					if(ddnsActive) {
						streamRequest = new StreamRequest(server.host, server.port, ddnsId, channel, subChannel, true, -1, false);
						streamRequest.setPort(rtspPort);
					} else {
						streamRequest = new StreamRequest(server.host, server.port, serverIp, rtspPort, channel, subChannel, true, -1, false);
					}
					slotOptions.add(streamRequest);
				}
			}
		}

		// Set up once all per-camera requests exist.
		openOptions = new OpenOptions(false, true);
		openOptions.init();
	}

	/**
	 * Sets each slot's status from states, which is keyed by channel. The result is -1 for an
	 * unknown camera, 0 with no state or a status other than 1, and 1 for a camera with video on
	 * that qualifies.
	 */
	public void updateCameraStates(int count, SparseArray states) {
		// A null map leaves every slot's status unchanged.
		if (states != null) {
			int n = slots.size();
			for (int i = 0; i < n; i++) {
				// The slot's channel is both the key into states and the id used for the camera
				// lookup.
				int camId = slots.get(i).getChannel();
				CameraChannel channelInfo = (CameraChannel)states.get(camId);

				Camera cam = LoginInfo.findCamera(camId);

				int displayState;
				boolean audioOn = false;
				
				// The camera is checked first, so an unknown camera gives -1 even when a state
				// exists for it.
				if (cam == null) {
					displayState = -1;
					audioOn = false;
				} else if (channelInfo == null) {
					displayState = 0;
					audioOn = false;
				} else {
					if (channelInfo != null) {
						DeviceExtension deviceExtension = cam.getExtension();
						boolean videoOn = deviceExtension.isVideoOn();
						audioOn = deviceExtension.isAudioOn();
						boolean convertOn = deviceExtension.isConvertOn();

						boolean hasLivePermission = (LoginInfo.getUserGroup().getPermission() & 0x100000) != 0;

						if (channelInfo.getFlags() == 1) {
							// Cameras with video on show 1 when the convert flag is off, or when
							// it is on and bit 0x100000 of the user group's permission is set.
							displayState = (videoOn && convertOn && hasLivePermission) || (videoOn && !convertOn) ? 1 : 0;
						} else {
							displayState = 0;
						}
					} else {
						displayState = -1;
						audioOn = false;
					}
				}
				
				slots.get(i).setVideoStatus(displayState);
				// Only the qualifying branch reads the audio flag; the -1 and 0 cases pass false.
				slots.get(i).setCaptureEnabled(audioOn);
			}
		}
	}

	@Override
	public void drawVideo(Canvas canvas, VideoInfo displayInfo) {
		// While slots are being shifted nothing at all is drawn this frame.
		if (!scrolling) {
			// Clears to opaque black before the slots paint over it.
			canvas.drawColor(0xFF000000);

			if (selectedSlot < 0 && slots.size() > 1) {
				// Because animateSweep resets the tracker on every flip, a sweep commits only 1.5
				// seconds after the last flip.
				if (sweeping && sweepTracker.getElapsedSeconds() > 1.5f) {
					sweeping = false;
					dragOffset = 0;
					sweepOffset = 0;
					for(int i = 0; i < slots.size(); i++) {
						slots.get(i).setMarginX(sweepOffset);
					}
					// When the page did change, firstSlot takes pageIndex, open streams are
					// closed, every slot is hidden and openNext starts the new page.
					if (firstSlot != pageIndex) {
						Log.d("LivePlayerView", "[onDraw] Sweep = " + pageIndex);
						if(!animateEnabled) {
							sendMessage(20, 0, 0, null);
						}
						firstSlot = pageIndex;
						closeOpened();
						for(int i = 0; i < slots.size(); i++) {
							slots.get(i).disableDisplay();
						}
						openNext();
					}
				}
				if (sweepOffset != 0) {
					for(int i = 0; i < slots.size(); i++) {
						slots.get(i).setMarginX(sweepOffset);
					}
				}
				if (dragOffset != 0) {
					if (!sweepLocked) {
						animateSweep();
					}
				}
				// 현재 페이지와 양 옆 페이지의 슬롯을 그린다.
				int minSlot = Math.max(pageIndex - maxSlots, 0);
				// Covers one page before to one page after the current one; e.g. maxSlots 4,
				// pageIndex 8 and 20 slots draw slots 4 to 15, and pageIndex 0 draws 0 to 11.
				int maxSlot = Math.min(minSlot + (maxSlots * 3), slots.size());
				VideoInfo datastream = displayInfo;
				for (int i = minSlot; i < maxSlot; i++) {
					// While paused every slot is drawn without frame data.
					if (paused) {
						datastream = null;
					}
					synchronized (slots) {
						// Only the slot whose handle matches the frame's stream handle receives
						// the frame; the others redraw without new data.
						if (
								datastream == null ||
								datastream.getStreamHandle() != slots.get(i).getHandle()) {
							slots.get(i).draw(canvas, null);
						} else {
							slots.get(i).draw(canvas, datastream);
						}
					}
				}
			} else {
				// Single mode draws only the selected slot of the current page.
				int pageSlot = firstSlot + selectedSlot;
				VideoInfo datastream = displayInfo;
				if (paused) {
					datastream = null;
				}
				synchronized (slots) {
					if (
							datastream == null ||
							datastream.getStreamHandle() != slots.get(pageSlot).getHandle()) {
						slots.get(pageSlot).draw(canvas, null);
					} else {
						slots.get(pageSlot).draw(canvas, datastream);
					}
				}
			}
		}
	}

	/**
	 * Offset 0 ends a drag: the shown offset becomes dragOffset, so animateSweep eases it out. Any
	 * other offset is a delta added to dragOffset.
	 */
	public void updateSweepOffset(int offset, int top) {
		if(offset == 0) {
			dragOffset = sweepOffset;
		} else {
			// dragOffset stays fixed during a drag, so offsets are relative to where the drag
			// began; e.g. dragOffset 0 and offset -120 show -120, and a following 0 stores -120
			// for easing.
			sweepOffset = dragOffset + offset;
		}
	}

	public Bitmap captureSnapshot(int width, int height)  {
		Bitmap capture;
		Canvas imagecanvas;
		Bitmap snapshot;

		// Grid mode tiles each slot's snapshot into cells of a half or a third of the image size;
		// single mode fills the whole image.
		capture = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		imagecanvas = new Canvas(capture);

		if (selectedSlot < 0 && slots.size() > 1) {
			for (int i = 0; i < maxSlots; i++) {
				synchronized (slots) {
					int pageSlot = i + firstSlot;

					// Stops at the first position past the last camera and returns the image with
					// the remaining cells unfilled.
					if (pageSlot >= slots.size()) {
						return capture;
					}

					snapshot = null;
					// For any other maxSlots the snapshot stays null and nothing is drawn.
					if (maxSlots == 4) {
						snapshot = slots.get(pageSlot).createSnapshot(width / 2, height / 2);
					} 
					if (maxSlots == 9) {
						snapshot = slots.get(pageSlot).createSnapshot(width / 3, height / 3);
					}
				}
				
				if (snapshot != null) {
					int x = 0;
					int y = 0;

					if (maxSlots == 9) {
						// Cell i goes to column i % 3 and row i / 3; e.g. i 5 with a 900 × 600
						// image is placed at x 600, y 200.
						switch (i % 9) {
						case 1:
							x = width * 1 / 3;
							break;
						case 2:
							x = width * 2 / 3;
							break;
						case 3:
							y = height * 1 / 3;
							break;
						case 4:
							x = width * 1 / 3;
							y = height * 1 / 3;
							break;
						case 5:
							x = width * 2 / 3;
							y = height * 1 /3 ;
							break;
						case 6:
							y = height * 2 / 3;
							break;
						case 7:
							x = width * 1 / 3;
							y = height * 2 / 3;
							break;
						case 8:
							x = width * 2 / 3;
							y = height * 2 / 3;
							break;
						}
					} else if (maxSlots == 4) {
						// 2 × 2 grid: cell 3 goes to the lower right quarter, at half width and
						// half height.
						switch (i % 4) {
						case 1 :
							x = width / 2;
							break;
						case 2 :
							y = height / 2;
							break;
						case 3 :
							x = width / 2;
							y = height / 2;
							break;
						}
					}
					
					imagecanvas.drawBitmap(snapshot, x, y, null);
				}
			}
		} else {
			synchronized (slots) {
				int pageSlot = firstSlot + selectedSlot;
				snapshot = slots.get(pageSlot).createSnapshot(width, height);
				if (snapshot != null) {
					imagecanvas.drawBitmap(snapshot, 0, 0, null);
				}
			}
		}			
		return capture;
	}

	public void setFavoriteMark(int slot, boolean marked) {
		// An index outside the slot list is ignored.
		if (slot >= 0 && slot < slots.size()) {
			slots.get(slot).setShowFavorite(marked);
		}
	}

	public boolean isInVerticalBand(int x, int y) {
		boolean inBand = false;
		int width = getWidth();
		int height = getHeight();
		int top;

		// Only y is tested. In portrait the band runs from topOffset down through a 4:3 area as
		// tall as three quarters of the width; e.g. width 720 and topOffset 100 accept y from 100
		// to 640. In landscape it is the full height.
		if (width < height) {
			top = this.topOffset;
			height = this.topOffset + (width * 3) / 4;
		} else {
			top = 0;
		}

		if (top <= y && y <= height) {
			inBand = true;
		}

		return inBand;
	}

	public boolean selectCameraAt(int x, int y) {
		boolean selected;
		int camera = -1;

		for (int i = 0; i < slots.size(); i++) {
			Rect slotRect = getSlotRect(i);
			if (slotRect.contains(x, y)) {
				// Reduces the first hit slot to its position within a page.
				camera = i % maxSlots;
				break;
			}
		}

		// Fails when no slot was hit or the current page has no camera at that position; otherwise
		// setStandalong shows that position alone.
		if (camera == -1 || !canAdvance(camera)) {
			selected = false;
		} else {
			setStandalong(camera);
			selected = true;
		}

		return selected;
	}

	public void setAllRotated(boolean rotated) {
		for (int i = 0; i < slots.size(); i++) {
			slots.get(i).setRotated(rotated);
		}
	}

	/**
	 * Reloads favorite entries for the server row and marks every slot whose channel appears in
	 * any of them. Channel 0 is never marked. A null cursor leaves favoriteItems and the marks
	 * unchanged.
	 */
	public void updateFavoriteMarks(int serverRowId) {
		// 해당 사이트(서버)에 즐겨찾기된 카메라 검색
		ArrayList<Integer> favoriteCameras;
		Cursor c = DbManager.queryFavorites(serverRowId);
		if (c != null) {
			// Cleared only after the query returned a cursor.
			favoriteItems.clear();
			favoriteCameras = new ArrayList<Integer>();
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					FavoriteItem item = new FavoriteItem();
					item.rowId = c.getInt(c.getColumnIndex("rowid"));
					item.thumbnailData = c.getBlob(c.getColumnIndex("thumbnail"));
					byte[] blobCameras = c.getBlob(c.getColumnIndex("camera_uid"));
					// Each favorite's camera list is stored as a serialized int array, and each
					// distinct value is collected once.
					item.indexes = (int[]) Tools.deserialize(blobCameras);
					item.comment = c.getString(c.getColumnIndex("comment"));
					item.sortOrder = c.getInt(c.getColumnIndex("sequence"));
					favoriteItems.add(item);
					int length = item.indexes.length;
					for (int i = 0; i < length; i++) {
						if (!favoriteCameras.contains(item.indexes[i])) {
							favoriteCameras.add(item.indexes[i]);
						}
					}
				} while (c.moveToNext());
			}
			c.close();
			// Marks are cleared first so cameras no longer in any favorite lose their mark.
			for (int i = 0; i < slots.size(); i++) {
				setFavoriteMark(i, false);
				// 즐겨찾기에 포함된 카메라인 경우 카메라 영역에 아이콘 표시 
				int camId = slots.get(i).getChannel();
				int size = favoriteCameras.size();
				for (int j = 0; j < size; j++) {
					if (camId == favoriteCameras.get(j) && camId != 0) {
						setFavoriteMark(i, true);
					}
				}
			}
		}
	}

	public void setSweepLocked(boolean locked) {
		sweepLocked = locked;
	}

	public int getCameraCount()  {
		return slots.size();
	}

	public int getCurCamIndex() {
		int current = pageIndex;
		// Single mode adds the selected position, e.g. 8 + 1 = 9; grid mode returns the page's
		// first slot.
		if (selectedSlot >= 0) {
			current += selectedSlot;
		}
		return current;
	}

	public ArrayList getFavoriteItems() {
		return favoriteItems;
	}

	public int getStandAlong() {
		return selectedSlot;
	}

	public int getStartIndex()  {
		return pageIndex;
	}

	public boolean changeViewChannel(int camIndex) {
		boolean updated = false;

		if (slots.size() != 1) {
			Log.d("LivePlayerView", "[changeViewChannel] Index = " + camIndex);
			int camPage, camPageSlot;
			// Splits the camera index into page and position; e.g. maxSlots 4 and camIndex 9 give
			// page 2, position 1.
			camPage = camIndex / maxSlots;
			camPageSlot = camIndex % maxSlots;

			// Page difference that becomes the shift: from firstSlot 0 to page 2 it is -2, moving
			// slots two widths left.
			int curPage = (firstSlot / maxSlots) - camPage;
			// Skips the move when the grid already shows that page or single mode already shows
			// that camera, and returns false.
			if (!(selectedSlot < 0 && curPage == 0) && !(selectedSlot >= 0 && (firstSlot + selectedSlot) == camIndex)) {
				synchronized (slots) {
					scrolling = true;
					int offset = getWidth() * curPage;
					for (int i = 0; i < slots.size(); i++) {
						slots.get(i).moveOffset(offset, 0);
					}
					scrolling = false;
				}

				firstSlot = camPage * maxSlots;
				// In single mode the selection follows the camera to its position on the new page
				// and the layout is recomputed.
				if (selectedSlot >= 0) {
					selectedSlot = camPageSlot;
					settleSelection();
				}
				pageIndex = firstSlot;
				sweepTracker.reset();

				for(int i = 0; i < slots.size(); i++) {
					slots.get(i).disableDisplay();
				}
				// Plays the selected slot, or each slot on the page up to the last camera.
				if (selectedSlot >= 0) {
					playSlot(firstSlot + selectedSlot, false);
				} else {
					for (int i = firstSlot; i < firstSlot + maxSlots; i++) {
						if (i >= slots.size()) {
							break;
						}
						playSlot(i, false);
					}
				}
				// Titles and date display switch to the single-view style in single mode and to
				// the grid style otherwise.
				for(int i = 0; i < slots.size(); i++) {
					if (selectedSlot >= 0) {
						slots.get(i).updateDisplayName(true, true, Color.rgb(0x2A, 0x9C, 0xFF));
						slots.get(i).setDate(true, 0, -1);
					} else {
						slots.get(i).updateDisplayName(false, true, Color.WHITE);
						slots.get(i).setDate(false, 0, -1);
					}
				}
				if(!animateEnabled) {
					sendMessage(20, 0, 0, null);
				}
				closeOpened();
				openNext();
				updated = true;
			}
		}
		return updated;
	}

	public void saveCapture() {
		String fileName;
		DrawStream slot;

		// In grid mode this is the page's first camera, so that camera's slot is captured.
		int curCamIndex = getCurCamIndex();

		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss.SSS");
		String timeTag = dateFormat.format(date);

		Camera cam = (Camera)cameras.get(curCamIndex);
		Device dev = LoginInfo.getDevice(cam.getDeviceUid());
		// Name joins server, device and camera names with a millisecond timestamp and a png
		// extension.
		fileName = String.format("%s-%s-%s-%s.%s", server.name, dev.getName(), cam.getName(), timeTag, "png");
		slot = slots.get(curCamIndex);
		slot.saveCapture(fileName);
	}

	public boolean isSweepLocked() {
		return sweepLocked;
	}

	/**
	 * camIndex is a position within the current page; a negative value returns to grid mode.
	 */
	public void setStandalong(int camIndex) {
		if (slots.size() != 1) {
			// From here on drawVideo draws slots without frame data.
			paused = true;
			Log.d("LivePlayerView", "[SetStandalong] index = " + camIndex);

			stopAll();

			scrolling = true;
			if (selectedSlot != firstSlot && sweeping) {
				sweeping = false;
			}

			selectedSlot = camIndex;
			// firstSlot is realigned to pageIndex, so a flip that is not yet committed becomes the
			// current page.
			firstSlot = pageIndex;
			// Offsets are zeroed and every slot is put back in place.
			sweepOffset = 0;
			dragOffset = 0;

			for(int i = 0; i < slots.size(); i++) {
				slots.get(i).setMarginX(sweepOffset);
			}
			scrolling = false;

			if (selectedSlot >= 0) {
				playSlot(firstSlot + selectedSlot, false);
			} else {
				for (int i = firstSlot; i < firstSlot + maxSlots; i++) {
					if (i >= slots.size()) {
						break;
					}
					playSlot(i, false);
				}
			}
			settleSelection();

			for(int i = 0; i < slots.size(); i++) {
				if (selectedSlot >= 0) {
					slots.get(i).updateDisplayName(true, true, Color.rgb(0x2A, 0x9C, 0xFF));
					slots.get(i).setDate(true, 0, -1);
					slots.get(i).setFullSizeIcons(true);
				 } else {
					slots.get(i).updateDisplayName(false, true, Color.WHITE);
					slots.get(i).setDate(false, 0, -1);
					slots.get(i).setFullSizeIcons(false);
				}
			}

			if(!animateEnabled) {
				sendMessage(20, 0, 0, null);
			}

			closeOpened();
			openNext();
		} else {
			// With one camera all indexes stay pinned to 0.
			pageIndex = 0;
			firstSlot = 0;
			selectedSlot = 0;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("LivePlayerView", "##### surfaceCreated #####");

		exiting = false;

		// When the surface is recreated and the slots already exist, only visibility changes:
		// slots on the current page show the connecting state and the rest are hidden.
		if (slots.size() > 0) {
			// 이미 생성된 경우
			int maxIndex = Math.min(slots.size(), pageIndex + maxSlots);
			for (int i = 0; i < slots.size(); i++) {
				// 현재 페이지에 속한 슬롯만 연결 상태로 표시한다.
				if (pageIndex <= i && i < maxIndex) {
					slots.get(i).showConnecting(false);
				} else {
					slots.get(i).disableDisplay();
				}
			}
		} else {
			// 최초 생성된 경우
			int n = cameras.size();
			// On first creation one slot is made per camera in camera order, and only the first
			// maxSlots show the connecting state.
			for (int i = 0; i < n; i++) {
				int channel = ((Camera)cameras.get(i)).getId();
				DrawStream slot = new DrawStream(getContext(), handler, channel, title);
				slot.setAlias(((Camera)cameras.get(i)).getName());
				// Video Loss 상태 검사
				slot.setVideoLossCheck(true, 60f);
				// 연결 상태 신호 표시
				slot.setShowSignal(true);
				if (i < maxSlots) {
					// 초기 Connect 상태.
					slot.showConnecting(false);
				} else {
					// 보여주지 않는다.
					slot.disableDisplay();
				}
				// 카메라 alias 표시 초기 설정
				slot.updateDisplayName(false, true, Color.WHITE);
				// 방범모드 아이콘 설정
				slot.setShowLock(securityMode);
				slots.add(slot);
			}

			if (slots.size() == 1) {
				// 한개의 카메라 재생일 경우 즉시 설정 변경
				selectedSlot = 0;
				// 카메라 제목
				slots.get(0).updateDisplayName(true, true, Color.rgb(0x2A, 0x9C, 0xFF));
				// 날짜 표시
				slots.get(0).setDate(true, 0, -1);
				// 아이콘 처리
				slots.get(0).setFullSizeIcons(true);
			}
			// Picks the single, 4- or 9-slot layout from the state set above.
			settleSelection();
		}
	}
}
