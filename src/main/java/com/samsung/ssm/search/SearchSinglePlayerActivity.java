/*
 * Plays back a recorded time range from one camera in a single-slot player view, with play, pause,
 * speed, flip, seek and bookmark controls. The intent extras supply the device and camera ids, a
 * start time in milliseconds, start and end time strings, and an overlap value. onResume parses
 * those strings, gives the view its search range, builds the speed list from the camera's scales
 * and posts a starter. Position reports go to updatePlayPosition, which moves the seek bar or
 * switches to the ended state. Shared flags (paused, ended, seeking, controlsEnabled,
 * noRecordPeriod, closing) decide in updateButtons which controls are enabled. Closing runs
 * through closePlayer, and onPause tears down the receiver, wake lock and player through
 * shutdownProgress.
 */
package com.samsung.ssm.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.ssm.R;
import com.samsung.ssm.TheApp;
import com.samsung.ssm.common.NetworkReceiver;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.login.ServerInfo;
import com.samsung.ssm.util.Tools;
import com.samsung.techwin.sdk.data.CameraChannel;
import com.samsung.techwin.profile.Camera;
import com.samsung.techwin.profile.Device;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The activity is itself the listener for its buttons, touches and seek bar (set in initViews) and
 * for cancelling the dialog built in showMessage.
 */
