/*
 * Renders one camera channel into its own rectangle of a shared canvas. It turns raw RGB_565 frame
 * bytes into a reused bitmap and draws it scaled into the rectangle, with outlined text and icon
 * overlays on top. When there is no video it draws a status image instead: the spinner, camera
 * loss, logo or disconnect icon. The current state lives in miStatus. showConnecting,
 * showConnectionFailed and disableDisplay set it, and draw sets it from incoming frames and from
 * miVideoStatus; state changes and capture results are posted to the Handler. The icon bitmaps are
 * static, so every instance shares them, and audio packets feed an AudioDevice created lazily
 * under mLock.
 */
package com.samsung.ssm.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.samsung.ssm.R;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.util.StopWatch;
import com.samsung.ssm.util.Tools;
import com.samsung.techwin.ipolis.stream.AudioInfo;
import com.samsung.techwin.ipolis.stream.VideoInfo;
import com.samsung.techwin.profile.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * draw, saveCapture, createSnapshot, copyFrame and the state-changing show and disable methods
 * synchronize on the instance, so a frame is never recycled while it is being drawn or copied.
 */
public class DrawStream {
	
	/**
	 * Public display states tested by draw and createSnapshot; the numbers carry no order, and
	 * DRAWING is entered only from draw when a frame arrives.
	 */
	public static final int DRAW_STATUS_CAMERA_LOSS	= 1;
	public static final int DRAW_STATUS_CONNECTING	= 0;
	public static final int DRAW_STATUS_DRAWING		= 2;
	public static final int DRAW_STATUS_DISABLED	= 4;
	public static final int DRAW_STATUS_HD			= 3;
	
	
	/**
	 * Values for setVideoStatus; draw also treats 0 and any other value as video off or
	 * disconnected.
	 */
	public static final int VIDEO_STATUS_NONE = -1;
	public static final int VIDEO_STATUS_OK = 1;
	
	
	private int miVideoStatus = DrawStream.VIDEO_STATUS_OK;
	
	private int miStatus = DrawStream.DRAW_STATUS_CONNECTING;

	
	/**
	 * Private states that draw picks again from miVideoStatus on every call, so they last only as
	 * long as that value stays the same.
	 */
	private static final int DRAW_STATUS_NO_CAMERA	= 5;
	private static final int DRAW_STATUS_VIDEO_OFF	= 6;
	private static final int DRAW_STATUS_DISCONNECTED	= 7;
	
	
	private Context mContext = null;
	
	
	/**
	 * Shared by all instances, so the icon resources are decoded once per process, by the first
	 * constructor.
	 */
	private static boolean mbInitialized = false;
	
	private static Bitmap mhCameraLossIcon	= null;
	/**
	 * Twenty pre-rotated spinner frames indexed by mProgressIndex.
	 */
	private static Bitmap[]	mhProgress		= null;
	
	private static Bitmap mhHDIcon			= null;
	
	/**
	 * Three signal levels; drawSignalIcon picks index 0, 1 or 2 by the time since the last frame.
	 */
	private static Bitmap[] mhNetworkIcon	= null;
	
	private static Bitmap mhLockIcon		= null;
	private static Bitmap mhFavoriteIcon	= null;
	
	private static Bitmap mhLogoIcon		= null;
	private static Bitmap mhDisconnectIcon	= null;
	/**
	 * Latest decoded frame, reused while the incoming size stays the same; it is recycled and set
	 * to null whenever the state leaves live video.
	 */
	private Bitmap mLastBitmap;
	
	private int mProgressIndex 	= 0;
	private String msConnecting	= "";
	
	private boolean mbLock 		= false;
	private boolean mbShowFavorite 		= false;
	
	private boolean mbShowSecurityIcon 	= false;
	
	
	private Paint mPaintStroke 	= null;
	private Paint mPaintText 	= null;
	
	private Paint mPaintRect = null;
	
	/**
	 * Guarded by mLock, which is separate from the instance lock so audio does not wait on
	 * drawing.
	 */
	private AudioDevice mAudioPlayer;
	
	/**
	 * Tile geometry in canvas pixels; miMarginX is added to every X coordinate that is drawn.
	 */
	private int miOffsetX 		= 0;
	private int miOffsetY 		= 0;
	private int miWidth			= 0;
	private int miHeight		= 0;
	
	private int miMarginX		= 0;
	
	/**
	 * Extra lift of the bottom-right icons above the tile's bottom edge.
	 */
	private int miIconOffsetY	= 0;
	
	/**
	 * Label size derived from the tile height in setSize.
	 */
	private int miTextSize		= 0;
	
	private int miHandle						= -1;
	private Camera mCamera;
	private boolean mbRotated           = false;
	
	private boolean mbReady 					= true;
	private boolean mbPaused	 				= false;
	
	private Object mLock 						= new Object();
	
	private boolean mbCaptureEnabled 			= false;

	private boolean mbTimeoutEnabled 			= false;
	/**
	 * Seconds the connecting state may last before drawConnecting switches to camera loss.
	 */
	private float mfConnectionTimeout 				= 60;
	
	/**
	 * Runs from the last showConnecting call.
	 */
	private StopWatch mTimerConnect 			= new StopWatch();
	/**
	 * Paces the spinner animation.
	 */
	private StopWatch mTimerFrame 				= new StopWatch();
	
	
	/**
	 * Reset on each frame and on each pause change, so it measures the gap since video was last
	 * seen.
	 */
	private StopWatch		mTimerVideo 		= new StopWatch();
	
	private boolean mbVideoLossCheck 			= false;
	/**
	 * Seconds without frames before draw reports video loss; drawSignalIcon also derives its
	 * thresholds from this value.
	 */
	private float mfVideoLossTimeout 				= 60;
	
	private boolean mbShowText 					= true;
	private boolean mbShowName 					= false;
	private boolean mbShowAlias					= false;
	private int miTextColor 					= Color.WHITE;
	
	private String msName 						= "";
	private String msAlias 						= "";
	/**
	 * Text actually drawn; drawName may shorten it in place, and updateDisplayName rebuilds it
	 * from msName and msAlias.
	 */
	private String msDisplayName 				= "";
	
	private boolean mbShowDate 		= false;
	/**
	 * 0 makes drawDate show the current time instead.
	 */
	private long mlTimestamp 					= 0;
	private int miDateColor 					= Color.WHITE;
	
	private boolean mbShowNetwork 				= false;
	
	private boolean mbShowZoom		 			= false;
	private ZoomPanController mViewPort;
	/**
	 * Offsets of the zoom overview box from the tile's bottom-left corner.
	 */
	private int miZoomX 						= 0;
	private int miZoomY 						= 0;
	
