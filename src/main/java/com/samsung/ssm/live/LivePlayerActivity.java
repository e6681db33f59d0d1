/*
 * Runs a live video screen for one or more network cameras. onCreate reads a play type and ids
 * from the launching Intent, builds the camera list and one connection entry per camera, and hands
 * both to LivePlayerView, which shows either a grid of streamCount slots (getStandAlong() < 0) or
 * one camera (getStandAlong() >= 0). Taps toggle an overlay of header and bottom controls
 * (expandedMode). In single view, gestures and buttons become pan, tilt, zoom and focus commands
 * sent through CameraCommandSender, or local zoom through ZoomPanController. Replies arrive in
 * onHttpResult and are matched by stored request ids. onResume starts playback, registers a
 * connectivity receiver and takes a wake lock, and onPause undoes this through shutdown.
 */
package com.samsung.ssm.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.ssm.R;
import com.samsung.ssm.common.GestureCallback;
import com.samsung.ssm.common.NetworkReceiver;
import com.samsung.ssm.common.TouchGestureTracker;
import com.samsung.ssm.common.ViewGestureListener;
import com.samsung.ssm.common.ZoomPanController;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.login.ServerInfo;
import com.samsung.ssm.util.Tools;
import com.samsung.techwin.sdk.connection.CameraEntry;
import com.samsung.techwin.sdk.data.CameraChannel;
import com.samsung.techwin.sdk.data.ChannelEntry;
import com.samsung.techwin.sdk.data.ChannelList;
import com.samsung.techwin.sdk.data.ChannelSettings;
import com.samsung.techwin.sdk.data.ChannelSettingsList;
import com.samsung.techwin.config.PageConfig;
import com.samsung.techwin.profile.Camera;
import com.samsung.techwin.profile.Device;
import com.samsung.techwin.profile.StreamProfile;
import com.samsung.techwin.network.CameraCommandSender;
import com.samsung.techwin.network.CameraEventListener;
import com.samsung.techwin.network.ApiResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as click and touch listener for its own views, as the GestureCallback that
 * ViewGestureListener reports taps and presses to, and as the CameraEventListener whose
 * onHttpResult receives command replies. Slot index, camera index and cameraEntries index all
 * refer to the same position in cameras.
 */
public class LivePlayerActivity extends Activity implements View.OnClickListener, View.OnTouchListener, GestureCallback, CameraEventListener 
{
	private static final String TAG = "LivePlayerActivity";
	
	/**
	 * Ids for the managed dialogs built in onCreateDialog. Processing and finishing share one
	 * ProgressDialog instance and differ only in their message.
	 */
	static final int DIALOG_PROCESSING_H264OPEN = 0;
	private static final int DIALOG_FINISHING = 1;
	static final int DIALOG_NETWORK_FAILED = 2;
	static final int DIALOG_ADD_FAVORITE = 3;
	private static final int DIALOG_FAVORITE_CHANGE = 4;
	private static final int DIALOG_FAVORITE_DELETE = 5;

	/**
	 * One Camera per slot, in slot order. After onCreate it holds at least one entry, because an
	 * empty list gets a blank camera.
	 */
	ArrayList<Camera> cameras = new ArrayList<Camera>();
	/**
	 * Slots per page in grid view, read from the "streamCount" extra (default 4). The division
	 * buttons change it by restarting the activity with a new extra.
	 */
	int streamCount = 4;
	ServerInfo serverInfo;

	private ProgressDialog progressDialog;
	/**
	 * Created in onCreate, acquired in every onResume and released in shutdown only if still held.
	 */
	private PowerManager.WakeLock wakeLock = null;				// power manager lock

	/**
	 * Last touch position recorded by onTouch, in the coordinates of the view that was touched.
	 * Double tap and long press use it to hit-test slots.
	 */
	private int touchX = 0, touchY = 0;

	/**
	 * Created once by initGotoList; later calls only swap in new names.
	 */
	private BaseAdapter gotoAdapter;
	
	/**
	 * Sends channel-settings, preset, zoom, focus and pan/tilt requests; the returned request ids
	 * are kept so onHttpResult can tell the replies apart.
	 */
	CameraCommandSender commandSender = null;

	/**
	 * Parallel to cameras. An entry is null where the camera or its device is missing, so indexes
	 * stay aligned with slots.
	 */
	ArrayList<CameraEntry> cameraEntries = new ArrayList<CameraEntry>();
	/**
	 * Channel settings keyed by video channel, replaced as a whole by each channel-settings reply.
	 */
	private SparseArray<ChannelSettings> channelSettings = new SparseArray<ChannelSettings>();
	/**
	 * Presets for the current camera; cleared before each preset request and replaced by the
	 * reply.
	 */
	private SparseArray<ChannelEntry> presetChannels = new SparseArray<ChannelEntry>();
	/**
	 * Per-channel data keyed by slot id. A missing entry makes refreshControls skip its checks and
	 * leaves channelActive and ptzSupported false in updateButtonStates.
	 */
	SparseArray<CameraChannel> cameraChannels = new SparseArray<CameraChannel>();
	
	/**
	 * When true, onHttpResult drops every reply. Set by shutdown, onPause and back-to-exit,
	 * cleared by onResume.
	 */
	boolean exiting = false;
	/**
	 * Keeps showClosing from starting its thread twice and, when set, makes onPause skip shutdown.
	 */
	private boolean closing = false;
	/**
	 * When true, pan left/right and tilt up/down send each other's command codes, and all slots
	 * are drawn rotated.
	 */
	boolean flipped = false;
	/** The Favorite_Delete choice: 0 deletes the oldest favorite, else all of them. */
	int deleteMode = 0;
	
	/**
	 * -1 until the info panel issues a request; compared with the reply id in onHttpResult.
	 */
	private int channelSettingsRequestId = -1;
	/**
	 * -1 until the preset panel issues a request; compared with the reply id in onHttpResult.
	 */
	private int presetRequestId = -1;

	/**
	 * True while the header and bottom controls are shown. setOverlayMode hides the per-slot
	 * names, date, signal and overlay in this state.
	 */
	boolean expandedMode = false;
	/**
	 * True when the single-view camera is zoomed and panned on the device through zoomPan instead
	 * of by camera commands; refreshControls decides it.
	 */
	private boolean localZoom = false;
	/**
	 * Recomputed by updateButtonStates. Gesture handling reads it to decide whether a swipe or
	 * pinch becomes a camera command.
	 */
	private boolean controlEnabled = false;

	int pageIndex = 0;

	/**
	 * Device uid to index in cameras. When several cameras share a device, the later put
	 * overwrites, so the last index wins.
	 */
	private SparseIntArray cameraIndexByDevice = new SparseIntArray();
	/**
	 * The single repeating timer used by long presses. Each start method cancels the previous one
	 * first, and stopRepeat or shutdown cancels it.
	 */
	private Timer timer = null;

	/**
	 * Play mode from the Intent: 0 site, 1 device, 2 single camera, 3 layout, 4 favorites; any
	 * other value leaves cameras empty.
	 */
	int playType = -1;
	private String title = "";

	private NetworkReceiver networkReceiver = null;	// Network checking receiver
	/**
	 * Built once with the connectivity action and reused by every onResume registration.
	 */
	private IntentFilter intentFilter = null;

	/**
	 * Collects one- and two-finger positions in single view; handleSlotTouch reads getGestureType
	 * on ACTION_UP.
	 */
	TouchGestureTracker gestureTracker = new TouchGestureTracker();

	/**
	 * Kept so repeated showToast calls replace the text of one toast instead of queueing several.
	 */
	private Toast toast;

	/**
	 * Full-size snapshot taken each time the add-favorite dialog is prepared.
	 */
	Bitmap dialogBitmap;
	
	/**
	 * X of the ACTION_DOWN that locked a sweep; each move offset is measured from it.
	 */
	private float touchStartX;
	
	/**
	 * Passed to the player view and to the network receiver so their messages reach this activity.
	 */
	Handler handler = new PlayerMessageHandler(this);
	
    /**
     * Created lazily on the first touch, together with its listener.
     */
    private GestureDetector gestureDetector = null;
    private ViewGestureListener gestureListener = null;
    /**
     * Local zoom and pan state for the current single-view slot. It must exist before the first
     * setOverlayMode, since refreshControls calls reset on it.
     */
    ZoomPanController zoomPan;
	
	RelativeLayout headerLayout;
	private TextView titleText;
	private TextView channelText;
	private Button favoriteButton;
	private Button cameraInfoButton;
	private Button gotoCameraButton;
	private RelativeLayout panTiltLayout;
	private Button panLeftButton;
	private Button panRightButton;
	private Button tiltUpButton;
	private Button tiltDownButton;
	private RelativeLayout cameraInfoLayout;
	private TextView modelNameText;
	private TextView videoText;
	private TextView resolutionText;
	private TextView audioText;
	private RelativeLayout gotoCameraLayout;
	private ListView gotoCameraListView;
	RelativeLayout infoLayout;
	private LinearLayout bottomLayout;
	private RelativeLayout captureLayout;
	private Button captureButton;
	private Button flipButton;
	private RelativeLayout zoomLayout;
	private Button zoomInButton;
	private Button zoomOutButton;
	private RelativeLayout focusLayout;
	private Button focusNearButton;
	private Button focusFarButton;
	
	private RelativeLayout presetListLayout;
	private RelativeLayout presetLandscapeLayout;
	private RelativeLayout presetPortraitLayout;
	private Button presetLandscapeButton;
	private Button presetPortraitButton;

	private LinearLayout divisionLayout;
	private Button division4Button;
	private Button division9Button;

	/**
	 * Draws all slots and owns playback, slot ids, the current index and the single-view
	 * (standalone) state this activity queries.
	 */
	LivePlayerView livePlayerView;
	