public class SearchSinglePlayerActivity extends Activity implements DialogInterface.OnCancelListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
	
  private int deviceUid;
  private int cameraUid;
	/**
	 * Epoch milliseconds from the "Time" extra; formatTime and saveBookmark add offsets in seconds
	 * to it.
	 */
	private long startTime;
	/**
	 * Parsed with the pattern yyyyMMdd'T'HHmmss; a "Z" in it is passed to setSearchRange and
	 * stored as "Z" with each bookmark.
	 */
	private String startTimeText;
	private String endTimeText;
	/**
	 * Passed unchanged to the search range and to each saved bookmark.
	 */
	private int overlap;
	
	private static final String TAG = "SearchSinglePlayerActivity";
	
	SearchSinglePlayerView playerView;
	
	private RelativeLayout headerLayout;
	private TextView titleView;
	private Button playButton, bookmarkButton;
	Button pauseButton, ffButton, flipButton;
	TextView speedTextView;
	private TextView playTimeView;
	
	SeekBar seekBar;
	
  private RelativeLayout speedLayout;
	private ListView speedListView;
	private ScaleListAdapter speedAdapter;
	
	private RelativeLayout bottomLayout;
	
	private ProgressDialog progressDialog = null;
	
	/**
	 * Seek bar maximum in seconds; the default 3600 is one hour, and onResume shortens it when the
	 * range starts in hour 23.
	 */
	private int maxPlayTime = 3600;
	/**
	 * Set when the seek bar is released at or past the recorded end; it keeps Play disabled and
	 * makes onResume start from the beginning instead of seeking.
	 */
	private boolean noRecordPeriod = false;
	/**
	 * Holds the single camera handed to playerView.init.
	 */
	private ArrayList cameras = new ArrayList();
	
	private Toast toast;
	
	private PowerManager.WakeLock wakeLock = null;
	
	/**
	 * Flipped by taps that reach onTouchEvent; back press and onPause force it to false.
	 */
	boolean controlsVisible = false;
	boolean stopped = false;
	/**
	 * Guards closePlayer so the close path runs once; while it is set, back presses are ignored
	 * and onPause skips shutdownProgress.
	 */
	private boolean closing = false;
	/**
	 * Reset to x1 and the first list entry by Play and by every resume.
	 */
	int playSpeed = 1;
	int speedIndex = 0;
  private boolean flipped = false;
  /**
   * Frame copied when the add-bookmark dialog is built; saveBookmark scales it into the thumbnail.
   */
  private Bitmap snapshot = null;
	/**
	 * Seconds from the start of the range; taken from the seek bar on release and reset to 0 on
	 * replay.
	 */
	double playPosition = 0;
	/**
	 * Seconds after startTime at which saveBookmark stamps the bookmark.
	 */
	double bookmarkOffset = 0;
  boolean paused = false;  // true while paused, false while playing
  /**
   * Set by updatePlayPosition when the position reaches maxPlayTime or the recorded end.
   */
  private boolean ended = false;
  /**
   * Cleared by Play, Pause and resume; updateButtons enables play, pause, seek, speed and flip
   * only while it is true.
   */
  boolean controlsEnabled = true;
  boolean speedChangePending = false;
  int previousSpeed = 0;
  int previousSpeedIndex = 0;
  boolean seeking = false;  // true after the seek bar was touched
	SparseArray cameraChannels = new SparseArray();
	
	/**
	 * Created lazily and registered on each resume; setEndPlayback and shutdownProgress unregister
	 * it and set it to null, so the next resume builds a new one.
	 */
	private NetworkReceiver networkReceiver = null;
	private IntentFilter intentFilter = null;
	
	/**
	 * Shared buffer for formatTime, which empties it before every format.
	 */
	private StringBuilder timeBuilder = new StringBuilder();
	private Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
	
	int deleteMode = 0;
	private String title = "";
	ServerInfo serverInfo;
	
	// player handler
	Handler handler = new PlayerHandler(this);
	
	/**
	 * The first back press hides visible controls; a back press with controls hidden closes the
	 * player.
	 */
	@Override
	public void onBackPressed() {
		
		Log.d(TAG, "##### onBackPressed #####");
		
		if(!closing) {
			if(controlsVisible) {
				controlsVisible = false;
				setControlsVisible(controlsVisible);
			} else {
				stopped = true;
				closePlayer();
			}
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the message from showMessage, for example with back, closes the player.
		closePlayer();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.Play_Button:
				// Replay after the end: flip, seek bar, label, end flags and position are reset,
				// then onResume is called directly so its !ended branch registers the receiver,
				// takes the wake lock and rebuilds the range from position 0.
				if(ended) {
					flipped = false;
					playerView.setFlipped(flipped);
					seekBar.setProgress(0);
					playTimeView.setText(formatTime(0));
					
					playerView.setEndPlayback(false);
					playerView.setConnecting(false);
					playPosition = 0;
					ended = false;
						
					onResume();
					
				} else {
					// Resuming from pause restarts at the stored playPosition at x1; clearing
					// seeking lets the bookmark button enable again, and white replaces the blue
					// shown while dragging.
					paused = false;
					seeking = false;
					playTimeView.setTextColor(Color.WHITE);
					
          playerView.setVideoLossCheck(true, 60.0F);
					
					playSpeed = 1;
					speedIndex = 0;
					speedTextView.setText(String.format("x%d", playSpeed));
					
          playerView.play(0, playPosition, playSpeed);
          
          Log.i(TAG, "PlayButton onClick : " + playPosition + ", " + playSpeed);

					pauseButton.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.INVISIBLE);
					
					// After the request every control stays disabled; updateButtons only turns
					// them back on once controlsEnabled is true again.
					controlsEnabled = false;
					
					pauseButton.setEnabled(false);
					seekBar.setEnabled(false);
					ffButton.setEnabled(false);
					setSpeedListVisible(false);
					speedTextView.setEnabled(false);
					flipButton.setEnabled(false);
				}
				break;
			case R.id.Pause_Button:
			  
			  // Pause keeps the seek bar enabled so the user can drag while paused.
			  playerView.pausePlayback(0);
				
				paused = true;
				
				pauseButton.setVisibility(View.INVISIBLE);
				playButton.setVisibility(View.VISIBLE);
				
				controlsEnabled = false;
				
				playButton.setEnabled(false);
				ffButton.setEnabled(false);
				setSpeedListVisible(false);
				speedTextView.setEnabled(false);
				flipButton.setEnabled(false);
				
				break;
			case R.id.FF_Button:
				// setSpeedListVisible shows the list only when it is hidden, so a second press
				// closes it.
				setSpeedListVisible(true);
				break;
      case R.id.Flip_Button:
        flipped = !flipped;
        playerView.setFlipped(flipped);
        setSpeedListVisible(false);
        break;
			case R.id.Bookmark_Button:
			  
			  // Pauses through the same steps as the Pause button, so playback stays paused while
			  // the bookmark dialog is open; the dialog copies the frame when it is built.
			  if (!paused) {
			    
			    playerView.pausePlayback(0);
			    
			    paused = true;
			    
			    pauseButton.setVisibility(View.INVISIBLE);
			    playButton.setVisibility(View.VISIBLE);

			    controlsEnabled = false;

			    playButton.setEnabled(false);
			    ffButton.setEnabled(false);
			    setSpeedListVisible(false);
			    speedTextView.setEnabled(false);
			    flipButton.setEnabled(false);
				}
			  
				checkBookmarkLimit();
				break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Margins are adjusted before the superclass handles the change.
		onOrientationChanged(newConfig.orientation);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  
		super.onCreate(savedInstanceState);
		
		// Returns before setContentView when not logged in, so no views, player or wake lock are
		// created before finish.
		if (!LoginInfo.isLoggedIn()) {
		  Log.e(TAG, "[onCreate] LoginInfo not Init. fisish Activity!");
		  finish();
		  return;
		}
		
    setContentView(R.layout.search_single_player);
		
		Log.d(TAG, "##### onCreate #####");
		
    // Raised for the whole activity thread; onDestroy sets it back to the default.
    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
		
		Intent intent = getIntent();
		if(intent != null) {
			
			// Missing extras give 0 for numbers and null for the time strings.
			deviceUid = intent.getIntExtra("deviceUid", 0);
			
			cameraUid = intent.getIntExtra("cameraUid", 0);
      
			startTime = intent.getLongExtra("Time", 0);
			
			startTimeText = intent.getStringExtra("StartTime");
      
			endTimeText = intent.getStringExtra("EndTime");
			
			overlap = intent.getIntExtra("Overlap", 0);
      
			// try loading camera information
			Device device = LoginInfo.getDevice(deviceUid);
			Camera camera = LoginInfo.getCamera(deviceUid, cameraUid);
			cameras.add(camera);
			// The device name becomes the header title and the player label.
			title = device.getName();
		}
		
		serverInfo = LoginInfo.getServerInfo();

		// create power manager and wake lock to keep the screen on during playback
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "SSM");
		// Play after the end resumes again: one release must undo every acquire.
		wakeLock.setReferenceCounted(false);
		
		// media volume control stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// init views
		initViews();
		// Controls start hidden, which also shows the slot's name and overlay.
		setControlsVisible(controlsVisible);
		
		// Uses the system configuration's orientation at creation time to set the play-time
		// margins.
		onOrientationChanged(Resources.getSystem().getConfiguration().orientation);
	}
	
	/**
	 * Dialog ids: 0 bookmark limit reached, 1 add bookmark, 2 closing progress, 3 network lost.
	 * Each is built once by showDialog and cached until removeDialog, which onPause calls for all
	 * four.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch(id) {
			case 0:
				// The title is filled in with 100, the same limit that checkBookmarkLimit tests.
				String[] itemArray = getResources().getStringArray(R.array.Bookmark_Delete);
				
				dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.No_Add_More_Bookmark, 100))
					.setSingleChoiceItems(itemArray, 0, new ChoiceListener(this))
					.setPositiveButton(R.string.OK, new RecordToggleListener(this))
					.setNegativeButton(R.string.Cancel, null)
					.create();
				break;
			case 1:
        // The frame is captured only when the dialog is built, not in onPrepareDialog.
        snapshot = playerView.copyFrame(0);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View layout = LayoutInflater.from(this).inflate(R.layout.bookmark_add, null);
				
				EditText memoView = (EditText)layout.findViewById(R.id.Memo_EditText);
				
				builder.setView(layout);
				builder.setTitle(R.string.Add_Bookmark_List);
				builder.setPositiveButton(R.string.OK, new InputConfirmListener(this, memoView));
				builder.setNegativeButton(R.string.Cancel, null);

				dialog = builder.create();
				// Opens the keyboard together with the memo field.
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				
				break;
			case 2:
				// The progress dialog object is reused; it cannot be cancelled, so back cannot
				// interrupt the close.
				if(progressDialog == null) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setCancelable(false);
				}
				
				progressDialog.setMessage(getText(R.string.Closing));
				dialog = progressDialog;
				break;
			case 3:
				// Cannot be dismissed with back; OK runs CancelListener.
				dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(R.string.Network_Disconnected_try_again)
					.setCancelable(false)
					.setPositiveButton(R.string.OK, new CancelListener(this))
					.create();
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}

		return dialog;
	}
	
	@Override
	protected void onDestroy() {
	  
		super.onDestroy();
		Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
	}

	@Override
	protected void onPause() {
  
		// All cached dialogs are removed so none survives the pause; the player is shut down
		// unless a close is already under way.
		super.onPause();
		Log.d(TAG, "##### onPause #####");
		
		stopped = true;
		removeDialog(3);  // network error
		removeDialog(1);  // bookmark add
		removeDialog(0);  // bookmark error
		removeDialog(2);  // stop progress
		
    controlsVisible = false;
    setControlsVisible(controlsVisible);
		
		if(!closing)
			shutdownProgress();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	
		switch (id) {
			case 1:
				// Dialog 1 is cached, so the memo from the previous bookmark is cleared each time
				// it is shown again.
				EditText editText = (EditText)dialog.findViewById(R.id.Memo_EditText);
				if(editText != null)
					editText.setText("");
				break;
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Only user drags change the label; setProgress from updatePlayPosition does not recolor
		// it. The blue color marks a position not yet played.
		if(fromUser) {
			playTimeView.setTextColor(Color.rgb(100, 200, 255));
			playTimeView.setText(formatTime(progress));
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Called on every resume, including after the end; the rest of the setup runs only while
		// not ended.
		playerView.startPlayback();
		
		if(!ended) {
			
			// handle resuming from pause
  		stopped = false;
  		closing = false;
  		controlsEnabled = false;
  		
  		if(networkReceiver == null) {
  			networkReceiver = new NetworkReceiver();
  			networkReceiver.setTarget(handler, 24);
  		}
  
  		if(intentFilter == null) {
  			intentFilter = new IntentFilter();
  			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
  		}

  		// Registered on every resume; the lazy creation above pairs with the null reset on
  		// unregister.
  		registerReceiver(networkReceiver, intentFilter);
  
  		if(wakeLock != null)
  			wakeLock.acquire();
  
  		// A paused player keeps the Play button showing after resume.
  		if(!paused) {
  			pauseButton.setVisibility(View.VISIBLE);
  			playButton.setVisibility(View.INVISIBLE);
  		}
  		
      playSpeed = 1;
      speedIndex = 0;
      speedTextView.setText(String.format("x%d", playSpeed));
  		
  		GregorianCalendar startCalendar = new GregorianCalendar();
  		GregorianCalendar endCalendar = new GregorianCalendar();
  		GregorianCalendar seekCalendar = null;
  		
      // A parse failure is caught silently: the calendars keep the time they already hold (the
      // current time if not yet set) and setSearchRange still runs.
      try {
        // DateFormat.parse reads from the start of the text, so a trailing "Z" does not stop
        // parsing.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        startCalendar.setTime(dateformat.parse(startTimeText));
        
        // Example: start 10:00:00 with playPosition 125 gives a seek time of 10:02:05; a null seek
        // calendar means playing from the start.
        if (playPosition != 0 && !noRecordPeriod) {
          seekCalendar = new GregorianCalendar();
          seekCalendar.setTime(startCalendar.getTime());
          seekCalendar.add(Calendar.SECOND, (int) playPosition);
        } else {
          seekCalendar = null;
        }
        
        endCalendar.setTime(dateformat.parse(endTimeText));
        
        // A range starting in hour 23 is cut off at 23:59:59; for example, a start of 23:15:00
        // gives maxPlayTime 2699.
        if (startCalendar.get(Calendar.HOUR_OF_DAY) == 23) {
          
          GregorianCalendar temp = new GregorianCalendar();
          temp.setTimeInMillis(startCalendar.getTimeInMillis());
          temp.set(Calendar.HOUR_OF_DAY, 23);
          temp.set(Calendar.MINUTE, 59);
          temp.set(Calendar.SECOND, 59);
          temp.set(Calendar.MILLISECOND, 0);
          maxPlayTime = (int) ((temp.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000L);
          seekBar.setMax(maxPlayTime);
        }
        
        // Full range length in seconds; for example, 10:00:00 to 11:00:00 gives 3600.
        playerView.setMaxTime((int) ((endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000L));
        
      } catch (Exception e) {
      }
      
			// resume search range
      playerView.setSearchRange(startCalendar, seekCalendar, endCalendar, startTimeText.contains("Z"), overlap, playSpeed);
			
			// setup scale adapter
			int[] scales;
        // Without a config entry for the camera only x1 is offered.
        CameraChannel cVideoEntry = LoginInfo.getConfigEntry(cameraUid);
        if (cVideoEntry != null) {
          scales = cVideoEntry.getScales();
  			} else {
  			  scales = new int[] {1};
  			}
			// The last scale is taken as the largest. Example: scales {1, 2, 4, 8, 16} give max 8
			// and the list {1, 2, 4, 8}; zero and negative scales are dropped.
			int max = scales[scales.length - 1];
      if (max > 8) {  // at most x8
        max = 8;
      }
			ArrayList<Integer> list = new ArrayList<Integer>();
			for (int scale : scales) {
			  if (scale > 0 && scale <= max)
			    list.add(scale);
			}
			// The adapter is rebuilt on each resume from the current scales.
			speedAdapter = new ScaleListAdapter(this, this, list);
			speedListView.setAdapter(speedAdapter);
			
			// start playback
			playerView.post(new PlayerViewStarter(this));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	
		seeking = true;
		
		// Bookmarking stays disabled until Play clears seeking.
		bookmarkButton.setEnabled(false);
		
		// A drag on a playing slot pauses through the normal Pause path, unless the slot is
		// already paused.
		int id = playerView.getSlotId(0);
		if(playerView.isSlotPlaying(id) && !playerView.isSlotPaused(id)) {
			onClick(pauseButton);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Only records the new position; the player seeks to it when Play is pressed.
		playPosition = seekBar.getProgress();
		
		// Example: a range of 10:00:00 to 10:30:00 released at 1800 gives 10:30:00, which is not
		// before the end, so Play stays disabled.
		if(isNoRecordPeriod()) {
			showToast(R.string.No_Record_Period);
			playButton.setEnabled(false);
			noRecordPeriod = true;
		} else {
			playButton.setEnabled(true);
			noRecordPeriod = false;
		}

		updateButtons(controlsVisible);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// On press, other controls are disabled at once while Play or Pause is held; once the
		// finger moves off and the button is no longer pressed, updateButtons restores their
		// state.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			switch(v.getId()) {
				case R.id.Pause_Button:
					pauseButton.setPressed(true);
					ffButton.setEnabled(false);
					setSpeedListVisible(false);
					speedTextView.setEnabled(false);
					flipButton.setEnabled(false);
					break;
				case R.id.Play_Button:
					playButton.setPressed(true);
					ffButton.setEnabled(false);
					setSpeedListVisible(false);
					seekBar.setEnabled(false);
					speedTextView.setEnabled(false);
					flipButton.setEnabled(false);
					break;
			}
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			
			if(!v.isPressed()) {
				updateButtons(controlsVisible);
			}
		}
		// Returning false lets the button still receive its click.
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Only taps not taken by a child view arrive here and toggle the controls.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			controlsVisible = !controlsVisible;
			setControlsVisible(controlsVisible);
		}
		return super.onTouchEvent(event);
	}
	
	private void initViews() {

	  headerLayout = (RelativeLayout)findViewById(R.id.Header_RelativeLayout);
	  titleView = (TextView)findViewById(R.id.Title_TextView);
		// title was set from the device name in onCreate, which must run before initViews.
		titleView.setText(title);
		
		playerView = (SearchSinglePlayerView)findViewById(R.id.SearchSinglePlayer);
		// The player is set up with one slot; every slot query in this activity uses index 0.
		playerView.init(1, serverInfo, cameras, handler, title);
		playerView.setCameraIndex(cameraUid);
		playerView.setStartTime(startTime);
		
		playTimeView = (TextView)findViewById(R.id.PlayTime_TextView);
		seekBar = (SeekBar)findViewById(R.id.Time_SeekBar);
		
		speedLayout = (RelativeLayout)findViewById(R.id.Speed_Change_RelativeLayout);
		speedListView = (ListView)findViewById(R.id.Speed_Change_ListView);
		
		playTimeView.setText(formatTime(0));

		// Starts at 3600; onResume may lower it.
		seekBar.setMax(maxPlayTime);
		seekBar.setOnSeekBarChangeListener(this);
		speedListView.setOnItemClickListener(new ScaleItemClickListener(this));
		
		bottomLayout = (RelativeLayout)findViewById(R.id.Bottom_RelativeLayout);
		playButton = (Button)findViewById(R.id.Play_Button);
		pauseButton = (Button)findViewById(R.id.Pause_Button);
		ffButton = (Button)findViewById(R.id.FF_Button);
		speedTextView = (TextView)findViewById(R.id.Speed_TextView);
		flipButton = (Button)findViewById(R.id.Flip_Button);
		bookmarkButton = (Button)findViewById(R.id.Bookmark_Button);
		
		playButton.setVisibility(View.INVISIBLE);
		
		pauseButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		ffButton.setOnClickListener(this);
	  flipButton.setOnClickListener(this);
	  bookmarkButton.setOnClickListener(this);
		
		// Only Play and Pause have cases in onTouch; touches on ffButton fall through unchanged.
		pauseButton.setOnTouchListener(this);
		playButton.setOnTouchListener(this);
		ffButton.setOnTouchListener(this);
	}
	
	void updatePlayPosition(double position) {
		
		// Example: with maxPlayTime 3600, position 3599.5 truncates to 3599 and updates; 3600 ends
		// playback.
		if(maxPlayTime > (int)position && !isNoRecordPeriod()) {
			String text = formatTime(position);
			playTimeView.setText(text);
			seekBar.setProgress((int)position);
		} else {
			showToast(R.string.End_Playback);
			// The player is released without full shutdown; the wake lock stays held until
			// shutdownProgress.
			playerView.setEndPlayback(true);
			setEndPlayback();
			ended = true;
			
			pauseButton.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.VISIBLE);
			
			playButton.setEnabled(true);
			pauseButton.setEnabled(false);
			ffButton.setEnabled(false);
			setSpeedListVisible(false);
			flipButton.setEnabled(false);
			speedTextView.setEnabled(false);
			seekBar.setEnabled(false);
			bookmarkButton.setEnabled(false);
		}
	}
	
	/**
	 * In landscape the time label sits 80 dp up while the bottom bar is shown and 10 dp otherwise;
	 * portrait always uses 80 dp.
	 */
	private void onOrientationChanged(int orientation) {

		RelativeLayout.LayoutParams params;
		
		switch(orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				Log.i(TAG, "<<<<< SCREEN_ORIENTATION_PORTRAIT >>>>>");
				params = (RelativeLayout.LayoutParams)playTimeView.getLayoutParams();
				params.setMargins(Tools.dpToPx(this, 10), 0, 0, Tools.dpToPx(this, 80));
				playTimeView.setLayoutParams(params);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				Log.i(TAG, "<<<<< SCREEN_ORIENTATION_LANDSCAPE >>>>>");
				
				params = (RelativeLayout.LayoutParams)playTimeView.getLayoutParams();
				if(bottomLayout.isShown())
					params.setMargins(Tools.dpToPx(this, 10), 0, 0, Tools.dpToPx(this, 80));
				else
					params.setMargins(Tools.dpToPx(this, 10), 0, 0, Tools.dpToPx(this, 10));
				playTimeView.setLayoutParams(params);
				break;
		}
	}
	
	void saveBookmark(String comment) {
	
		Bitmap bitmap;
		byte[] image;
		
		try {
		  
	    // A null snapshot throws here and ends in the catch, so the bookmark is only logged, never
	    // saved.
	    bitmap = Bitmap.createScaledBitmap(snapshot, 170, 130, true);
	    
		  ByteArrayOutputStream stream = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
	    image = stream.toByteArray();
			
			// Truncated to whole seconds: startTime 5000 with offset 12.75 gives 17750, the
			// remainder 750 is removed, leaving 17000.
			long timestamp = startTime + (long)(bookmarkOffset * 1000);
			
			long seconds = timestamp % 1000;
			timestamp -= seconds;
			
			String deviceName = LoginInfo.getDevice(deviceUid).getName();
			String cameraName = LoginInfo.getCamera(deviceUid, cameraUid).getName();
			int serverRowId = LoginInfo.getServerInfo().rowId;
			String dst = startTimeText.endsWith("Z") ? "Z" : "";
			
			DbManager.insertBookmark(serverRowId, image, deviceUid, deviceName, timestamp, comment, cameraUid, cameraName, overlap, dst);
			showToast(R.string.Added_Bookmark_List);
		} catch(Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}
	
	/**
	 * Camera names and overlays show only while the controls are hidden.
	 */
	private void setControlsVisible(boolean visible) {
		
		setHeaderFullscreen(visible);
		setPlaybackViewsVisible(visible);
		
		playerView.setAllNames(!visible);
		playerView.setAllOverlay(!visible);
	}
	
	/**
	 * Returns the wall-clock time of day at position seconds after startTime. Example: a start at
	 * 10:59:30 plus 45 gives 11:00:15; negative positions count as 0 and fractions are dropped.
	 */
	private String formatTime(double position) {
		
		if(position < 0) position = 0;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(startTime);
		calendar.add(java.util.Calendar.HOUR, (int)(position / 3600));
		calendar.add(java.util.Calendar.MINUTE, (int)((position / 60) % 60));
		calendar.add(java.util.Calendar.SECOND, (int)(position % 60));

		int hours = calendar.get(java.util.Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(java.util.Calendar.MINUTE);
		int seconds = calendar.get(java.util.Calendar.SECOND);
		
		timeBuilder.setLength(0);
		// format returns the formatter itself; toString yields the builder's current text.
		return timeFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
	}

	/**
	 * The closing dialog is shown on the UI thread, and FinishRunnable then runs on its own
	 * thread.
	 */
	final void closePlayer() {
	  
		if(!closing) {
		  
			closing = true;
			
			// show closing dialog
			showDialog(2);
			
			new Thread(new FinishRunnable(this)).start();
		}
	}

	void showMessage(int id) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(id);
		// OK runs SinglePlayerDialogListener; cancelling goes to onCancel, which closes the
		// player.
		builder.setPositiveButton(R.string.OK, new SinglePlayerDialogListener(this));
		builder.setOnCancelListener(this);
		builder.show();
	}
	
	private void setHeaderFullscreen(boolean visible) {
    
    // Built from the header's current params so its size is kept.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(headerLayout.getLayoutParams());
    
    // With controls shown the header sits below the status bar; hidden, it is pushed 100 px above
    // the top.
    if (visible) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      layoutParams.setMargins(0, TheApp.getStatusBarHeight(), 0, 0);
      headerLayout.setLayoutParams(layoutParams);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      layoutParams.setMargins(0, -100, 0, 0);
      headerLayout.setLayoutParams(layoutParams);
    }
	}
	
	final void shutdownProgress() {
	
	  // Each step checks first, so repeated calls do not unregister or release twice.
	  stopped = true;

		if(networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
		
		if(wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		
		playerView.release(true);
		
		Log.d(TAG, "[shutdownProgress] done");
	}

	private void showToast(int id) {
	  
		// One Toast is reused, so a new message replaces the current one instead of queuing.
		if(toast == null)
			toast = Toast.makeText(this, id, Toast.LENGTH_SHORT);
		else
			toast.setText(id);
		toast.show();
	}
	
	private void setPlaybackViewsVisible(boolean visible) {
	  
		// The time label stays visible in both states; only its landscape margin changes to clear
		// the bottom bar.
		if(visible) {
			headerLayout.setVisibility(View.VISIBLE);
			playTimeView.setVisibility(View.VISIBLE);
			seekBar.setVisibility(View.VISIBLE);
			updateButtons(visible);
			bottomLayout.setVisibility(View.VISIBLE);
			
			if(Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				RelativeLayout.LayoutParams params;
				params = (RelativeLayout.LayoutParams)playTimeView.getLayoutParams();
				params.setMargins(Tools.dpToPx(this, 10), 0, 0, Tools.dpToPx(this, 80));
				playTimeView.setLayoutParams(params);
			}
		} else {
			headerLayout.setVisibility(View.INVISIBLE);
			seekBar.setVisibility(View.INVISIBLE);
			
			setSpeedListVisible(false);
			
			bottomLayout.setVisibility(View.INVISIBLE);
			
			if(Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				RelativeLayout.LayoutParams params;
				params = (RelativeLayout.LayoutParams)playTimeView.getLayoutParams();
				params.setMargins(Tools.dpToPx(this, 10), 0, 0, Tools.dpToPx(this, 10));
				playTimeView.setLayoutParams(params);
			}
		}
	}
	
	/**
	 * Stops network tracking and releases the player with false, unlike release(true) in
	 * shutdownProgress.
	 */
	private void setEndPlayback() {

		Log.d(TAG, "[setEndPlayback] timeStamp : " + playPosition);
		
		if(networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}

		playerView.release(false);
	}
	
	final void updateButtons(boolean visible) {

    // Does nothing once playPosition is past maxPlayTime.
    if (maxPlayTime >= (int)playPosition) {
      boolean play = playerView.isSlotPlaying(playerView.getSlotId(0));
      boolean slotPaused = playerView.isSlotPaused(playerView.getSlotId(0));
      
      // Play also needs a position inside the recording; the seek bar stays off after the end.
      playButton.setEnabled(play && controlsEnabled && !noRecordPeriod);
      pauseButton.setEnabled(play && controlsEnabled);
      seekBar.setEnabled(play && controlsEnabled && !ended);
      // Speed and flip controls are disabled whenever slot 0 is paused, even while playing.
      ffButton.setEnabled(!slotPaused && play && controlsEnabled);
      if (slotPaused || !play || !controlsEnabled)
        setSpeedListVisible(false);
      speedTextView.setEnabled(!slotPaused && play && controlsEnabled);
      flipButton.setEnabled(!slotPaused && play && controlsEnabled);
      // Bookmarking ignores controlsEnabled but is blocked while dragging and after the end.
      bookmarkButton.setEnabled(play && !seeking && !ended);
    }
	}
	
	private void checkBookmarkLimit() {

		// Counts the bookmarks stored for the current server; 100 or more opens the limit dialog,
		// and a null result opens nothing.
		ArrayList array = DbManager.queryBookmarks(serverInfo.rowId);
		if(array != null) {
			if(array.size() >= 100)
				showDialog(0);
			else
				showDialog(1);
		}
	}
	
	final void setSpeedListVisible(boolean visible) {
	  
		// Any call that does not find the list hidden hides it, including a show request while it
		// is already open.
		if(visible && speedLayout.getVisibility() == View.GONE) {
			speedLayout.setVisibility(View.VISIBLE);
			speedAdapter.notifyDataSetChanged();
			speedListView.setSelection(speedIndex);
			speedListView.invalidate();
		} else
			speedLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Tells whether the start time plus playPosition reaches the end time; parse errors are logged
	 * and give false.
	 */
	private boolean isNoRecordPeriod() {
		GregorianCalendar startCalendar;
		GregorianCalendar endCalendar;
		boolean result = false;

		try {
			startCalendar = new GregorianCalendar();
			endCalendar = new GregorianCalendar();
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
			startCalendar.setTime(dateformat.parse(startTimeText));
			startCalendar.add(Calendar.SECOND, (int)playPosition);
			
			endCalendar.setTime(dateformat.parse(endTimeText));

			// the play position has reached the end of the record
			if(startCalendar.compareTo(endCalendar) >= 0)
				result = true;
		} catch(Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
		return result;
	}
}