	/**
	 * mContext must be set before loadBitmaps and initPaints, because both read resources or
	 * dimensions through it.
	 */
	public DrawStream(Context ctx, Handler handler, int originalChannel, String cameraName)
	{
		mContext	= ctx;
		mHandler 	= handler;
		miChannel = originalChannel;
		msName 		= cameraName;
		msDisplayName = msName;
		// mCamera may stay null; draw then treats a video status of 0 as video off.
		mCamera = LoginInfo.findCamera(miChannel);
		msConnecting = ctx.getText(R.string.Connecting).toString();
		
		loadBitmaps();
		initPaints();
	}

	/**
	 * Copies new frame bytes into an existing bitmap of the same size, avoiding a new allocation
	 * per frame. RGB_565 uses 2 bytes per pixel, so a 640x480 frame needs 614400 bytes.
	 * copyPixelsFromBuffer throws when the buffer is shorter than that; the result is then null
	 * and updateFrame keeps the old frame.
	 */
	private Bitmap fillBitmap(Bitmap bitmap, byte[] data)
	{
		try
		{
			
			ByteBuffer buf = ByteBuffer.wrap(data);
		
			((Buffer) buf).rewind();
			
			if(bitmap != null)
				bitmap.copyPixelsFromBuffer(buf);
		}
		catch(Exception e)
		{
			Log.e("DrawStream", "[DrawStream] createBitmapFromBytes Exception");
			Log.e("DrawStream", Log.getStackTraceString(e));
			bitmap = null;
		}   
		
		return bitmap;
	}
	
	/**
	 * Catches Throwable, so an OutOfMemoryError while allocating the bitmap also ends in a null
	 * result instead of failing the draw.
	 */
	private Bitmap createBitmapFromBytes(byte[] data, int iWidth, int iHeight)
	{
		Bitmap bitmap = null;
		
		try
		{
			
			ByteBuffer buf = ByteBuffer.wrap(data);
		
			((Buffer) buf).rewind();
			
			bitmap = Bitmap.createBitmap(iWidth, iHeight, Config.RGB_565);
			
			if(bitmap != null)
				bitmap.copyPixelsFromBuffer(buf);
		}
		catch(Throwable e)
		{
			Log.e("DrawStream", "[DrawStream] createBitmapFromBytes Exception");
			Log.e("DrawStream", Log.getStackTraceString(e));
			bitmap = null;
		}   
		
		return bitmap;
	}
	
	private Handler mHandler = null;
	