	private ListView presetListView;
	/**
	 * Shows presetChannels; onHttpResult gives it each new list.
	 */
	CameraRowAdapter presetAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Builds the camera list for the requested play mode, then sets up connections, views and
		// overlay in an order where each step relies on the previous one.
		super.onCreate(savedInstanceState);
        	setContentView(R.layout.live_multi_player);
        Log.d(TAG, "[onCreate] ##### onCreate #####");
        
		// Without a login there is no server info or camera data, so the activity finishes before
		// touching any of it.
		if (!LoginInfo.isLoggedIn())
		{
			Log.e(TAG, "[onCreate] LoginInfo not Init. fisish Activity!");
			finish();
			return;
		}
		
		// Raises the calling thread, the UI thread here, to urgent-display priority.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
		
		int cameraUid = -1;
		int layoutUid = -1;
		int[] favoriteCameraUid = null;
		String favoriteComment = null;
		
		Intent intent = getIntent();
		if(intent != null)
		{
			// Every uid extra defaults to -1. A missing or unknown PlayType matches no branch and
			// leaves cameras empty.
			playType = intent.getIntExtra("PlayType", -1);
			
			streamCount = intent.getIntExtra("streamCount", 4);
			int siteUid = intent.getIntExtra("SiteUid", -1);
			int deviceUid = intent.getIntExtra("DeviceUid", -1);
			cameraUid = intent.getIntExtra("CameraUid", -1);
			layoutUid = intent.getIntExtra("LayoutUid", -1);
			favoriteCameraUid = intent.getIntArrayExtra("FavoriteCameraUid");
			favoriteComment = intent.getStringExtra("FavoriteComment");
			
			Log.i(TAG, "[onCreate] siteUid : " + siteUid);
			Log.i(TAG, "[onCreate] deviceUid : " + deviceUid);
			Log.i(TAG, "[onCreate] cameraUid : " + cameraUid);
			Log.i(TAG, "[onCreate] LayoutUid : " + layoutUid);
			Log.i(TAG, "[onCreate] favoriteComment " + favoriteComment + " : " + Arrays.toString(favoriteCameraUid));
			Log.i(TAG, "[onCreate] playType : " + playType);
			if(playType == 0)
			{
				// Live Site Play Mode
				title = LoginInfo.getSite(siteUid).getName();
                cameras = LoginInfo.getCamerasUnder(siteUid);
			}
			else if(playType == 1)
			{
				// Device Play Mode
				Device device = LoginInfo.getDevice(deviceUid);
				cameras = LoginInfo.getCameraArray(siteUid, deviceUid);
				title = device.getName();
			}
			else if(playType == 2)
			{
				// Single Camera Play Mode
				Device device = LoginInfo.getDevice(deviceUid);
				Camera camera = LoginInfo.getCamera(deviceUid, cameraUid);
				cameras.add(camera);
				title = device.getName();
			}
			else if(playType == 3)
			{
				// Layout Play Mode
				cameras = LoginInfo.getLayoutCameraArray(layoutUid);
				PageConfig layout = LoginInfo.getLayout(layoutUid);
				if (layout != null)
					title = layout.getLabel();
			}
			else if(playType == 4)
			{
				// Favorites Play mode
				Camera camera = null;
				// A favorite uid that no longer resolves gets a placeholder camera with that uid
				// and an empty name, so the slot count still matches the stored array.
				for(int i = 0, len = favoriteCameraUid.length; i < len; i++)
				{
					camera = LoginInfo.findCamera(favoriteCameraUid[i]);
					if(camera == null)
					{
						camera = new Camera();
						camera.setName("");
						camera.setUid(favoriteCameraUid[i]);
					}
					cameras.add(camera);
				}
				title = favoriteComment;
			}
		}
		
		// An empty list gets one blank camera, so the view and the parallel arrays always have at
		// least one slot.
		if(cameras != null)
		{
			int playCameraCount = cameras.size();
			Log.i(TAG, "[onCreate] playCameraCount : " + playCameraCount );
			
			if(playCameraCount == 0)
			{
				// if no user registered camera, add default camera
				Camera camera = new Camera();
				camera.setName("");
				cameras.add(camera);
			}
		}
		
		serverInfo = LoginInfo.getServerInfo();
        // Keeps the screen bright while video plays; it is only acquired in onResume.
        wakeLock = ((PowerManager)getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"SSM" );

        // Lets the volume keys control the music stream, which carries audio playback.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Entries come before views, initViews must run before initGotoList (it finds the list
        // view), and zoomPan must exist before setOverlayMode reaches refreshControls.
        loadCameraEntries();
        
        initViews();
        initGotoList();
        
        zoomPan = new ZoomPanController();
        