	/**
	 * Does nothing when no Handler was given; otherwise the message is handled on the Handler's
	 * thread, not on the caller's.
	 */
	private void sendMessage(int what, int arg1, int arg2, Object obj)
	{
		if(mHandler != null)
		{
			Message msg = mHandler.obtainMessage();
			msg.what 	= what;
			msg.arg1 	= arg1;
			msg.arg2 	= arg2;
			msg.obj 	= obj;
			
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Draws the label twice, with the black stroke paint first and the fill paint on top, which
	 * gives outlined text. When a date is shown and the tile is not at Y offset 0, the label's top
	 * sits 35 dp above the tile offset with the date below it. Otherwise the label starts 5 dp
	 * inside the tile.
	 */
	private void drawName(Canvas canvas)
	{
		if(mbShowText)
		{
			mPaintStroke.setTextAlign(Align.LEFT);
			mPaintStroke.setTextSize(miTextSize);

			mPaintText.setTextAlign(Align.LEFT);
			mPaintText.setTextSize(miTextSize);
			
			
			// Allows 10 px of slack against the tile width.
			if((int)Math.ceil(mPaintStroke.measureText(msDisplayName)) > miWidth - 10)
			{
				// Shorten the name with an ellipsis until it fits the width.
				int iLineMeasureText 	= (int)Math.ceil(mPaintStroke.measureText(msDisplayName));
				String sLine			= msDisplayName;
				int iLineIndex			= 0;
				
				while(iLineMeasureText > miWidth - 10)
				{
					iLineIndex++;

					sLine = msDisplayName.substring(0, msDisplayName.length() - iLineIndex) + "...";
					
					iLineMeasureText 	= (int)Math.ceil(mPaintStroke.measureText(sLine));
				}
				
				// The shortened text replaces msDisplayName, so later frames skip the loop until
				// setSize, setAlias or updateDisplayName rebuild the full name.
				msDisplayName = sLine;
			}
			
			// The shared paint goes back to white afterwards, because the other overlays expect
			// white fill text.
			mPaintText.setColor(miTextColor);
			
			
			if(mbShowDate && miOffsetY != 0)
			{
				canvas.drawText(msDisplayName,  miOffsetX + Tools.dpToPx(mContext, 5) + miMarginX, miOffsetY - Tools.dpToPx(mContext, 35) -  mPaintStroke.ascent(), mPaintStroke);
				canvas.drawText(msDisplayName,  miOffsetX + Tools.dpToPx(mContext, 5) + miMarginX, miOffsetY - Tools.dpToPx(mContext, 35) -  mPaintText.ascent(), mPaintText);	
			}
			else
			{
				canvas.drawText(msDisplayName,  miOffsetX + Tools.dpToPx(mContext, 5) + miMarginX, miOffsetY + Tools.dpToPx(mContext, 5) -  mPaintStroke.ascent(), mPaintStroke);
				canvas.drawText(msDisplayName,  miOffsetX + Tools.dpToPx(mContext, 5) + miMarginX, miOffsetY + Tools.dpToPx(mContext, 5) -  mPaintText.ascent(), mPaintText);
			}
			mPaintText.setColor(Color.WHITE);
		}
	}
	
	/**
	 * Centers a status icon in the tile and only ever shrinks it to fit, never enlarges it. For
	 * example, a 150x150 icon in a 200x100 tile gives ratio min(1.33, 0.67) = 0.67. It is drawn
	 * 100x100 with its left edge at 50 plus the offsets. The lock is on the bitmap because the
	 * icons are static and other instances draw them too.
	 */
	private void drawStatusBitmap(Canvas canvas, Bitmap bitmap)
	{
		synchronized (bitmap)
		{
			try
			{
				float fLeft = 0.0f;
				float fTop = 0.0f;
				float fRight = 0.0f;
				float fBottom = 0.0f;
				
				float fBitmapWidth = bitmap.getWidth();
				float fBitmapHeight = bitmap.getHeight();
				
				float fRatio = Math.min(miWidth/fBitmapWidth, miHeight/fBitmapHeight);
				
				fRatio = Math.min(fRatio, 1.0f);
				
				fLeft 	= (miWidth - fBitmapWidth * fRatio) / 2.0f + miOffsetX + miMarginX;
				fRight 	= (miWidth + fBitmapWidth * fRatio) / 2.0f + miOffsetX + miMarginX;
				
				fTop 	= (miHeight - fBitmapHeight * fRatio) / 2.0f + miOffsetY;
				fBottom 	= (miHeight + fBitmapHeight * fRatio) / 2.0f + miOffsetY;
				
				
				RectF rf = new RectF();
				
				rf.left = fLeft;
				rf.right = fRight;
				rf.top = fTop;
				rf.bottom = fBottom;
				
				canvas.drawBitmap(bitmap, null, rf, null);
			}
			catch(Exception e)
			{
				Log.e("DrawStream", "[DrawStream] drawStatusBitmap Exception " + e);
			}
		}
	}
	
	/**
	 * A null frame, null data or a failed decode all leave mLastBitmap unchanged, so the previous
	 * picture keeps being shown.
	 */
	private void updateFrame(VideoInfo si)
	{
		if(si != null)
		{
			Bitmap newBitmap = null;
			if((mLastBitmap != null) && (!mLastBitmap.isRecycled()) && (mLastBitmap.getWidth() == si.getWidth()) && (mLastBitmap.getHeight() == si.getHeight()))
			{
				byte[] pixels = si.getData();
				if(pixels != null)
					newBitmap = fillBitmap(mLastBitmap, pixels);
			}
			else
			{
				byte[] pixels = si.getData();
				if(pixels != null)
					newBitmap = createBitmapFromBytes(pixels, si.getWidth(), si.getHeight());
				
				// The viewport is told the new source size only when a new bitmap is allocated,
				// which is also when the frame dimensions change.
				if(newBitmap != null && mViewPort != null)
					mViewPort.setViewSize(newBitmap.getWidth(), newBitmap.getHeight());
			}
			
			if(newBitmap != null)
				mLastBitmap = newBitmap;
		}
	}
	
	/**
	 * Uses the same stroke-then-fill outline as drawName. At Y offset 0 the date goes 25 dp into
	 * the tile under the name; otherwise it sits 15 dp above the tile top, below the name.
	 */
	private void drawDate(Canvas canvas)
	{
		if(mbShowDate)
		{
			mPaintStroke.setTextSize(Tools.dpToPx(mContext, 12));
			mPaintText.setTextSize(Tools.dpToPx(mContext, 12));
			mPaintText.setColor(miDateColor);
			
			String dateTime = "";
			
			if(mlTimestamp == 0)
				dateTime = Tools.getCurrentDateTime();
			else
				dateTime = Tools.formatDateTime(mlTimestamp);
			
			if(miOffsetY == 0)
			{
				canvas.drawText(dateTime, miOffsetX + Tools.dpToPx(mContext, 5) + miMarginX, miOffsetY + Tools.dpToPx(mContext, 25) - mPaintStroke.ascent(), mPaintStroke);
				canvas.drawText(dateTime, miOffsetX + Tools.dpToPx(mContext, 5) + miMarginX, miOffsetY + Tools.dpToPx(mContext, 25) - mPaintText.ascent(), mPaintText);
			}
			else
			{
				canvas.drawText(dateTime, miOffsetX + Tools.dpToPx(mContext, 5) + miMarginX, miOffsetY - Tools.dpToPx(mContext, 15) - mPaintStroke.ascent(), mPaintStroke);
				canvas.drawText(dateTime, miOffsetX + Tools.dpToPx(mContext, 5) + miMarginX, miOffsetY - Tools.dpToPx(mContext, 15) - mPaintText.ascent(), mPaintText);
			}
			
			mPaintText.setColor(Color.WHITE);
		}
	}
	
	/**
	 * Scales either the viewport's source rectangle or the whole bitmap into the tile. With a zoom
	 * overview enabled, it then draws a box a sixth of the tile size with the visible part marked
	 * in yellow, plus the zoom factor. Any drawing exception is logged and that frame's overlay is
	 * skipped.
	 */
	private void drawFrame(Canvas canvas, Bitmap bitmap)
	{
		try
		{
			Rect src = null;
			Rect dst = null;
					
			float fLeft 	= 0.0f;
			float fTop 		= 0.0f;
			float fRight 	= 0.0f;
			float fBottom 	= 0.0f;
					
					    			
			fLeft	= miOffsetX + miMarginX;
			fRight	= miOffsetX + miMarginX + miWidth;
			
			fTop	= miOffsetY;
			fBottom	= miOffsetY + miHeight;
			
			dst = new Rect((int)fLeft, (int)fTop, (int)fRight, (int)fBottom);
			
			if(mViewPort != null)
				src = mViewPort.getViewport();
			
			if (mbRotated){
				canvas.save();
				// Rotating 180 degrees about the tile center keeps the flipped image inside the
				// same tile.
				canvas.rotate(180.0f, (int)fLeft + miWidth / 2, (int)fTop + miHeight / 2);
				canvas.drawBitmap(bitmap, src, dst, null);
				canvas.restore();
			}else {
				canvas.drawBitmap(bitmap, src, dst, null);
			}
			
			if(mViewPort != null)
			{
				if(mbShowZoom)
				{
					
					Rect rectZoom = new Rect();
					
					// The zoom overview takes a sixth of the view size.
					rectZoom.left 	= miZoomX + miOffsetX + miMarginX;
					rectZoom.top 	= miOffsetY + miHeight - miHeight / 6 - miZoomY;
					rectZoom.right 	= miWidth / 6 + miZoomX + miOffsetX + miMarginX;
					rectZoom.bottom	= miOffsetY + miHeight - miZoomY;
					
					
					mPaintRect.setColor(Color.WHITE);
					
					canvas.drawRect(rectZoom, mPaintRect);
					
					// Maps source pixels to the overview box. With a 640-pixel-wide frame, a
					// 100-pixel box and src.left 160, the marker starts 25 pixels into the box.
					if(src != null)
					{
						RectF rectViewport = new RectF();
						
						rectViewport.left 		= rectZoom.left 	+ rectZoom.width() / (float)mLastBitmap.getWidth()  * src.left;
						rectViewport.right 		= rectZoom.left 	+ rectZoom.width() / (float)mLastBitmap.getWidth()  * src.right;
						
						rectViewport.top 		= rectZoom.top 	+ rectZoom.height() / (float)mLastBitmap.getHeight() * src.top;
						rectViewport.bottom 	= rectZoom.top 	+ rectZoom.height() / (float)mLastBitmap.getHeight() * src.bottom;
						
						
						mPaintRect.setColor(Color.YELLOW);
												
						canvas.drawRect(rectViewport, mPaintRect);
					}
					
					mPaintStroke.setTextAlign(Align.LEFT);
					mPaintStroke.setTextSize(Tools.dpToPx(mContext, 12));

					mPaintText.setTextAlign(Align.LEFT);
					mPaintText.setTextSize(Tools.dpToPx(mContext, 12));
					
					// Produces text such as "X 2.0", written just right of the box on its bottom
					// line.
					String zoomRate = String.format("X %.1f", mViewPort.getZoom());
					
					canvas.drawText(zoomRate, rectZoom.right + Tools.dpToPx(mContext, 5), rectZoom.bottom, mPaintStroke);
					canvas.drawText(zoomRate, rectZoom.right + Tools.dpToPx(mContext, 5), rectZoom.bottom, mPaintText);
				}
			}
		}
		catch(Exception e)
		{
			Log.e("DrawStream", "[DrawStream] drawFrame Exception " + e);
		}		
	}
	
	/**
	 * The level steps down as the gap since the last frame grows. With a 60 s loss timeout, more
	 * than 48 s picks index 2, more than 30 s picks index 1, and anything less picks index 0.
	 */
	private void drawSignalIcon(Canvas canvas)
	{
		if(mbShowNetwork)
		{
			
			int networkIndex = 0;
			
			if(mTimerVideo.getElapsedSeconds() > (mfVideoLossTimeout * 4.0f)/5.0f)
				networkIndex = 2;
			else if(mTimerVideo.getElapsedSeconds() > (mfVideoLossTimeout)/2.0f)
				networkIndex = 1;
			
			
			
			// All three levels are sized by the first icon's width, at full size or two thirds of
			// it.
			float fIconSize = mbFullSizeIcons ? mhNetworkIcon[0].getWidth() : (mhNetworkIcon[0].getWidth() * 2) / 3;
			
			RectF rf = new RectF();
			
			// Anchors the icon 5 px from the tile's right edge and 8 px plus miIconOffsetY above
			// its bottom.
			rf.left 	= miOffsetX + miWidth - fIconSize + miMarginX - 5.0f;
			rf.top 		= miOffsetY + miHeight - fIconSize - 8.0f - miIconOffsetY;
			rf.right 	= rf.left + fIconSize; 
			rf.bottom 	= rf.top + fIconSize;
			
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			
			canvas.drawBitmap(mhNetworkIcon[networkIndex], null, rf, paint);
		}
	}
	
	private void setMessage(String msg)
	{
		msMessage 		= msg;
	}
	
	/**
	 * After the timeout it sends message 19 carrying the channel and switches to camera loss; the
	 * next draw then shows that state. Otherwise the spinner advances at most once per 0.05 s. Its
	 * 20 frames make at most one full turn per second, depending on how often draw is called.
	 */
	private void drawConnecting(Canvas canvas)
	{
		if(mbTimeoutEnabled && mTimerConnect.getElapsedSeconds() > mfConnectionTimeout)
		{
			// Only reached when showConnecting enabled the timeout.
			sendMessage(19, miChannel, 0, null);
			showConnectionFailed(true);
			
			Log.e("DrawStream", String.format("[DrawStream] Connection Timeout=%f, CH=%d, Name=%s", mfConnectionTimeout, miChannel, msDisplayName));
		}
		else
		{
			if(mTimerFrame.getElapsedSeconds() > 0.05f)
			{
				mProgressIndex++;
				mProgressIndex %= 20;
							
				mTimerFrame.reset();				
			}
			
			drawStatusBitmap(canvas, mhProgress[mProgressIndex]);
		}
	}
	
	/**
	 * The lock sits left of the signal and favorite icons, so fBackWidth adds their widths and
	 * gaps to the 10 px base. With full-size 30 px icons, the signal shown and a favorite, it is
	 * 10 + 30 + 30 + 10 = 80 px.
	 */
	private void drawLockIcon(Canvas canvas)
	{
		if(mbLock && mbShowSecurityIcon)
		{
			try
			{
				float fBackWidth = 10.0f;
				
				if(mbShowNetwork)
					fBackWidth += mbFullSizeIcons ? mhNetworkIcon[0].getWidth() : (mhNetworkIcon[0].getWidth() * 2) / 3;
				
				if(mbShowFavorite && mbShowSecurityIcon)
					fBackWidth += (mbFullSizeIcons ? mhFavoriteIcon.getWidth() : (mhFavoriteIcon.getWidth() * 2) / 3) + 10.0f;
				
				float fIconSize = mbFullSizeIcons ? mhLockIcon.getWidth() : (mhLockIcon.getWidth() * 2) / 3;
				
				RectF rf = new RectF();
				
				rf.left 	= miOffsetX + miWidth - fIconSize + miMarginX - fBackWidth;
				rf.top 		= miOffsetY + miHeight - fIconSize - 7.0f - miIconOffsetY;
				rf.right 	= rf.left + fIconSize; 
				rf.bottom 	= rf.top + fIconSize;
				
				Paint paint = new Paint();
				
				paint.setFilterBitmap(true);
				
				canvas.drawBitmap(mhLockIcon, null, rf, paint);
			}
			catch(Exception e)
			{
				Log.e("DrawStream", "[DrawStream] drawSecurityBitmap Exception " + e);
			}
		}
	}
	
	/**
	 * The signal icon is counted only in the drawing state, because drawSignalIcon runs only
	 * there; otherwise the favorite moves into its corner.
	 */
	private void drawFavoriteIcon(Canvas canvas)
	{
		if(mbShowFavorite && mbShowSecurityIcon)
		{
			try
			{
				float fBackWidth = 10.0f;
				
				if((mbShowNetwork && miStatus == DRAW_STATUS_DRAWING))
					fBackWidth += mbFullSizeIcons ? mhNetworkIcon[0].getWidth() : (mhNetworkIcon[0].getWidth() * 2) / 3;
				
				float fIconSize = mbFullSizeIcons ? mhFavoriteIcon.getWidth() : (mhFavoriteIcon.getWidth() * 2) / 3;
				
				RectF rf = new RectF();
				
				rf.left 	= miOffsetX + miWidth - fIconSize + miMarginX - fBackWidth;
				rf.top 		= miOffsetY + miHeight - fIconSize - 8.0f - miIconOffsetY;
				rf.right 	= rf.left + fIconSize; 
				rf.bottom 	= rf.top + fIconSize;
				
				Paint paint = new Paint();
				
				paint.setFilterBitmap(true);
				
				canvas.drawBitmap(mhFavoriteIcon, null, rf, paint);
			}
			catch(Exception e)
			{
				Log.e("DrawStream", "[DrawStream] drawSecurityBitmap Exception " + e);
			}
		}
	}
	
	private StopWatch mTimerMessage = new StopWatch();
	private String msMessage 		= "";
	
	/**
	 * In camera loss the text shows for 2 s after showConnectionFailed resets mTimerMessage. It is
	 * centered 44 dp below the tile middle, but never closer than 5 dp to the bottom edge.
	 */
	private void drawMessage(Canvas canvas)
	{
		if(msMessage != null && msMessage.length() != 0)
		{
			if(miStatus == DRAW_STATUS_CAMERA_LOSS && mTimerMessage.getElapsedSeconds() > 2.0f)
			{
				return;
			}
			
			mPaintStroke.setTextAlign(Align.CENTER);
			mPaintStroke.setTextSize(Tools.dpToPx(mContext, 13));

			mPaintText.setTextAlign(Align.CENTER);
			mPaintText.setTextSize(Tools.dpToPx(mContext, 13));
			
			
			int iCenterX = miOffsetX + miWidth / 2 + miMarginX;
			int iCenterY = miOffsetY + miHeight / 2 + Tools.dpToPx(mContext, 44);
			
			iCenterY = Math.min(iCenterY, miOffsetY + miHeight - Tools.dpToPx(mContext, 5));
			
			canvas.drawText(msMessage, iCenterX, iCenterY, mPaintStroke);
			canvas.drawText(msMessage, iCenterX, iCenterY, mPaintText);
		}
	}
	
	/**
	 * Synchronizes on the context to guard the static fields; mbInitialized is set last, inside
	 * that block.
	 */
	private synchronized void loadBitmaps()
	{
		if(mbInitialized == false)
		{
			synchronized (mContext)
			{
				mhCameraLossIcon	= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_camera_loss_small);
				
				mhHDIcon			= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_hd);
				
				mhLockIcon			= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.live_lock);
				mhFavoriteIcon		= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.live_favorite_icon);
				
				mhLogoIcon			= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.samsung);
				