        setOverlayMode(expandedMode);
        // Reads the system-wide configuration, not the activity's, and every later orientation
        // check in this class does the same.
        Configuration config = Resources.getSystem().getConfiguration();
        applyOrientation(config.orientation);
	}
	
	/**
	 * Builds one CameraEntry per camera, in camera order, from the device's parent stream profile.
	 * A null camera or an unknown device adds a null so that index i still means slot i.
	 */
	private void loadCameraEntries() {
		commandSender = new CameraCommandSender(this, null);
		commandSender.setParameters(null);
		
		int cameraCount = cameras.size();
        for (int i = 0; i < cameraCount; i++) {
			Camera camera = cameras.get(i);
			if (camera == null) {
				cameraEntries.add(null);
			} else {
				Device device = LoginInfo.getDevice(camera.getDeviceUid());
				if (device == null) {
					cameraEntries.add(null);
				} else {
					int uid = device.getUid();
					// The stream profile is looked up by the device's parent uid, not the device
					// uid.
					StreamProfile profile = LoginInfo.getStreamProfile(device.getParentUid());
					String host = profile.getAddress();
					int port = profile.getPort();
					boolean ddnsActive = profile.isDdnsActive();
					String ddnsId = profile.getDdnsId();
					
					CameraEntry entry;
					// Devices with DDNS active are reached through their DDNS id instead of host and
					// port.
					if (ddnsActive) {
						entry = new CameraEntry(serverInfo.id, serverInfo.password, ddnsId);
					} else {
						entry = new CameraEntry(serverInfo.id, serverInfo.password, host, port);
					}
					cameraEntries.add(entry);
					// Example: cameras 0 and 1 on device 7 leave 7 mapped to 1.
					cameraIndexByDevice.put(uid, i);
				}
			}
		}
    }
	
	/**
	 * A rowId of -1 inserts a new favorite row holding the serialized current slot ids, the
	 * comment and the time. Any other rowId only replaces that row's thumbnail and time. Either
	 * way the full bitmap is then written as a PNG file keyed by server row and favorite row, the
	 * view's favorite marks are refreshed and a toast is shown. Any exception is logged, and the
	 * steps after it are skipped.
	 */
	void saveFavorite(int rowId, Bitmap bitmap, String comment)
	{
		try {
			// The database stores a 120x90 PNG thumbnail; the file written below gets the full
			// bitmap.
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 120, 90, true);
			ByteArrayOutputStream thumbStream = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.PNG, 100, thumbStream);
			byte[] thumbBytes = thumbStream.toByteArray();
			long now = System.currentTimeMillis();
			int[] ids = currentStreamIds();
			if (rowId == -1) {
				// The row id returned on insert is narrowed to int and used for the thumbnail file
				// name.
				rowId = (int) DbManager.insertFavorite(serverInfo.rowId, thumbBytes, Tools.serialize(ids), comment, now);
			} else {
				DbManager.updateFavoriteThumbnail(rowId, thumbBytes, now);
			}
			int serverRowId = serverInfo.rowId;
			ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageStream);
			Tools.writeThumbnailFile(this, serverRowId, rowId, imageStream.toByteArray());
			livePlayerView.updateFavoriteMarks(serverInfo.rowId);
			Toast.makeText(this, R.string.Added_Favorite_List, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}
	
	private void initViews() 
	{
		// The view gets the same cameras list and handler, so slot index i shows cameras.get(i).
		livePlayerView = (LivePlayerView)findViewById(R.id.LiveMultiPlayer);
		livePlayerView.init(streamCount, serverInfo, cameras, handler, title);
		livePlayerView.setOnTouchListener(this);

        headerLayout = (RelativeLayout) findViewById(R.id.Header_RelativeLayout);
        titleText = (TextView) findViewById(R.id.Title_TextView);
        channelText = (TextView) findViewById(R.id.Channel_TextView);
        favoriteButton = (Button) findViewById(R.id.Favorite_Button);
        cameraInfoButton = (Button) findViewById(R.id.CameraInfo_Button);
        gotoCameraButton = (Button) findViewById(R.id.GotoCamera_Button);

        titleText.setText(title);
        favoriteButton.setOnClickListener(this);
        cameraInfoButton.setOnClickListener(this);
        gotoCameraButton.setOnClickListener(this);

        panTiltLayout = (RelativeLayout) findViewById(R.id.PanTilt_RelativeLayout);
        panLeftButton = (Button) findViewById(R.id.PanLeft_Button);
        panRightButton = (Button) findViewById(R.id.PanRight_Button);
        tiltUpButton = (Button) findViewById(R.id.TiltUp_Button);
        tiltDownButton = (Button) findViewById(R.id.TiltDown_Button);

        panLeftButton.setOnTouchListener(this);
        panRightButton.setOnTouchListener(this);
        tiltUpButton.setOnTouchListener(this);
        tiltDownButton.setOnTouchListener(this);

        cameraInfoLayout = (RelativeLayout) findViewById(R.id.CameraInfo_RelativeLayout);
        modelNameText = (TextView) findViewById(R.id.ModelName_TextView);
        videoText = (TextView) findViewById(R.id.Video_TextView);
        resolutionText = (TextView) findViewById(R.id.Resolution_TextView);
        audioText = (TextView) findViewById(R.id.Audio_TextView);
        cameraInfoLayout.setOnClickListener(this);
        
		infoLayout = (RelativeLayout) findViewById(R.id.Info_RelativeLayout);
		presetListLayout = (RelativeLayout) findViewById(R.id.PresetList_RelativeLayout);
		presetListView = (ListView) findViewById(R.id.PresetList_ListView);
		presetLandscapeLayout = (RelativeLayout) findViewById(R.id.Preset_Landscape_RelativeLayout);
		presetPortraitLayout = (RelativeLayout) findViewById(R.id.Preset_Portrait_RelativeLayout);
		presetLandscapeButton = (Button) findViewById(R.id.Preset_Landscape_Button);
		presetPortraitButton = (Button) findViewById(R.id.Preset_Portrait_Button);

        // The adapter starts with the same preset array the activity holds; onHttpResult later
        // passes it a new one.
        presetAdapter = new CameraRowAdapter(this);
        presetAdapter.setItems(presetChannels);
        presetListView.setAdapter(presetAdapter);
        
        presetLandscapeButton.setOnClickListener(this);
        presetPortraitButton.setOnClickListener(this);
        presetListLayout.setOnClickListener(this);
        presetListView.setOnItemClickListener(new CameraListItemClickListener(this));

        gotoCameraLayout = (RelativeLayout) findViewById(R.id.GotoCamera_RelativeLayout);
        gotoCameraLayout.setOnClickListener(this);
        
		gotoCameraListView = (ListView) findViewById(R.id.GotoCamera_ListView);
        gotoCameraListView.setOnItemClickListener(new CameraSelectClickListener(this));
        
        bottomLayout = (LinearLayout) findViewById(R.id.Bottom_RelativeLayout);
        captureLayout = (RelativeLayout) findViewById(R.id.Capture_RelativeLayout);
        captureButton = (Button) findViewById(R.id.Capture_Button);
        flipButton = (Button) findViewById(R.id.Flip_Button);

        zoomLayout = (RelativeLayout) findViewById(R.id.Zoom_RelativeLayout);
        zoomInButton = (Button) findViewById(R.id.ZoomIn_Button);
        zoomOutButton = (Button) findViewById(R.id.ZoomOut_Button);
        focusLayout = (RelativeLayout) findViewById(R.id.Focus_RelativeLayout);
        focusNearButton = (Button) findViewById(R.id.FocusNear_Button);
        focusFarButton = (Button) findViewById(R.id.FocusFar_Button);

        captureButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        zoomInButton.setOnTouchListener(this);
        zoomOutButton.setOnTouchListener(this);
        focusNearButton.setOnTouchListener(this);
        focusFarButton.setOnTouchListener(this);

        divisionLayout = (LinearLayout) findViewById(R.id.division_LinearLayout);
        division4Button = (Button) findViewById(R.id.division_4_Button);
        division9Button = (Button) findViewById(R.id.division_9_Button);
        division4Button.setOnClickListener(this);
        division9Button.setOnClickListener(this);
        
        // With 4 cameras or fewer a 9-way split has no use, so it is disabled. For example, 3
        // cameras leave only the 4-way button active.
        int channelCount = cameras.size();
        if(channelCount <= 4) {
        	division9Button.setEnabled(false);
        }
        
        // 화면 표시 카메라수에 따른 분할 버튼 Selected 설정
        if (streamCount == 4) {
        	division4Button.setSelected(true);
        } else if (streamCount == 9) {
        	division9Button.setSelected(true);
        }
	}
    
    /**
     * Refreshes controls, icon offsets and overlay first, then moves the preset, goto, info and
     * text panels for the given orientation by editing their existing layout params in place.
     */
    private void applyOrientation(int orientation) 
    {
        refreshControls();
        applyRotation();
        setOverlayMode(expandedMode);

    	switch (orientation) {
    		case Configuration.ORIENTATION_PORTRAIT:
	            Log.i(TAG, "<<<<< SCREEN_ORIENTATION_PORTRAIT >>>>>");
    			
	    		// Preset List
	    		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) presetListLayout.getLayoutParams();
                // A value of 0 removes the bottom-alignment rule in portrait. Landscape passes
                // RelativeLayout.TRUE to set it.
                lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

	    		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
    	        int width = wm.getDefaultDisplay().getWidth();
    	        // Width*3/4 is the height of a 4:3 area the full width of the screen. With width
    	        // 1080 that is 810, and the panels start dpToPx(145) above it.
    	        int panelTop = width * 3 / 4 - Tools.dpToPx(this, 145);
	    		
	    		// Goto Camera List
	    		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) gotoCameraLayout.getLayoutParams();
	    		lp2.setMargins(0, panelTop, Tools.dpToPx(this, 10), 0);
	    		
	    		// Camera Info List
	    		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) cameraInfoLayout.getLayoutParams();
	    		lp3.setMargins(0, panelTop, Tools.dpToPx(this, 10), 0);

	    		// Info text
	    		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
	    		// The info text goes below the same 4:3 area, e.g. 810 plus dpToPx(45) for width
	    		// 1080.
	    		int marginTop = width * 3 / 4 + Tools.dpToPx(this, 45);
	    		lp4.setMargins(0, marginTop, Tools.dpToPx(this, 5), 0);
	    		break;
    			
    		case Configuration.ORIENTATION_LANDSCAPE:
	            Log.i(TAG, "<<<<< SCREEN_ORIENTATION_LANDSCAPE >>>>>");
	    		// Preset List
	    		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) presetListLayout.getLayoutParams();
                lp5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

	    		// Goto Camera List
	    		RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) gotoCameraLayout.getLayoutParams();
	    		// In landscape the panels use fixed top margins instead of values derived from the
	    		// screen width.
	    		lp6.setMargins(0, Tools.dpToPx(this, 40), Tools.dpToPx(this, 10), 0);
	    		
	    		// Camera Info List
	    		RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) cameraInfoLayout.getLayoutParams();
	    		lp7.setMargins(0, Tools.dpToPx(this, 40), Tools.dpToPx(this, 10), 0);
	    		
	    		// Info text
	    		RelativeLayout.LayoutParams lp8 = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
	    		lp8.setMargins(0, Tools.dpToPx(this, 5), Tools.dpToPx(this, 5), 0);
	    		break;
    	}
    }
    
    /**
     * Showing forces the window out of fullscreen and posts LayoutMarginRunnable to the decor
     * view, so it runs after the current work on the UI thread. Hiding lets fullscreen return,
     * shifts the header up with a -100 top margin and hides the info text.
     */
    private void setHeaderVisible(boolean visible)
    {
        RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams)headerLayout.getLayoutParams();
        if (visible)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().getDecorView().post(new LayoutMarginRunnable(this, headerParams));
        }
        else 
        {
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        	headerParams.setMargins(0, -100, 0, 0);
        	headerLayout.setLayoutParams(headerParams);
        	infoLayout.setVisibility(View.INVISIBLE);
        }
    }
    
	/**
	 * Expanded shows the controls and hides each slot's name, date, signal and overlay; collapsed
	 * does the reverse.
	 */
	void setOverlayMode(boolean expanded)
	{
		// Show or hide the control overlay.
		setHeaderVisible(expanded);
		showControls(expanded);
		livePlayerView.setAllNames(!expanded);
		livePlayerView.setAllDate(!expanded);
		livePlayerView.setAllSignal(!expanded);
		livePlayerView.setAllOverlay(!expanded);
	}
	
	/**
	 * In single view the current slot's icons are lowered by 45dp only in landscape with the
	 * overlay shown; every other case, and every grid slot, gets offset 0.
	 */
	private void applyRotation() 
	{
		if (livePlayerView.getStandAlong() >= 0) 
		{
			int slot = livePlayerView.getCurCamIndex();
			int orientation = Resources.getSystem().getConfiguration().orientation;

			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				if (expandedMode) {
					livePlayerView.setIconOffset(slot, Tools.dpToPx(this, 45));
				} else {
					livePlayerView.setIconOffset(slot, 0);
				}
			}
			else if (orientation == Configuration.ORIENTATION_PORTRAIT) 
			{
				livePlayerView.setIconOffset(slot, 0);
			}
		} 
		else 
		{
			for (int i = 0; i < livePlayerView.getCameraCount(); i++) 
			{
				livePlayerView.setIconOffset(i, 0);
			}
		}
	}

	/**
	 * Names are added in cameras order, so list row i is slot i. A second call reuses the adapter
	 * instead of replacing it.
	 */
	private void initGotoList()
	{
		ArrayList<String> cnlNames = new ArrayList<String>();

		for (int i = 0, len = cameras.size(); i < len; i++) 
		{
			Camera camera = cameras.get(i);
			String name = camera.getName();
			cnlNames.add(name);
		}
		
		if (gotoAdapter == null) 
		{
			gotoAdapter = new CameraNameAdapter(this, this, R.layout.gotocamera_row, cnlNames);
			gotoCameraListView.setAdapter(gotoAdapter);
		} 
		else 
		{
			((CameraNameAdapter) gotoAdapter).setNames(cnlNames);
			gotoAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// Layout is adjusted before calling super, using the orientation from the new
		// configuration.
		int orientation = newConfig.orientation;
		applyOrientation(orientation);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * In grid view every slot is reset to unscaled with 6dp margins and local zoom is turned off.
	 * In single view the current channel's PTZ support and the user's permission choose between
	 * camera control and local zoom.
	 */
	final void refreshControls()
	{
		if (livePlayerView.getStandAlong() < 0) {
			for (int i = 0; i < livePlayerView.getCameraCount(); i++) {
				zoomPan.reset();
				livePlayerView.setSlotScale(i, false, Tools.dpToPx(this, 6), Tools.dpToPx(this, 6));
			}
			localZoom = false;
			return;
		}
		
		int curIdx = livePlayerView.getCurCamIndex();
		int chnId = livePlayerView.getSlotId(curIdx);
		
		CameraChannel chnInfo = cameraChannels.get(chnId);
		if (chnInfo != null)
		{
			boolean hasPtzPermission = (LoginInfo.getUserGroup().getPermission() & 0x02) != 0;
			
			// A camera that supports PTZ, with a user holding permission bit 0x02, is driven by
			// commands to the camera and localZoom is false. Otherwise localZoom becomes true and
			// zoom and pan are done locally through zoomPan on the current slot. If chnInfo is
			// null, nothing here runs and localZoom keeps its previous value.
			if (chnInfo.isPtzSupported() && hasPtzPermission) {
				for (int i = 0; i < livePlayerView.getCameraCount(); i++) {
					zoomPan.reset();
					livePlayerView.setSlotScale(i, false, Tools.dpToPx(this, 6), Tools.dpToPx(this, 6));
				}
				localZoom = false;
			} else {
				panTiltLayout.setVisibility(View.INVISIBLE);
				livePlayerView.setSlotViewport(curIdx, zoomPan);

				int orientation = Resources.getSystem().getConfiguration().orientation;
				
				// In landscape with the overlay shown, the last scale argument grows from 6dp to
				// 53dp.
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) 
				{
					if (expandedMode) {
						livePlayerView.setSlotScale(curIdx, true, Tools.dpToPx(this, 6), Tools.dpToPx(this, 53));
					} else {
						livePlayerView.setSlotScale(curIdx, true, Tools.dpToPx(this, 6), Tools.dpToPx(this, 6));
					}
				} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					livePlayerView.setSlotScale(curIdx, true, Tools.dpToPx(this, 6), Tools.dpToPx(this, 6));
				}				

				localZoom = true;
			}
		}
	}
	
	/**
	 * Recomputes controlEnabled and enables, shows or dims the controls. stream=false is used when
	 * no single camera is active and hides the PTZ groups; stream=true shows them. An open info,
	 * goto or preset panel disables buttons that would act behind it.
	 */
	void updateButtonStates(boolean stream)
	{
		int curIdx = livePlayerView.getCurCamIndex();
		int chnId = livePlayerView.getSlotId(curIdx);
		
		CameraChannel chnInfo = cameraChannels.get(chnId);
		Camera camera = cameras.get(curIdx);
		boolean enabled = camera.getExtension().isVideoOn();
		
		boolean channelActive = false;
		if (chnInfo != null)
			channelActive = chnInfo.getFlags() == 1;
		
		boolean ptzSupported = false;
		if (chnInfo != null)
			ptzSupported = chnInfo.isPtzSupported();
		
		boolean userControl = (LoginInfo.getUserGroup().getPermission() & 2) != 0;
		
		boolean playing = livePlayerView.isSlotPlaying(chnId);
		// Every condition must hold. For example, a PTZ camera with video on and playing, but with
		// flags 0, leaves controlEnabled false.
		controlEnabled = ptzSupported && enabled && playing && userControl && channelActive;
		
		int orientation = Resources.getSystem().getConfiguration().orientation;
		
		boolean infoOn = cameraInfoLayout.isShown(); 
		boolean gotoOn = gotoCameraLayout.isShown();
		boolean presetOn = presetListLayout.isShown();
		
		// Favorites are disabled when every current slot id is 0. For example, ids {0,0,0,0} give
		// allZero true and a disabled favorite button.
		int[] favoriteCameraUid = currentStreamIds();
		boolean allZero = true;
		for (int i : favoriteCameraUid) if (i != 0) {
			allZero = false;
			break;
		}
    	
    	if (!stream)
    	{
    		panTiltLayout.setVisibility(View.INVISIBLE);
    		zoomLayout.setVisibility(View.INVISIBLE);
    		focusLayout.setVisibility(View.INVISIBLE);
    		
    		gotoCameraButton.setEnabled(!infoOn && !presetOn);
    		favoriteButton.setEnabled(!infoOn && !gotoOn && !allZero && !presetOn);
    		presetLandscapeLayout.setVisibility(View.INVISIBLE);
    		presetPortraitLayout.setVisibility(View.INVISIBLE);
    	}
    	else
    	{
    		focusNearButton.setEnabled(controlEnabled && !infoOn && !gotoOn && !presetOn);
    		focusFarButton.setEnabled(controlEnabled && !infoOn && !gotoOn && !presetOn);
    		
    		// Exactly one of the two preset buttons is visible, matching the orientation; any
    		// other orientation value changes neither.
    		switch(orientation) {
	    		case Configuration.ORIENTATION_PORTRAIT:
	    			presetLandscapeLayout.setVisibility(View.GONE);
	    			presetPortraitLayout.setVisibility(View.VISIBLE);
	    			break;
	    		case Configuration.ORIENTATION_LANDSCAPE:
	    			presetLandscapeLayout.setVisibility(View.VISIBLE);
	    			presetPortraitLayout.setVisibility(View.GONE);
	    			break;
    		}
    		
    		presetLandscapeButton.setEnabled(controlEnabled && !infoOn && !gotoOn);
    		presetPortraitButton.setEnabled(controlEnabled && !infoOn && !gotoOn);
    		
    		if (localZoom)
    		{
    			panTiltLayout.setVisibility(View.INVISIBLE);
    			// In local zoom controlEnabled is forced true so the zoom buttons stay enabled for
    			// local zoom, even when the camera itself cannot be controlled.
    			controlEnabled = true;
    		} else {
    			panTiltLayout.setVisibility(View.VISIBLE);
    		}
			flipButton.setEnabled(playing && !infoOn && !gotoOn && !presetOn);
			captureButton.setEnabled(playing && !infoOn && !gotoOn && !presetOn);
    		zoomLayout.setVisibility(View.VISIBLE);
    		focusLayout.setVisibility(View.VISIBLE);
    		panLeftButton.setEnabled(controlEnabled && !infoOn && !gotoOn && !presetOn);
    		panRightButton.setEnabled(controlEnabled && !infoOn && !gotoOn && !presetOn);
    		tiltUpButton.setEnabled(controlEnabled && !infoOn && !gotoOn && !presetOn);
    		tiltDownButton.setEnabled(controlEnabled && !infoOn && !gotoOn && !presetOn);
    		zoomInButton.setEnabled(controlEnabled && !infoOn && !gotoOn && !presetOn);
    		zoomOutButton.setEnabled(controlEnabled && !infoOn && !gotoOn && !presetOn);
    		favoriteButton.setEnabled(!infoOn && !gotoOn && !allZero && !presetOn);
    		cameraInfoButton.setEnabled(!gotoOn && !presetOn);
    		gotoCameraButton.setEnabled(!infoOn && !presetOn);
    	}
    	
    	// Not playing switches the control backgrounds to their dimmed drawables, whether or not
    	// the buttons are enabled.
    	if (!playing)
    	{
    		panLeftButton.setBackgroundResource(R.drawable.pan_left_dim);
    		panRightButton.setBackgroundResource(R.drawable.pan_right_dim);
    		tiltUpButton.setBackgroundResource(R.drawable.tilt_up_dim);
    		tiltDownButton.setBackgroundResource(R.drawable.tilt_down_dim);
    		focusNearButton.setBackgroundResource(R.drawable.live_focusin_dim);
    		focusFarButton.setBackgroundResource(R.drawable.live_focusout_dim);
    		zoomInButton.setBackgroundResource(R.drawable.live_zoomin_dim);
    		zoomOutButton.setBackgroundResource(R.drawable.live_zoomout_dim);
    		presetLandscapeButton.setBackgroundResource(R.drawable.live_preset_btn_dim);
    		presetPortraitButton.setBackgroundResource(R.drawable.live_preset_btn_dim);
    	}
    	else
    	{
    		panLeftButton.setBackgroundResource(R.drawable.pan_left_selector);
    		panRightButton.setBackgroundResource(R.drawable.pan_right_selector);
    		tiltUpButton.setBackgroundResource(R.drawable.tilt_up_selector);
    		tiltDownButton.setBackgroundResource(R.drawable.tilt_down_selector);
    		focusNearButton.setBackgroundResource(R.drawable.focus_near_selector);
    		focusFarButton.setBackgroundResource(R.drawable.focus_far_selector);
    		zoomInButton.setBackgroundResource(R.drawable.zoom_in_selector);
    		zoomOutButton.setBackgroundResource(R.drawable.zoom_out_selector);
    		presetLandscapeButton.setBackgroundResource(R.drawable.live_preset_btn_selector);
    		presetPortraitButton.setBackgroundResource(R.drawable.live_preset_btn_selector);
    	}
	}

	/**
	 * In single view the goto button is hidden only when there is one camera. In grid view it is
	 * hidden when every camera fits on a 4-slot page, e.g. 4 cameras hide it and 5 show it.
	 */
	private void updateGotoButton() {
		int count = cameras.size();
		if (livePlayerView.getStandAlong() >= 0) {
			if (count == 1) {
				gotoCameraButton.setVisibility(View.GONE);
			} else {
				gotoCameraButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (count <= 4) {
				gotoCameraButton.setVisibility(View.GONE);
			} else {
				gotoCameraButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Showing refreshes the goto and division buttons and the "x/y" counter, then button states;
	 * hiding hides every control group and panel. Both paths end by recomputing zoom mode and icon
	 * offsets.
	 */
	private void showControls(boolean showing)
	{
    	if (showing)
    	{
    		headerLayout.setVisibility(View.VISIBLE);
    		bottomLayout.setVisibility(View.VISIBLE);

			updateGotoButton();
			updateDivisionLayout();

    		if (livePlayerView.getStandAlong() >= 0)
    		{
	    		cameraInfoButton.setVisibility(View.VISIBLE);
    			captureLayout.setVisibility(View.VISIBLE);

    			String channelInfo = null;
    			// Single view counts cameras from 1, e.g. index 2 of 5 cameras shows "3/5".
    			int channelIndex = livePlayerView.getCurCamIndex() + 1;
    			int channelCount = livePlayerView.getCameraCount();
    			channelInfo = String.format("%d/%d", channelIndex, channelCount);
        		channelText.setText(channelInfo);
        		
        		updateButtonStates(true);
    		}
    		else 
    		{
    			String channelInfo = null;
    			// Grid view counts pages. With streamCount 4, start index 4 and 10 cameras, the
    			// current page is (4+1)/4+1 = 2 and the last page is 9/4+1 = 3, giving "2/3".
    			int currentPage = (livePlayerView.getStartIndex() + 1) / streamCount + 1;
    			int lastPage = (livePlayerView.getCameraCount() - 1) / streamCount + 1;
    			channelInfo = String.format("%d/%d", currentPage, lastPage);
        		channelText.setText(channelInfo);
        		
    			updateButtonStates(false);
    		}
    	}
    	else
    	{
    		headerLayout.setVisibility(View.INVISIBLE);
    		panTiltLayout.setVisibility(View.INVISIBLE);
    		zoomLayout.setVisibility(View.INVISIBLE);
    		focusLayout.setVisibility(View.INVISIBLE);
    		cameraInfoLayout.setVisibility(View.GONE);
    		gotoCameraLayout.setVisibility(View.GONE);
    		presetListLayout.setVisibility(View.GONE);
    	    		
	    	bottomLayout.setVisibility(View.INVISIBLE);
			cameraInfoButton.setVisibility(View.GONE);
	    	captureLayout.setVisibility(View.INVISIBLE);
	    	presetLandscapeLayout.setVisibility(View.INVISIBLE);
	    	presetPortraitLayout.setVisibility(View.INVISIBLE);
    	}
    	
    	refreshControls();
    	applyRotation();
	}

	/**
	 * The 4/9 division buttons appear only in grid view.
	 */
	private void updateDivisionLayout() 
	{
		if (livePlayerView.getStandAlong() >= 0) {
			divisionLayout.setVisibility(View.GONE);
		} else {
			divisionLayout.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Acts as a toggle: it opens only when the panel is GONE, and any other call hides it. Opening
     * requests the channel settings for the current slot, fills the model name at once and hides
     * the goto panel; the codec fields are filled later by onHttpResult through updateCodecInfo.
     */
    private void toggleInfoPanel(boolean show) 
    {
    	if (show && cameraInfoLayout.getVisibility() == View.GONE) 
    	{
    		int slot = livePlayerView.getCurCamIndex();
    		int chnId = livePlayerView.getSlotId(slot);
    		int deviceUid = cameras.get(slot).getDeviceUid();
    		int videoChannel = cameras.get(slot).getChannel();
    		// A stored channel of 0 is sent as -1. For example, channel 0 becomes -1 and channel 3
    		// stays 3.
    		videoChannel = (videoChannel == 0) ? -1 : videoChannel;
    		
    		CameraEntry entry = cameraEntries.get(slot);
    		// A slot without a connection entry sends no request, so the codec fields keep their
    		// "-" placeholders.
    		if (entry != null) {
        		channelSettingsRequestId = commandSender.requestChannelSettings(entry, deviceUid, chnId, videoChannel);
    		}
    		
    		updateInfoText();
            cameraInfoLayout.setVisibility(View.VISIBLE);
            gotoCameraLayout.setVisibility(View.GONE);
    	} 
    	else 
    	{
            cameraInfoLayout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Same toggle rule as the info panel. Opening closes the info panel and scrolls the list to
     * the current slot.
     */
    void toggleGotoPanel(boolean show) 
    {
        if (show && gotoCameraLayout.getVisibility() == View.GONE) 
        {
        	cameraInfoLayout.setVisibility(View.GONE);
        	
            gotoCameraLayout.setVisibility(View.VISIBLE);
            gotoAdapter.notifyDataSetChanged();

        	gotoCameraListView.setSelection(livePlayerView.getCurCamIndex());
        	gotoCameraListView.invalidate();	// trigger redraw
        }
        else 
        {
            gotoCameraLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Opening also requests the preset list for the current slot's channel; the reply fills the
     * list through onHttpResult.
     */
    void togglePresetPanel(boolean show) 
    {
        if (show && presetListLayout.getVisibility() == View.GONE) 
        {
        	presetListLayout.setVisibility(View.VISIBLE);
        	
    		int slot = livePlayerView.getCurCamIndex();
    		int channel = livePlayerView.getSlotId(slot);

			presetRequestId = commandSender.requestPresets(cameraEntries.get(slot), channel);
        }
        else 
        {
        	presetListLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Resets all four info fields to "-" and then fills only the model name. The other three wait
     * for the channel-settings reply.
     */
    private void updateInfoText() 
    {
    	modelNameText.setText("-");
    	videoText.setText("-");
    	resolutionText.setText("-");
        audioText.setText("-");
        
		int index = livePlayerView.getCurCamIndex();
	    Camera camera = cameras.get(index);
	    if(camera == null)
	    {
	    	// Model name
	    	modelNameText.setText("-");
	    }
	    else
	    {
		    Device device = LoginInfo.getDevice(camera.getDeviceUid());
		    if(device == null)
		    {
		    	// Model name
		    	modelNameText.setText("-");
		    }
		    else
		    {
		    	// Model name
		    	String model = device.getModelName();
		    	if (model == null || model.equals("")) {
		    		model = "-";
		    	}
		    	modelNameText.setText(model);
		    }
	    }
	}

    /**
     * Looks up settings by the camera's video channel, or by the slot id when that channel is 0,
     * and shows resolution, video codec and audio codec. Nothing is written when no settings exist
     * for that channel, so the "-" from updateInfoText stays.
     */
    private void updateCodecInfo() {
    	String resolution = "-";
    	String video = "-";
    	String audio = "-";
    	int slot = livePlayerView.getCurCamIndex();
    	int chnId = livePlayerView.getSlotId(slot);
    	int videoChannel = cameras.get(slot).getChannel();
    	if (videoChannel == 0) {
    		videoChannel = chnId;
    	}
        if (channelSettings != null) {
        	ChannelSettings chnStgs = channelSettings.get(videoChannel);
        	if (chnStgs != null) {
	        	String reso = chnStgs.getResolution();
	        	int vCodec = chnStgs.getVideoCodec();
	        	int aCodec = chnStgs.getAudioCodec();
	        	
	        	// "0x0" and empty resolutions both show as "-".
	        	if ("0x0".equals(reso)) {
	        		resolution = "-";
	        	} else if (!TextUtils.isEmpty(reso)) {
	        		resolution = reso;
	        	}
	    		
	    		// Only codes 0, 1 and 2 have names; any other video code shows "-".
	    		switch(vCodec){
					case 0:
						video = "MJPEG";
						break;
					case 1:
						video = "MPEG4";
						break;
					case 2:
						video = "H.264";
						break;
					default:
						video = "-";
						break;
	    		}
	    		
	    		// Only audio code 1 has a name; every other value shows "-".
	    		switch(aCodec){
					case 1:
						audio = "G.711";
						break;
					default:
						audio = "-";
						break;
	    		}
	        	
		        resolutionText.setText(resolution);
		        videoText.setText(video);
		        audioText.setText(audio);
        	}
        }
    }
    
    /**
     * Handles a control by its view id for the current slot and channel. Camera commands go to
     * that slot's entry with the numeric codes shown. Panel buttons open or close panels and then
     * refresh button states, using single-view mode only when a camera is standalone.
     */
    private void handleButtonClick(int id) 
    {
    	int index = livePlayerView.getCurCamIndex();
    	int channelId = livePlayerView.getSlotId(index);
    	// In local zoom the zoom buttons act on the local zoomPan and the pan/tilt buttons do
    	// nothing, so none of them sends a command to the camera.
    	if (localZoom)
    	{
    		switch (id) {
    		case R.id.ZoomIn_Button:	// zoom in
    			zoomPan.zoomIn();
    			return;
    		case R.id.ZoomOut_Button:	// zoom out
    			zoomPan.zoomOut();
    			return;
    		case R.id.PanLeft_Button:
            case R.id.PanRight_Button:
    		case R.id.TiltUp_Button:
    		case R.id.TiltDown_Button:
    			return;
    		}
    	}

        switch (id) 
        {
	        case R.id.Capture_Button:	
	        	startCapture();
	            break;
	            
	        case R.id.Flip_Button:		
	        	// Flipping also swaps the pan and tilt codes below. For example, flipped PanLeft
	        	// sends 9001, the same code as unflipped PanRight.
	        	flipped = !flipped;
	            livePlayerView.setAllRotated(flipped);
	            break;

	        case R.id.ZoomIn_Button:	// zoom in
	            commandSender.sendZoomCommand(cameraEntries.get(index), 9004, channelId);
	    		break;
	    		
	        case R.id.ZoomOut_Button:	// zoom out
	            commandSender.sendZoomCommand(cameraEntries.get(index), 9005, channelId);
	    		break;
	    		
	        case R.id.FocusNear_Button:	// focus +
	        	commandSender.sendFocusCommand(cameraEntries.get(index), 9006, channelId);
	    		break;
	    		
	        case R.id.FocusFar_Button:	// focus -
	        	commandSender.sendFocusCommand(cameraEntries.get(index), 9007, channelId);
	    		break;
	    		
	        case R.id.PanLeft_Button:
                if(flipped)
                	commandSender.sendPanTiltCommand(cameraEntries.get(index), 9001, channelId);
                else
                	commandSender.sendPanTiltCommand(cameraEntries.get(index), 9000, channelId);
	            break;
	            
            case R.id.PanRight_Button:
                if(flipped)
                	commandSender.sendPanTiltCommand(cameraEntries.get(index), 9000, channelId);
                else
                	commandSender.sendPanTiltCommand(cameraEntries.get(index), 9001, channelId);
	            break;
	            
            case R.id.TiltUp_Button:
                if(flipped)
                	commandSender.sendPanTiltCommand(cameraEntries.get(index), 9003, channelId);
                else
                	commandSender.sendPanTiltCommand(cameraEntries.get(index), 9002, channelId);
	            break;

            case R.id.TiltDown_Button:
                if(flipped)
                	commandSender.sendPanTiltCommand(cameraEntries.get(index), 9002, channelId);
                else
                	commandSender.sendPanTiltCommand(cameraEntries.get(index), 9003, channelId);
	            break;
	            
            // Looks for a saved favorite whose slot ids match the current ones exactly. A match
            // offers to replace its picture; otherwise a new favorite is offered, or the delete
            // dialog once the limit is reached.
            case R.id.Favorite_Button:
            {
                Bundle bundle = null;
                int[] ids = currentStreamIds();
                ArrayList<FavoriteItem> items = livePlayerView.getFavoriteItems();
				for (FavoriteItem item : items) 
				{
					// Arrays.equals compares order and length, so {3,5} does not match a favorite
					// saved as {5,3}.
					if (Arrays.equals(item.indexes, ids)) 
					{
						bundle = new Bundle();
						bundle.putInt("rowId", item.rowId);
						bundle.putString("comment", item.comment);
						break;
					}
				}

				if (bundle != null) {
					// Built fresh for this favorite and the picture of this moment.
					removeDialog(DIALOG_FAVORITE_CHANGE);
					showDialog(DIALOG_FAVORITE_CHANGE, bundle);
				} else {
					// At most 100 favorites per server: 99 existing still opens the add dialog,
					// 100 opens the delete dialog.
					if (countFavorites() < 100) {
						showDialog(DIALOG_ADD_FAVORITE);
					} else {
						showDialog(DIALOG_FAVORITE_DELETE);
					}
				}
	            break;
            }
	            
            case R.id.CameraInfo_Button:
            	toggleInfoPanel(true);
            	updateButtonStates(true);
            	break;
            	
            case R.id.GotoCamera_Button:
            	toggleGotoPanel(true);
            	if (livePlayerView.getStandAlong() >= 0)
            	{
            		updateButtonStates(true);
            	}
            	else
            	{
            		updateButtonStates(false);
            	}
            	break;
            	
            case R.id.PresetList_RelativeLayout:
            	togglePresetPanel(false);
            	if (livePlayerView.getStandAlong() >= 0)
            	{
            		updateButtonStates(true);
            	}
            	else
            	{
            		updateButtonStates(false);
            	}
            	break;
            	
            case R.id.Preset_Landscape_Button:
            case R.id.Preset_Portrait_Button:
            	presetChannels.clear();
            	togglePresetPanel(true);
            	if (livePlayerView.getStandAlong() >= 0)
            	{
            		updateButtonStates(true);
            	}
            	else
            	{
            		updateButtonStates(false);
            	}
            	break;

            case R.id.division_4_Button:
            	// A new split count needs a new view setup, so the activity finishes and restarts
            	// with the same Intent and only streamCount changed. Pressing the current split
            	// does nothing.
            	if (streamCount != 4) {
            		Intent intent = getIntent();
            		intent.putExtra("streamCount", 4);
            		finish();
            		startActivity(intent);
            	}
        		break;

            case R.id.division_9_Button:
            	if (streamCount != 9) {
            		Intent intent = getIntent();
            		intent.putExtra("streamCount", 9);
            		finish();
            		startActivity(intent);
            	}
        		break;

            case R.id.CameraInfo_RelativeLayout:
            	toggleInfoPanel(false);
            	updateButtonStates(true);
            	break;
            	
            case R.id.GotoCamera_RelativeLayout:
            	toggleGotoPanel(false);
            	if (livePlayerView.getStandAlong() >= 0)
            	{
            		updateButtonStates(true);
            	}
            	else
            	{
            		updateButtonStates(false);
            	}
            	break;
        }
    }
    
	/**
	 * Shows the processing dialog first, then runs StopPlaybackTask on a new thread so the UI
	 * thread is not blocked.
	 */
	private void startCapture() 
	{
        showDialog(DIALOG_PROCESSING_H264OPEN);
        new Thread(new StopPlaybackTask(this)).start();
	}
	
	/**
	 * Runs at most once until onResume clears closing: it shows the closing dialog and starts
	 * FinishAfterCleanupTask on its own thread.
	 */
	final void showClosing() 
	{
		if (!closing) 
		{
			closing = true;
			showDialog(DIALOG_FINISHING);
			new Thread(new FinishAfterCleanupTask(this)).start();
		}
	}
	
	/**
	 * exiting is set first so replies arriving during teardown are dropped. The timer and receiver
	 * are cleared to null so a second call skips them, the wake lock is released only if held, and
	 * the view is released last.
	 */
	final void shutdown()
	{
		exiting = true;
		if(timer != null) 
		{
			timer.cancel();
			timer = null;
		}
		if(networkReceiver != null) 
		{
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
		if (wakeLock != null && wakeLock.isHeld()) 
		{
			wakeLock.release();
		}

		livePlayerView.release(true);
		Log.d(TAG, "[shutdownProgress] done");
	}

	/**
	 * The one ProgressDialog is created on first use, non-cancelable, and shared by processing and
	 * finishing. Each other id builds a new AlertDialog. Ids that are not handled fall through to
	 * the one-argument super method.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) 
	{
		if (progressDialog == null) 
		{
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
		}
		
		switch (id) 
		{
		case DIALOG_PROCESSING_H264OPEN:
			progressDialog.setMessage(getString(R.string.Processing));
			return progressDialog;
			
		case DIALOG_FINISHING:
			progressDialog.setMessage(getText(R.string.Closing));
			return progressDialog;

		case DIALOG_FAVORITE_DELETE:
			// The delete dialog preselects choice 0, and its title is formatted with the limit of
			// 100.
			String[] items = getResources().getStringArray(R.array.Favorite_Delete);
			
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.No_Add_More_Favorite, 100))
					.setSingleChoiceItems(items, 0, new ChoiceClickListener(this))
					.setPositiveButton(R.string.OK, new RecordToggleListener(this))
					.setNegativeButton(R.string.Cancel, null)
					.create();

			return dialog;
			
		case DIALOG_NETWORK_FAILED:
			AlertDialog dialog2 = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(R.string.Network_Disconnected_try_again)
					.setCancelable(false)
					.setPositiveButton(R.string.OK, new ReconnectClickListener(this))
					.create();
			return dialog2;
			
		case DIALOG_ADD_FAVORITE:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View addView = inflater.inflate(R.layout.favorite_add, null);
			EditText editText = (EditText) addView.findViewById(R.id.Memo_EditText);
			
			builder.setView(addView);
			builder.setTitle(R.string.Add_Favorite_List);
			// The listener keeps the args from the dialog's first creation. Later shows reuse the
			// same dialog, so only onPrepareDialog can change what it shows.
			builder.setPositiveButton(R.string.OK, new MemoSaveClickListener(this, editText, args));
			builder.setNegativeButton(R.string.Cancel, null);
			
			AlertDialog dialog3 = builder.create();
			// The keyboard opens with the dialog so the memo can be typed at once.
			dialog3.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			return dialog3;

		// Managed dialogs are built once per id and cached until removeDialog. The snapshot,
		// thumbnail and args captured here stay with the dialog, so the Favorite button removes it
		// before each show.
		case DIALOG_FAVORITE_CHANGE:
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			// The snapshot is 4:3 at full screen width, e.g. 1080 wide gives 810 high, and the
			// thumbnail is scaled to 120x90 from it.
			int height = width * 3 / 4;
			Bitmap bm = livePlayerView.captureSnapshot(width, height);
			Bitmap thumb = Bitmap.createScaledBitmap(bm, 120, 90, true);
			
			AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
			builder3.setIcon(android.R.drawable.ic_dialog_alert);
			builder3.setMessage(R.string.Favorite_Image_Change);
			builder3.setPositiveButton(R.string.OK, new BitmapSaveClickListener(this, args, thumb, bm));
			builder3.setNegativeButton(R.string.Cancel, null);
			AlertDialog dialog4 = builder3.create();
			return dialog4;
		}
		return super.onCreateDialog(id);
	}
	
	/**
	 * Runs on every show, unlike onCreateDialog. For the add dialog it takes a fresh 4:3 snapshot
	 * into dialogBitmap and resets the memo field.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) 
	{
		switch (id) 
		{
		case DIALOG_ADD_FAVORITE:
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = width * 3 / 4;
			dialogBitmap = livePlayerView.captureSnapshot(width, height);
			
			EditText editText = (EditText) dialog.findViewById(R.id.Memo_EditText);
			if (editText != null) 
			{
				// A non-empty args bundle pre-fills the stored comment and puts the cursor at its
				// end. The Favorite button shows this dialog with no args, so the field is
				// cleared.
				if (args != null && !args.isEmpty()) 
				{
					editText.setText(args.getString("comment"));
					editText.setSelection(editText.getText().toString().length());
				} 
				else 
				{
					editText.setText("");
				}
			}
			break;
		}
		super.onPrepareDialog(id, dialog, args);
	}
	
	/**
	 * Reusing one toast means rapid messages replace each other instead of piling up.
	 */
	void showToast(int id) 
	{
		if (toast == null) 
		{
			toast = Toast.makeText(this, id, Toast.LENGTH_SHORT);
		} 
		else 
		{
			toast.setText(id);
		}
		toast.show();
	}
	
	@Override
	public void onClick(View v) 
	{
		handleButtonClick(v.getId());
	}

	/**
	 * Records the touch point and tags the gesture listener with the touched view's id before
	 * feeding the detector. The player view is routed to sweep (grid) or slot (single) handling
	 * and retagged -1000; it returns true so it keeps receiving the rest of the gesture. Buttons
	 * return false so their own click handling still runs, and their ACTION_UP stops any repeating
	 * command.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		
        if (gestureDetector == null)
        {
            gestureListener = new ViewGestureListener(this);
            gestureDetector = new GestureDetector(this, gestureListener);
        }
        
        gestureListener.setPosition(v.getId());
        
    	boolean consume = true;
    	
        if (v.equals(livePlayerView) ) 
        {
        	if (livePlayerView.getStandAlong() < 0) 
        	{
        		handleSweepTouch(v, event);
        	} 
        	else 
        	{
        		handleSlotTouch(v, event);
        	}
        	
        	// the player view itself
        	gestureListener.setPosition(-1000);
        	
            gestureDetector.onTouchEvent(event);
            
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
            	gestureListener.resetState(); 
            }
        } 
        else 
        {
            gestureDetector.onTouchEvent(event);
            
            if (event.getAction() == MotionEvent.ACTION_UP) 
            {
            	stopRepeat(v.getId());
            	gestureListener.resetState(); 
            }
        	
        	consume = false;
        }
        
        return consume;
	}

	/**
	 * Only touches that no view consumed reach here. Each ACTION_UP flips the overlay.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if (event.getAction() == MotionEvent.ACTION_UP) 
		{
			expandedMode = !expandedMode;
			setOverlayMode(expandedMode);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Single-view gestures on the player view, ignored while the goto or info panel is shown. On
	 * ACTION_UP the tracker classifies the gesture; swipes become pan/tilt and pinches become
	 * zoom, but only when controlEnabled is true. Returns true once past the guards.
	 */
	public boolean handleSlotTouch(View v, MotionEvent event) 
	{
		boolean consumed = false;
		if (livePlayerView.getStandAlong() < 0) 
		{
			return consumed;
		}
		
		boolean infoPanelVisible = cameraInfoLayout.isShown();
		if (gotoCameraLayout.isShown() || infoPanelVisible) 
		{
			return consumed;
		}
		
		int slot = livePlayerView.getCurCamIndex();
		int chnId = livePlayerView.getSlotId(slot);
		// In local zoom the raw event also drives the zoom and pan, so pinch gestures below do not
		// send camera zoom commands.
		if (localZoom && livePlayerView.isSlotPlaying(chnId)) 
		{
			zoomPan.onTouchEvent(event);			
		}
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) 
		{
		case MotionEvent.ACTION_DOWN:
			gestureTracker.onDown((int) event.getX(0), (int) event.getY(0));
			break;
		case MotionEvent.ACTION_UP:
			gestureTracker.onUp((int) event.getX(0), (int) event.getY(0));

			// Both calls recompute controlEnabled, which the gesture switch below reads.
			updateButtonStates(false);
			setOverlayMode(expandedMode);
			
			switch(gestureTracker.getGestureType()) 
			{
            case 3:	// left
            	if (controlEnabled) handleButtonClick(R.id.PanLeft_Button);
                break;
            case 4:	// right
            	if (controlEnabled) handleButtonClick(R.id.PanRight_Button);
            	break;
            case 5:	// up
            	if (controlEnabled) handleButtonClick(R.id.TiltUp_Button);
            	break;
            case 6:	// down
            	if (controlEnabled) handleButtonClick(R.id.TiltDown_Button);
            	break;
            case 7:	// pinch out
            	// Pinches are skipped in local zoom because zoomPan already handled the raw events
            	// above.
            	if (controlEnabled && !localZoom) handleButtonClick(R.id.ZoomIn_Button);
            	break;
            case 8:	// pinch in
            	if (controlEnabled && !localZoom) handleButtonClick(R.id.ZoomOut_Button);
            	break;
            default:
            	break;
			}
			
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The second finger going down starts the two-point segment; POINTER_UP records where
			// both fingers ended.
			gestureTracker.setSegment((int) event.getX(0), (int) event.getY(0), (int) event.getX(1), (int) event.getY(1));
			break;
		case MotionEvent.ACTION_POINTER_UP:
			gestureTracker.onMove((int) event.getX(0), (int) event.getY(0), (int) event.getX(1), (int) event.getY(1));
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) 
			{
				gestureTracker.updateCurrent((int) event.getX(0), (int) event.getY(0), (int) event.getX(1), (int) event.getY(1));
			} 
			else 
			{
				gestureTracker.setCurrent((int) event.getX(0), (int) event.getY(0));
			}
			break;
		default:
			break;
		}

		consumed = true;
		return consumed;
	}

    /**
     * Sweeping between grid pages works only in grid view with the overlay hidden. A down inside
     * the view's vertical band locks the sweep, moves shift the view by the horizontal distance
     * from the start, and up or cancel unlock and reset the offset to 0. For example, down at
     * x=300 and a move to x=180 give offset -120.
     */
    public boolean handleSweepTouch(View v, MotionEvent event) 
    {    	
    	boolean consumed = false;
    	if (expandedMode || livePlayerView.getStandAlong() >= 0) {
    		return consumed;
    	}

		float x, y;
		switch (event.getAction() & MotionEvent.ACTION_MASK) 
		{
        	case MotionEvent.ACTION_DOWN:
        		x = event.getX();
        		y = event.getY();
        		
    			if (livePlayerView.isInVerticalBand((int) x, (int) y) == true) 
    			{
    				touchStartX = event.getX();
        			livePlayerView.setSweepLocked(true);
        			
        			consumed = true;
    			}
    			else 
    			{
    				livePlayerView.setSweepLocked(false);
    			}
        		break;
                
            case MotionEvent.ACTION_UP:
            	livePlayerView.setSweepLocked(false);
            	livePlayerView.updateSweepOffset(0, 0);
            	
        		consumed = true;
        		break;
    			
            case MotionEvent.ACTION_CANCEL:
            	livePlayerView.setSweepLocked(false);
            	livePlayerView.updateSweepOffset(0, 0);
            	
        		consumed = true;
        		break;
        		
			case MotionEvent.ACTION_MOVE:
				if (livePlayerView.isSweepLocked()) 
				{
					livePlayerView.updateSweepOffset((int) (event.getX() - touchStartX), livePlayerView.getTop());
				}
				
        		consumed = true;
				break;
				
			default:
				break;
		}
    	
    	return consumed;
	}
	
	/**
	 * Ignored while closing. Steps back one level at a time: first collapse the overlay, then
	 * leave single view for the grid when there are several cameras, and only then exit.
	 */
	@Override
	public void onBackPressed() 
	{
		Log.d(TAG, "##### onBackPressed #####");
		
		if (!closing) 
		{
			if(expandedMode) {
				expandedMode = false;
				setOverlayMode(expandedMode);
				return;
			}
			
			if (livePlayerView.getStandAlong() >= 0 && livePlayerView.getCameraCount() > 1) 
			{
				flipped = false;
				livePlayerView.setAllRotated(flipped);
				expandedMode = false;
				setOverlayMode(expandedMode);
				livePlayerView.setStandalong(-1);
				refreshControls();
				applyRotation();
			} 
			else 
			{
				exiting = true;
				showClosing();
			}
		}
	}
	
	/**
	 * Playback restarts and the exit flags are cleared on every resume. The receiver and filter
	 * are built once, but registration happens on every resume to match the unregister in
	 * shutdown.
	 */
	@Override
    protected void onResume() 
	{
        super.onResume();
        Log.d(TAG, "[onResume] ##### onResume #####" );

		livePlayerView.startPlayback();
		
        exiting = false;
        closing = false;
        
        if(networkReceiver == null) 
        {
        	networkReceiver = new NetworkReceiver();
        	networkReceiver.setTarget(handler, 24);
        }
        if(intentFilter == null)
        {
        	intentFilter = new IntentFilter();
        	intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        
        registerReceiver(networkReceiver, intentFilter);
        
        if (wakeLock != null) 
        {
        	wakeLock.acquire();
        }
        
        // Posted to the view's message queue so the check runs after onResume returns.
        livePlayerView.post(new NetworkCheckRunnable(this));
	}
	
	/**
	 * Drops everything after exiting is set. A reply is matched by request id to the latest info
	 * or preset request. Null data keeps the previous settings or presets, but the codec text and
	 * the preset list are refreshed either way. A reply matching neither id changes nothing.
	 */
	@Override
    public void onHttpResult(int reqId, int errCode, ApiResult rsp) 
	{
		if(exiting) return;
		
		if (rsp != null)
			Log.i(TAG, "[onHttpResult] requestType : " + rsp.getRequestType() + ", errorCode : " + errCode );
		else
			Log.i(TAG, "[onHttpResult] response is Null");
		
		Log.i(TAG, "[onHttpResult] requestId : " + reqId + ", errorCode : " + errCode );
		
		if (reqId == channelSettingsRequestId) 
		{
			ChannelSettingsList cnlSet = null;
			if (rsp != null)
				cnlSet = (ChannelSettingsList) rsp.getData();
			if (cnlSet != null) 
			{
				channelSettings = cnlSet.getSettings();
			}
			updateCodecInfo();
		} 
		else if (reqId == presetRequestId) 
		{
			ChannelList camChannelList = null;
			if (rsp != null)
				camChannelList = (ChannelList) rsp.getData();
			if (camChannelList != null) 
			{
				presetChannels = camChannelList.getChannels();
			}
			presetAdapter.setItems(presetChannels);
			presetAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * -1000 is a tap on the player view and toggles the overlay. A tapped control acts as a click
	 * only in single view with the overlay shown.
	 */
	@Override
	public void onSingleTapConfirmed(int position) 
	{
		if (position == -1000) 
		{
			expandedMode = !expandedMode;
			setOverlayMode(expandedMode);
		} 
		else if (expandedMode && livePlayerView.getStandAlong() >= 0)
		{			
			handleButtonClick(position);
		}
	}

	/**
	 * Only single view with the overlay shown can have a repeating command, so other states return
	 * early. Any of the eight control ids cancels the timer and clears it.
	 */
	public void stopRepeat(int id) 
	{
		if (livePlayerView.getStandAlong() < 0 || !expandedMode) 
		{
			return;
		}
		
		switch (id) 
		{
		case R.id.ZoomIn_Button:
		case R.id.ZoomOut_Button:
		case R.id.FocusNear_Button:
		case R.id.FocusFar_Button:
		case R.id.PanLeft_Button:
		case R.id.PanRight_Button:
		case R.id.TiltUp_Button:
		case R.id.TiltDown_Button:
			if (timer != null) 
			{
				timer.cancel();
			}
			timer = null;
			break;
		}
	}

	/**
	 * A tap on the current slot's rectangle while the overlay is hidden leaves single view:
	 * rotation is reset and the grid comes back. Returns true when it did this, so the caller
	 * stops. With one camera or in grid view it always returns false.
	 */
	private boolean tryExitSingleView(int position) {
		if (livePlayerView.getStandAlong() < 0 || livePlayerView.getCameraCount() <= 1) {
			return false;
		}
		
		if (position == -1000) {
			int playingChannel = livePlayerView.getCurCamIndex();
			Rect rect = livePlayerView.getSlotRect(playingChannel);
			if (rect.contains(touchX, touchY) && !expandedMode) {
				flipped = false;
				livePlayerView.setAllRotated(flipped);
				expandedMode = false;
	            setOverlayMode(expandedMode);
				livePlayerView.setStandalong(-1);
				refreshControls();
				applyRotation();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onDown(int position) {}
	
	/**
	 * In grid view with the overlay hidden, a double tap on a slot makes it the single camera. In
	 * single view with local zoom, the zoom buttons step once.
	 */
	@Override
	public void onDoubleTap(int position) 
	{
		if (tryExitSingleView(position)) {
			return;
		}
		
		if (livePlayerView.getStandAlong() < 0 && position == -1000) 
		{
			if (!expandedMode && livePlayerView.selectCameraAt(touchX, touchY)) 
			{
				refreshControls();
				applyRotation();
			}
		} 
		else if (livePlayerView.getStandAlong() >= 0) 
		{
			if(localZoom) 
			{
				switch(position) 
				{
					case R.id.ZoomIn_Button:	// zoom in
						zoomPan.zoomIn();
						break;
						
					case R.id.ZoomOut_Button:	// zoom out
						zoomPan.zoomOut();
						break;
						
					default:
						break;
				}
			}
		}
	}
	
	/**
	 * Grid and exit handling match onDoubleTap. In single view a long press starts a repeating
	 * action for the pressed control: local-zoom hold tasks every 500 ms, otherwise camera command
	 * tasks every 1000 ms. The timer runs until stopRepeat, a new start or shutdown cancels it.
	 */
	@Override
	public void onLongPress(int position) 
	{
		if (tryExitSingleView(position)) {
			return;
		}
		
		if (livePlayerView.getStandAlong() < 0 && position == -1000) 
		{
			if (!expandedMode && livePlayerView.selectCameraAt(touchX, touchY)) 
			{
				refreshControls();
				applyRotation();
			}
		} 
		else if (livePlayerView.getStandAlong() >= 0) 
		{
			if(localZoom) 
			{
				switch(position) 
				{
					case R.id.ZoomIn_Button:	// zoom in
						startZoomInHold();
						break;
						
					case R.id.ZoomOut_Button:	// zoom out
						startZoomOutHold();
						break;
						
					default:
						break;
				}
			} 
			else 
			{
				int index = livePlayerView.getCurCamIndex();
		    	int channelId = livePlayerView.getSlotId(index);
		    	
				switch (position) 
				{
					case R.id.ZoomIn_Button:	// zoom in
						startZoomIn(index, channelId);
						break;
						
					case R.id.ZoomOut_Button:	// zoom out
						startZoomOut(index, channelId);
						break;
						
					case R.id.FocusNear_Button:	// focus +
						startFocusNear(index, channelId);
						break;
						
					case R.id.FocusFar_Button:	// focus -
						startFocusFar(index, channelId);
						break;
						
					case R.id.PanLeft_Button:
						startPanLeft(index, channelId);
						break;
						
					case R.id.PanRight_Button:
						startPanRight(index, channelId);
						break;
						
					case R.id.TiltUp_Button:
						startTiltUp(index, channelId);
						break;
						
					case R.id.TiltDown_Button:
						startTiltDown(index, channelId);
						break;
				}
			}
		}
	}
	
	/**
	 * Long-press handler for ZoomIn in camera-control mode. It cancels any running timer and
	 * schedules SendCommand9004Task to run at once and then every 1000 ms; every start method
	 * below follows the same pattern with its own task and period.
	 */
	private void startZoomIn(int index, int channelId) 
	{
		final TimerTask task = new SendCommand9004Task(this, index, channelId);
		
		if(timer != null) 
		{
			timer.cancel();
		}
		
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * Long-press ZoomOut counterpart, scheduling SendCommand9005Task with the same 1000 ms period.
	 */
	private void startZoomOut(int index, int channelId) 
	{
		final TimerTask task = new SendCommand9005Task(this, index, channelId);
		
		if(timer != null)
		{
			timer.cancel();
		}
		
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * Local-zoom hold for ZoomIn uses RefreshTimerTask at a 500 ms period.
	 */
	private void startZoomInHold() 
	{
		final TimerTask task = new RefreshTimerTask(this);
		
		if(timer != null)
		{
			timer.cancel();
		}
		
		timer = new Timer();
		timer.schedule(task, 0, 500);
	}
	
	/**
	 * Local-zoom hold for ZoomOut uses PlayerRefreshTask at a 500 ms period.
	 */
	private void startZoomOutHold() 
	{
		final TimerTask task = new PlayerRefreshTask(this);
		
		if(timer != null)
		{
			timer.cancel();
		}
		
		timer = new Timer();
		timer.schedule(task, 0, 500);
	}
	
	/**
	 * FocusNear uses SendCommand9006Task every 1000 ms.
	 */
	private void startFocusNear(int index, int channelId) 
	{
		final TimerTask task = new SendCommand9006Task(this, index, channelId);
		
		if(timer != null)
		{
			timer.cancel();
		}
		
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * FocusFar uses SendCommand9007Task every 1000 ms.
	 */
	private void startFocusFar(int index, int channelId) 
	{
		final TimerTask task = new SendCommand9007Task(this, index, channelId);
		
		if(timer != null)
		{
			timer.cancel();
		}
		
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * PanLeft uses ModeToggleTask every 1000 ms.
	 */
	private void startPanLeft(int index, int channelId) 
	{
		final TimerTask task = new ModeToggleTask(this, index, channelId);
		
		if(timer != null)
		{
			timer.cancel();
		}
		
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * PanRight uses ModeToggleReverseTask every 1000 ms.
	 */
	private void startPanRight(int index, int channelId) 
	{
		final TimerTask task = new ModeToggleReverseTask(this, index, channelId);
		
		if(timer != null)
		{
			timer.cancel();
		}
		
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * TiltUp uses SpeedToggleTask every 1000 ms.
	 */
	private void startTiltUp(int index, int channelId) 
	{
		final TimerTask task = new SpeedToggleTask(this, index, channelId);
		
		if(timer != null)
		{
			timer.cancel();
		}
		
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * TiltDown uses SpeedToggleReverseTask every 1000 ms.
	 */
	private void startTiltDown(int index, int channelId) 
	{
		final TimerTask task = new SpeedToggleReverseTask(this, index, channelId);
		
		if(timer != null)
		{
			timer.cancel();
		}
		
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * Drops replies, discards every managed dialog so none is restored with stale snapshots or
	 * args, and collapses the overlay. Cleanup runs here only when showClosing has not already
	 * started its own.
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();
		Log.d(TAG, "##### onPause #####" );
		
        exiting = true;
        
        removeDialog(DIALOG_NETWORK_FAILED);
		removeDialog(DIALOG_PROCESSING_H264OPEN);
		removeDialog(DIALOG_FINISHING);
		removeDialog(DIALOG_ADD_FAVORITE);
		removeDialog(DIALOG_FAVORITE_CHANGE);
		removeDialog(DIALOG_FAVORITE_DELETE);
		
		expandedMode = false;
		setOverlayMode(expandedMode);
		
		if (!closing) 
		{
			shutdown(); 
		} 
	}	
    
    /**
     * Counts this server's saved favorites; a null cursor counts as 0.
     */
    private int countFavorites() 
    {
    	int count = 0;
    	Cursor cursor = DbManager.queryFavorites(serverInfo.rowId);
    	if (cursor != null) {
    		count = cursor.getCount();
    		cursor.close();
    	}
    	return count;
    }

	/**
	 * Lists the slot ids currently on screen. Grid view takes up to streamCount ids starting at
	 * the current index and stops at the camera count; single view gives one id. For example, 10
	 * cameras, current index 8 and streamCount 4 give the ids of slots 8 and 9 only.
	 */
	private int[] currentStreamIds() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		int[] indexes;
		if (livePlayerView.getStandAlong() < 0)
		{
	        for (int i = 0; i < streamCount; i++) {
	        	int idx = livePlayerView.getCurCamIndex() + i;
	        	if (idx >= livePlayerView.getCameraCount()) break;
	        	ids.add(livePlayerView.getSlotId(idx));
	        }
	        
	        int size = ids.size();
	        indexes = new int[size];
	        for (int i = 0; i < size; i++) {
	        	indexes[i] = ids.get(i);
	        }
		} else {
			indexes = new int[1];
			int curCamIndex = livePlayerView.getCurCamIndex();
			int cameraId = livePlayerView.getSlotId(curCamIndex);
			indexes[0] = cameraId;
		}
        return indexes;
	}
}