				mhDisconnectIcon	= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.disconnect);
				
				mhNetworkIcon		= new Bitmap[3];
				
				mhNetworkIcon[0]	= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.live_network_100);
				mhNetworkIcon[1]	= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.live_network_80);
				mhNetworkIcon[2]	= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.live_network_50);
				
				Bitmap source 		= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.progress);
				
				int width 	= source.getWidth();
				int height 	= source.getWidth();
						
				mhProgress 	= new Bitmap[20];
				
			    // Pre-rotate the progress icon into 20 animation frames.
			    for(int i = 0; i < 20; i++) {
			    	Matrix mat = new Matrix();
			    	mat.postScale(1, 1);
			    	// 18 degrees times 20 frames covers the full 360 degrees; the filter flag
			    	// smooths the rotated edges.
			    	mat.postRotate(18 * i);
			    	
			    	mhProgress[i] = Bitmap.createBitmap(source, 0, 0, width, height, mat, true);
			    }
				
			    mbInitialized = true;
			}
		}
	}
	
	/**
	 * The stroke paint (black, 2 px) draws the outline and the text paint draws the white fill on
	 * top; callers change alignment, size and color per use.
	 */
	private void initPaints()
	{
		mPaintStroke = new Paint(); 
		mPaintStroke.setAntiAlias(true);
		mPaintStroke.setTextAlign(Align.LEFT);
		mPaintStroke.setTextSize(Tools.dpToPx(mContext, 19));
		
		mPaintStroke.setColor(Color.BLACK);
		
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setStrokeWidth(2);
		
		mPaintText = new Paint(); 
		mPaintText.setAntiAlias(true);
		mPaintText.setTextAlign(Align.LEFT);
		mPaintText.setTextSize(Tools.dpToPx(mContext, 19));
		
		mPaintText.setColor(Color.WHITE);
		

		mPaintRect = new Paint();
		mPaintRect.setAntiAlias(true);
		mPaintRect.setColor(Color.WHITE);
		mPaintRect.setStyle(Paint.Style.STROKE);
		mPaintRect.setStrokeWidth(2);
	}
	
	/**
	 * Stops and drops the device, so the next playAudio builds a new one from that packet's
	 * format.
	 */
	public void releaseAudio()
	{
		synchronized (mLock)
		{
			if(mAudioPlayer != null)
				mAudioPlayer.stop();
			
			mAudioPlayer = null;
		}
	}

	public void setVideoStatus(int status)
	{
		miVideoStatus = status;
	}
	
	/**
	 * The label size is a tenth of the tile height, clamped through Tools.pxToDp to the range 10
	 * to 15 in those units.
	 */
	public void setSize(int iWidth, int iHeight)
	{
		miWidth 	= iWidth;
		miHeight 	= iHeight;
		
		int dpHeight = miHeight / 10;
		
		int dpMin	= Tools.pxToDp(mContext, dpHeight);
		
		if(dpMin < 10)
		{
			miTextSize = Tools.dpToPx(mContext, 10);
		}
		else if(dpMin > 15)
		{
			miTextSize = Tools.dpToPx(mContext, 15);
		}
		else
		{
			miTextSize	= dpHeight;
		}
		
		// Rebuilds the full name, because an earlier drawName may have shortened it for the old
		// width.
		updateDisplayName(mbShowName, mbShowAlias, miTextColor);
		
		// The viewport learns the new tile size so its source rectangle can be recomputed.
		if(mViewPort != null)
			mViewPort.setImageSize(miWidth, miHeight);
	}
	
	public int getVideoStatus()
	{
		return miVideoStatus;
	}
	
	/**
	 * A non-null frame means new video. The first one after any other state, except disabled,
	 * switches to drawing and sends message 1. Every frame resets the loss timer.
	 */
	public synchronized void draw(Canvas canvas, VideoInfo vi)
	{
		
		if(vi != null)
		{
			if(miStatus != DRAW_STATUS_DRAWING && miStatus != DRAW_STATUS_DISABLED)
			{
				miStatus = DRAW_STATUS_DRAWING;
				
				sendMessage(1, 0, 0, null);
			}
			
			mTimerVideo.reset();
		}
		
		// Unless the display is disabled, miVideoStatus can replace the state on each draw.
		// VIDEO_STATUS_OK leaves the current state as it is. NONE gives NO_CAMERA. 0 and any
		// other value give VIDEO_OFF or DISCONNECTED.
		if(miStatus != DRAW_STATUS_DISABLED)
		{
			if(miVideoStatus == VIDEO_STATUS_NONE)
				miStatus = DRAW_STATUS_NO_CAMERA;
			else if (miVideoStatus == 0){
				if (mCamera != null)
					miStatus = (mCamera.getFlags() & 1) == 0 ? DRAW_STATUS_DISCONNECTED : DRAW_STATUS_VIDEO_OFF;
				else
					miStatus = DRAW_STATUS_VIDEO_OFF;
			}
			else if (miVideoStatus == VIDEO_STATUS_OK)
			{
				
				
			}
			else
			{
				miStatus = DRAW_STATUS_VIDEO_OFF;
			}
		}
		
		// The disabled, no-camera, video-off and disconnected cases return early, so they draw only
		// the name and the favorite icon, never the date. The other cases fall through and draw
		// the name, date and favorite icon on top.
		switch(miStatus)
		{
			case DRAW_STATUS_CAMERA_LOSS:	
				drawStatusBitmap(canvas, mhCameraLossIcon);
				drawMessage(canvas);
				
				break;
				
			case DRAW_STATUS_CONNECTING:
				drawConnecting(canvas);
				drawMessage(canvas);
				
				break;
				
			// A null frame repaints the last one and checks for video loss; a real frame is
			// decoded first.
			case DRAW_STATUS_DRAWING:
				if(vi == null)
				{
					if(mLastBitmap != null)
						drawFrame(canvas, mLastBitmap);
					
					// While paused, the loss check is skipped.
					if(mbPaused == false && mbVideoLossCheck == true && mTimerVideo.getElapsedSeconds()  > mfVideoLossTimeout)
					{
						// Clears the message text, so the loss icon appears without the failure
						// text.
						showConnectionFailed(false);
						Log.e("DrawStream", "[onReceiveVideo] Video loss.. : Handle=" + miHandle + ", name=" + msDisplayName + ", timeout=" + mfVideoLossTimeout);
					}
				}
				else
				{
					updateFrame(vi);
					drawFrame(canvas, mLastBitmap);
				}
				
				drawSignalIcon(canvas);
					
				drawLockIcon(canvas);
				
				break;
				
			case DRAW_STATUS_HD:
				drawStatusBitmap(canvas, mhHDIcon);
				break;
				
			case DRAW_STATUS_DISABLED:
				drawName(canvas);
				return;
				
			case DRAW_STATUS_NO_CAMERA:
				drawStatusBitmap(canvas, mhLogoIcon);
				drawName(canvas);
				drawFavoriteIcon(canvas);
				return;
				
			case DRAW_STATUS_VIDEO_OFF:
				drawName(canvas);
				drawFavoriteIcon(canvas);
				return;

			case DRAW_STATUS_DISCONNECTED:
				drawStatusBitmap(canvas, mhDisconnectIcon);
				drawName(canvas);
				drawFavoriteIcon(canvas);
				return;
		}
		
		drawName(canvas);
		drawDate(canvas);
		drawFavoriteIcon(canvas);
	}

	/**
	 * Sizes a new viewport from the tile and, when a frame exists, from the frame dimensions,
	 * matching what setSize and updateFrame send later.
	 */
	public void setViewport(ZoomPanController viewport)
	{
		mViewPort = viewport;
		
		if(mViewPort != null)
			mViewPort.setImageSize(miWidth, miHeight);
		
		if(mViewPort != null && mLastBitmap != null)
			mViewPort.setViewSize(mLastBitmap.getWidth(), mLastBitmap.getHeight());
	}
	
	
	/**
	 * The device is built from the first packet with a positive rate; earlier packets are dropped.
	 * Rate, channels and format of later packets are not checked against it until releaseAudio
	 * clears the device.
	 */
	public void playAudio(AudioInfo si)
	{
		if(si != null)
		{
			synchronized (mLock)
			{
				if(mAudioPlayer == null)
				{
					int iRate = si.getRate();
					
					if(iRate > 0)
					{
						int iChannels = si.getChannels();
						int iFormat = si.getFormat();
						
						mAudioPlayer = new AudioDevice(iRate, iChannels, iFormat);
						
					}
				}
				
				if(mAudioPlayer != null)
					mAudioPlayer.write(si.getData());
			}
		}
	}

	public void setAlias(String alias)
	{
		msAlias = alias;
		
		updateDisplayName(mbShowName, mbShowAlias, miTextColor);
	}

	public void setCaptureEnabled(boolean bEnabled)
	{
		mbCaptureEnabled = bEnabled;
	}

	public void setVideoLossCheck(boolean bEnable, float fSeconds)
	{
		mbVideoLossCheck		= bEnable;
		mfVideoLossTimeout 		= fSeconds;
	}

	public void setZoom(boolean b, int iX, int iY)
	{
		mbShowZoom = b;
		miZoomX = iX;
		miZoomY = iY;
	}

	public void setDate(boolean b, long lTimestamp, int iColor)
	{
		mbShowDate = b;
		mlTimestamp	= lTimestamp;
		miDateColor = iColor;
	}

	/**
	 * With both flags false, msDisplayName keeps its previous value. Name and alias are joined
	 * only when the alias is non-empty; otherwise the name alone is used.
	 */
	public void updateDisplayName(boolean bShowName, boolean bShowAlias, int iColor)
	{
		mbShowName = bShowName;
		mbShowAlias	= bShowAlias;
		miTextColor	= iColor;
		
		if(mbShowName && mbShowAlias && msAlias != null && !msAlias.equals(""))
			msDisplayName = String.format("%s - %s", msName, msAlias);
		else if(mbShowName)
			msDisplayName = msName;
		else if(mbShowAlias)
			msDisplayName = msAlias;
	}

	public void setIconOffsetY(int iIconOffsetY)
	{
		miIconOffsetY = iIconOffsetY;
	}

	public void setOffset(int iOffsetX, int iOffsetY)
	{
		miOffsetX = iOffsetX;
		miOffsetY = iOffsetY;	
	}

	/**
	 * Draws the current frame, rotated if needed, with the name and current time at fixed pixel
	 * positions. The result is written as PNG into an "SSM" folder under the storage path,
	 * whatever extension fileName carries. Message 3 reports the outcome: arg2 is 0 on success and
	 * 1 on every failure path.
	 */
	public synchronized void saveCapture(String fileName)
	{
		String sSdCardPath = Tools.getSdCardPath();
		if(sSdCardPath == null)
		{
			sendMessage(3, 0, 1, null);
			Log.e("DrawStream", "[onCapture] ExternalStorageDirectory INACCESSIBLE !!");
		}
		else if(mLastBitmap == null)
		{
			sendMessage(3, 0, 1, null);
			Log.e("DrawStream", "[onCapture] mLastBitmap is Null !!");
		}
		else
		{
			try 
			{
				Bitmap bitmap = Bitmap.createBitmap(mLastBitmap.getWidth(), mLastBitmap.getHeight(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);	
				
				
				if (mbRotated){
					canvas.save();
					canvas.rotate(180.0f, mLastBitmap.getWidth() / 2.0f, mLastBitmap.getHeight() / 2.0f);
					canvas.drawBitmap(mLastBitmap, 0, 0, null);
					canvas.restore();
				}else {
					canvas.drawBitmap(mLastBitmap, 0, 0, null);
				}

				
				Paint paintStroke = new Paint();
				paintStroke.setAntiAlias(true);
				paintStroke.setTextAlign(Align.LEFT);
				
				paintStroke.setColor(Color.BLACK);
				
				paintStroke.setStyle(Paint.Style.STROKE);
				paintStroke.setStrokeWidth(2);
				

				
				Paint paintText = new Paint();
				paintText.setAntiAlias(true);
				paintText.setTextAlign(Align.LEFT);
				paintText.setColor(Color.WHITE);
				
				String saText = "";
				
				// Uses name and alias regardless of the display flags: alias empty gives the name,
				// name empty gives the alias, both present give "name - alias".
				if(msAlias == null || msAlias.length() == 0)
					saText = msName;				
				else if(msName == null || msName.length() == 0)
					saText = msAlias;
				else
					saText = String.format("%s - %s", msName, msAlias);
				
				
				if((int)Math.ceil(paintStroke.measureText(saText)) > mLastBitmap.getWidth() - 10)
				{
					// Shorten the name with an ellipsis until it fits the width.
					int iLineMeasureText 	= (int)Math.ceil(paintStroke.measureText(saText));
					String sLine			= saText;
					int iLineIndex			= 0;
					
					while(iLineMeasureText > mLastBitmap.getWidth() - 10)
					{
						iLineIndex++;

						sLine = saText.substring(0, saText.length() - iLineIndex) + "...";
						
						iLineMeasureText 	= (int)Math.ceil(paintStroke.measureText(sLine));
					}
					
					saText = sLine;
				}
				
				// Camera name
				canvas.drawText(saText,  10, 10 - paintStroke.ascent(), paintStroke);
				canvas.drawText(saText,  10, 10 - paintText.ascent(), paintText);
				
				// Current date and time
				saText = Tools.getCurrentDateTime();
				
				canvas.drawText(saText,  10, 30 - paintStroke.ascent(), paintStroke);
				canvas.drawText(saText,  10, 30 - paintText.ascent(), paintText);
				
				canvas.setBitmap(bitmap);
				
				
				String sSubPath = sSdCardPath + File.separator + "SSM";
				File dir = new File(sSubPath);
				
				if(dir.exists() || dir.mkdir())
				{
					// Replace characters that are not allowed in file names.
					String[] sModStrings = {"\\\\", "/", ":", "[*]", "[?]", "\"", "<", ">", "[|]"};
			        
					for(int i = 0; i < sModStrings.length; i++)
					{
						fileName = fileName.replaceAll(sModStrings[i], "_");
					}
					
					File jpeg = new File(sSubPath, fileName);
					
					// An existing file with the same name is overwritten.
					if(jpeg.exists() == true || jpeg.createNewFile() == true) {
						OutputStream output = new FileOutputStream(jpeg);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
						output.close();
						
						//%->%25
						//#->%23
						String mediapath = jpeg.getPath().replaceAll("%", "%25").replaceAll("#", "%23");
						
						synchronized (mContext)
						{
							Tools.scanMediaFile(mContext, mediapath);
						}
						
						Log.d("DrawStream", "[onCapture] Capture Path : " + jpeg.getPath());
						
						sendMessage(3, 0, 0, null);
					}
					else 
					{
						sendMessage(3, 0, 1, null);
						Log.e("DrawStream", "[onCapture] Capture File Create Fail : " + fileName);
					}
				}
				else 
				{
					sendMessage(3, 0, 1, null);
					Log.e("DrawStream", "[onCapture] Capture Directory Create Fail : " + sSubPath);
				}
			} 
			catch (RuntimeException e) 
			{
				sendMessage(3, 0, 1, null);
				Log.e("DrawStream", "[onCapture] Exception : " + e);
				e.printStackTrace();
			}
			catch(Exception e)
			{
				sendMessage(3, 0, 1, null);
				Log.e("DrawStream", "[onCapture] Exception : " + e);
				e.printStackTrace();
			}
		}
	}

	public void setShowText(boolean b)
	{
		mbShowText = b;
	}

	public boolean isCaptureEnabled()
	{
		return mbCaptureEnabled;
	}

	public void setMarginX(int iSize)
	{
		miMarginX = iSize;
	}

	public void moveOffset(int iOffsetX, int iOffsetY)
	{
		miOffsetX += iOffsetX;
		miOffsetY += iOffsetY;	
	}

	public void setShowDate(boolean b)
	{
		mbShowDate = b;
	}

	public boolean isReady()
	{
		return mbReady;
	}

	/**
	 * Live video is stretched over the whole snapshot. A status icon is enlarged 1.5 times, shrunk
	 * to fit if needed and centered. A 40x40 icon in a 120x90 snapshot becomes 60x60 at (30, 15).
	 * Returns null when there is nothing to show or the frame is missing.
	 */
	public synchronized Bitmap createSnapshot(int iWidth, int iHeight)
	{
		Bitmap snapshot		= Bitmap.createBitmap(iWidth, iHeight, Config.RGB_565);
		
		Canvas snapshotCanvas = new Canvas(snapshot);
		
		
		
		
		Bitmap bitmapFrame = null;
		
		Log.i("DrawStream", "[DrawStream] miStatus : " + miStatus + " miVideoStatus : " + miVideoStatus);
		switch(miStatus)
		{
			case DRAW_STATUS_CAMERA_LOSS:	
				bitmapFrame = mhCameraLossIcon;
				break;
				
			case DRAW_STATUS_CONNECTING:
				bitmapFrame = mhProgress[mProgressIndex];
				break;
				
			case DRAW_STATUS_DRAWING:
				bitmapFrame = mLastBitmap;
				break;
				
			case DRAW_STATUS_HD:
				bitmapFrame = mhHDIcon;
				break;
				
			case DRAW_STATUS_DISABLED:
				// DISABLED and VIDEO_OFF have no image to show, so no snapshot is made.
				return null;
				
			case DRAW_STATUS_NO_CAMERA:
				bitmapFrame = mhLogoIcon;
				break;
				
			case DRAW_STATUS_VIDEO_OFF:
				return null;
				
			case DRAW_STATUS_DISCONNECTED:
				bitmapFrame = mhDisconnectIcon;
				break;
		}
		
		
		if(bitmapFrame != null)
		{

			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			
			if(miStatus == DRAW_STATUS_DRAWING)
			{
				// A new canvas clips to its whole bitmap, so this rectangle is the full snapshot.
				Rect rectDestination = snapshotCanvas.getClipBounds();

				if (mbRotated){
					snapshotCanvas.save();
					snapshotCanvas.rotate(180.0f, snapshotCanvas.getWidth() / 2.0f, snapshotCanvas.getHeight() / 2.0f);
					snapshotCanvas.drawBitmap(bitmapFrame, null, rectDestination, paint);
					snapshotCanvas.restore();
				}else {
					snapshotCanvas.drawBitmap(bitmapFrame, null, rectDestination, paint);
				}
			}
			else
			{
				float fBitmapWidth	= bitmapFrame.getWidth() * 1.5f;
				float fBitmapHeight	= bitmapFrame.getHeight() * 1.5f;
				
				float fRatio = Math.min(iWidth/fBitmapWidth, iHeight/fBitmapHeight);
				
				fRatio = Math.min(fRatio, 1.0f);
				
				RectF rf = new RectF();
				
				rf.left 	= (iWidth - fBitmapWidth * fRatio) / 2.0f;
				rf.right 	= (iWidth + fBitmapWidth * fRatio) / 2.0f;
				rf.top 		= (iHeight - fBitmapHeight * fRatio) / 2.0f;
				rf.bottom 	= (iHeight + fBitmapHeight * fRatio) / 2.0f;
				
				snapshotCanvas.drawBitmap(bitmapFrame, null, rf, paint);
			}
			
			return snapshot;
		}
		
		return null;
	}

	public void setHandle(int iHandle)
	{
		miHandle = iHandle;
	}

	public int getHandle()
	{
		return miHandle;
	}

	public void setShowSecurityIcon(boolean b)
	{
		mbShowSecurityIcon = b;
	}

	private int miChannel = 0;

	private boolean mbFullSizeIcons 			= false;

	public void setFullSizeIcons(boolean b)
	{
		mbFullSizeIcons = b;
	}

	public void setShowSignal(boolean b)
	{
		mbShowNetwork = b;
	}

	public int getChannel()
	{
		return miChannel;
	}
	
	public void setShowFavorite(boolean b)
	{
		mbShowFavorite = b;
	}

	/**
	 * Matches the destination rectangle drawFrame uses, offsets and margin included.
	 */
	public Rect getBounds()
	{
		Rect dst = null;
		
		float fLeft 	= 0.0f;
		float fTop 		= 0.0f;
		float fRight 	= 0.0f;
		float fBottom 	= 0.0f;
		
		fLeft	= miOffsetX + miMarginX;
		fRight	= miOffsetX + miMarginX + miWidth;
		
		fTop	= miOffsetY;
		fBottom	= miOffsetY + miHeight;
		
		dst = new Rect((int)fLeft, (int)fTop, (int)fRight, (int)fBottom);
		
		return dst;
	}

	public void setRotated(boolean b)
	{
		mbRotated = b;
	}

	/**
	 * The frame is recycled here, so any caller still holding mLastBitmap from before must not use
	 * it.
	 */
	public synchronized void disableDisplay()
	{
		if(mLastBitmap != null)
			mLastBitmap.recycle();
		
		mLastBitmap = null;
		
		
		// draw never leaves DISABLED by itself. Only showConnecting or showConnectionFailed
		// change it.
		miStatus = DRAW_STATUS_DISABLED;
		
		// Sent so the receiver repaints in the new state.
		sendMessage(1, 0, 0, null);
	}

	public synchronized void showConnectionFailed(boolean bTextVisible)
	{
		
		if(mLastBitmap != null)
			mLastBitmap.recycle();
		
		mLastBitmap = null;
		
		miStatus = DRAW_STATUS_CAMERA_LOSS;
		
		mTimerMessage.reset();
		
		// false is used by draw on video loss, so only the loss icon shows.
		if(bTextVisible)
		{
			synchronized (mContext)
			{
				setMessage(mContext.getText(R.string.Connection_Failed).toString());
			}
		}
		else
		{
			setMessage("");
		}
		
		sendMessage(1, 0, 0, null);
	}

	/**
	 * Ignored while paused, so a paused tile keeps its last frame. The connection timeout runs
	 * only when the text is visible.
	 */
	public synchronized void showConnecting(boolean bTextVisible)
	{
		if(mbPaused == false)
		{
			if(mLastBitmap != null)
				mLastBitmap.recycle();
			
			mLastBitmap = null;
			miStatus = DRAW_STATUS_CONNECTING;
			
			mbTimeoutEnabled = bTextVisible;
			
			mTimerConnect.reset();
			
			setMessage(msConnecting);
		}
	}

	public boolean isPaused()
	{
		return mbPaused;
	}

	public void setShowLock(boolean b)
	{
		mbLock = b;
		
		// Re-applies the connecting text while connecting.
		if(miStatus == DRAW_STATUS_CONNECTING)
		{
			setMessage(msConnecting);
		}
	}

	public boolean isShowingVideo()
	{
		return miStatus == DRAW_STATUS_DRAWING;
	}

	/**
	 * Returns an independent, rotation-applied copy, or null without a frame; it stays valid after
	 * mLastBitmap is recycled.
	 */
	public synchronized Bitmap copyFrame()
	{
		Bitmap bitmapCopy = null;
				
		if(mLastBitmap != null)
		{
			bitmapCopy 	= Bitmap.createBitmap(mLastBitmap.getWidth(), mLastBitmap.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmapCopy);	
			
			
			if (mbRotated) {
				canvas.save();
				canvas.rotate(180.0f, mLastBitmap.getWidth() / 2.0f,
						mLastBitmap.getHeight() / 2.0f);
				canvas.drawBitmap(mLastBitmap, 0, 0, null);
				canvas.restore();
			} else {
				canvas.drawBitmap(mLastBitmap, 0, 0, null);
			}
			
		}
		
		return bitmapCopy;
	}

	/**
	 * Resetting the timer makes the loss timeout count from the moment of pausing or resuming.
	 * Pausing with no frame at all switches the tile to the disabled state.
	 */
	public void setPaused(boolean b)
	{
		mbPaused = b;
		
		mTimerVideo.reset();
		if (mbPaused && mLastBitmap == null){
			disableDisplay();
		}
	}
}
