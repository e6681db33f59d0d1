package com.samsung.techwin.network;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import com.samsung.techwin.sdk.connection.CameraEntry;
import com.samsung.techwin.sdk.network.SessionListener;

/**
 * Sends the requests of one screen and hands each answer back to its listener on the UI thread.
 * Server requests go through WebController; the answers come back here by request id.
 */
public class CameraCommandSender {
    private static final SparseArray<CameraCommandSender> pending = new SparseArray<CameraCommandSender>();
    private static int lastRequestId = 0;
    private static Context sessionContext;
    private static SessionListener sessionListener;

    private static final Handler dispatcher = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 3001 && msg.what != 3010)
                return;
            CameraCommandSender sender;
            synchronized (pending) {
                sender = pending.get(msg.arg1);
                pending.remove(msg.arg1);
            }
            if (sender != null && sender.listener != null)
                sender.listener.onHttpResult(msg.arg1, msg.arg2, (ApiResult) msg.obj);
        }
    };

    private final CameraEventListener listener;
    private Context context;
    private CameraEntry entry;

    public CameraCommandSender(CameraEventListener listener, Object parameters) {
        this.listener = listener;
    }

    /** The session keep-alive broadcasts reach the listener while it is registered. */
    public static void register(Context context, SessionListener listener) {
        unregister();
        sessionContext = context;
        sessionListener = listener;
        sessionContext.registerReceiver(listener, new IntentFilter("ssm.session.request"));
    }

    public static void unregister() {
        if (sessionListener != null) {
            sessionContext.unregisterReceiver(sessionListener);
            sessionListener = null;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setEntry(CameraEntry entry) {
        this.entry = entry;
    }

    /** The app passes no parameters; requests take their settings from the entry. */
    public void setParameters(Object parameters) {
    }

    private int nextRequestId() {
        synchronized (pending) {
            lastRequestId++;
            pending.put(lastRequestId, this);
            return lastRequestId;
        }
    }

    private int prepare() {
        WebController.setHandler(dispatcher);
        return nextRequestId();
    }

    /** Opens a session (5013) on the given server. */
    public int send(CameraEntry entry) {
        this.entry = entry;
        return start(this.listener);
    }

    /** Opens a session (5013) on the entry set before. */
    public int start(CameraEventListener listener) {
        int requestId = prepare();
        WebController.setSession(this.entry);
        WebController.initSession(this.context != null ? this.context : sessionContext, requestId);
        return requestId;
    }

    /** Closes the session (5014). */
    public int send() {
        int requestId = prepare();
        WebController.launchLogout(requestId);
        return requestId;
    }

    public int cancel() {
        return send();
    }

    public int requestConfirm() {
        return send();
    }

    /** Keeps the session alive (5017); the answer is reported under 3010. */
    public int sendKeepAlive() {
        int requestId = prepare();
        WebController.launchPut(requestId, 5017);
        return requestId;
    }

    /** 5018: the user groups of the logged-in user. */
    public int requestUserGroups() {
        int requestId = prepare();
        WebController.launchUserGroups(requestId);
        return requestId;
    }

    /** 5019: the sites and cameras mapped to the user group. */
    public int requestSiteMappings(int userGroupUid) {
        int requestId = prepare();
        WebController.launchSiteMappings(requestId, userGroupUid);
        return requestId;
    }

    /** 5021: the site list. */
    public int requestSiteList(int userGroupUid) {
        int requestId = prepare();
        WebController.launchSites(requestId, userGroupUid);
        return requestId;
    }

    /** 5021 before the login has a user group: the site list that names a new server. */
    public int requestSiteInfo() {
        return requestSiteList(-1);
    }

    /** 5022: the layouts mapped to the user group. */
    public int requestLayoutMappings(int userGroupUid) {
        int requestId = prepare();
        WebController.launchLayoutMappings(requestId, userGroupUid);
        return requestId;
    }

    /** 5023: the layout list. */
    public int requestLayoutList() {
        int requestId = prepare();
        WebController.launchLayouts(requestId);
        return requestId;
    }

    /** 5020: the media gateways. */
    public int requestMediaGateways(int userGroupUid) {
        int requestId = prepare();
        WebController.launchMediaGateways(requestId, userGroupUid);
        return requestId;
    }

    /** 5016: the devices and their cameras. */
    public int requestDeviceList(final int userGroupUid) {
        final int requestId = prepare();
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebController.sendGet(requestId, "/V1/Devices?UserGroupUID=" + userGroupUid, 5016);
            }
        }).start();
        return requestId;
    }

    /**
     * Asks a camera gateway's CGI on a thread of its own; the parsed answer reaches the listener
     * under the request code, like a server answer.
     */
    private int queryCamera(final CameraEntry camera, final String query, final int requestCode) {
        final int requestId = nextRequestId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult result = new HttpController().query(camera, query);
                int code = (result == null) ? -1000000 : result.code;
                Object data = null;
                if (code == 0) {
                    try {
                        data = parseCgi(requestCode, result.body);
                    } catch (Exception e) {
                        code = -1000000;
                    }
                }
                ApiResult response = new ApiResult();
                response.setRequestCode(requestCode);
                response.setData(data);
                response.setRawString(result == null ? null : result.body);
                response.setHasData(data != null);
                dispatcher.obtainMessage(3001, requestId, code, response).sendToTarget();
            }
        }).start();
        return requestId;
    }

    private static Object parseCgi(int requestCode, String body) {
        switch (requestCode) {
        case 5000:
            return CgiParser.parseDeviceInfo(body);
        case 5001:
            return CgiParser.parseChannelSettings(body);
        case 5002:
            return CgiParser.parseChannelList(body);
        case 5003:
            return CgiParser.parseCalendarInfo(body);
        case 5004:
            return CgiParser.parseIntGroups(body);
        case 9008:
            return CgiParser.parseTimeLineList(body);
        case 9009:
            return CgiParser.parseRecordTimeLineList(body);
        default:
            return null;
        }
    }

    /** 5000: the recorder's device info and its cameras (-1: all of them). */
    public int sendCameraRequest(CameraEntry camera, int deviceUid, int cameraUid) {
        return queryCamera(camera, "/cgi-bin/deviceinfo.cgi?deviceuid=" + deviceUid + "&cameraid=" + cameraUid, 5000);
    }

    /** 5000 for one camera of a recorder: its DST settings, speeds, PTZ and status. */
    public int requestCameraInfo(CameraEntry camera, int deviceUid, int cameraUid) {
        return sendCameraRequest(camera, deviceUid, cameraUid);
    }

    /** 5001: codec, resolution and audio of a camera's channel. */
    public int requestChannelSettings(CameraEntry camera, int deviceUid, int cameraUid, int channel) {
        return queryCamera(camera, "/cgi-bin/channelsettings.cgi?deviceuid=" + deviceUid + "&cameraid=" + cameraUid + "&channel=" + channel, 5001);
    }

    /** 5002: the presets of a PTZ channel. */
    public int requestPresets(CameraEntry camera, int channel) {
        return queryCamera(camera, "/cgi-bin/presets.cgi?channel=" + channel, 5002);
    }

    /** 5003: the recorded days of a month (1-12). */
    public int requestCalendar(CameraEntry camera, int deviceUid, int cameraUid, int year, int month) {
        return queryCamera(camera, "/cgi-bin/calendar.cgi?deviceuid=" + deviceUid + "&cameraid=" + cameraUid + "&year=" + year
                + "&month=" + month, 5003);
    }

    /** 5004: the overlapped recordings of a day, such as the hour repeated when DST ends. */
    public int requestOverlaps(CameraEntry camera, int deviceUid, GregorianCalendar day) {
        String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
        return queryCamera(camera, "/cgi-bin/overlaps.cgi?deviceuid=" + deviceUid + "&date=" + date, 5004);
    }

    /**
     * 9008: the records of a time window with their types; 9009: the recorded spans only. Times
     * are "HHmmss", with "z" for a time in DST.
     */
    public int requestTimeLine(CameraEntry camera, int requestCode, int deviceUid, int cameraUid, String date, String begin,
            String end, int mask) {
        return queryCamera(camera, "/cgi-bin/timeline.cgi?type=" + requestCode + "&deviceuid=" + deviceUid + "&cameraid=" + cameraUid
                + "&date=" + date + "&begin=" + begin + "&end=" + end + "&mask=" + mask, requestCode);
    }

    /** 9000-9003: pan left and right, tilt up and down. */
    public int sendPanTiltCommand(CameraEntry camera, int command, int channel) {
        return sendPtz(camera, command, channel);
    }

    /** 9004, 9005: zoom in and out. */
    public int sendZoomCommand(CameraEntry camera, int command, int channel) {
        return sendPtz(camera, command, channel);
    }

    /** 9006, 9007: focus near and far. */
    public int sendFocusCommand(CameraEntry camera, int command, int channel) {
        return sendPtz(camera, command, channel);
    }

    private int sendPtz(CameraEntry camera, int command, int channel) {
        return queryCamera(camera, "/cgi-bin/ptz.cgi?channel=" + channel + "&command=" + command, command);
    }

    /** Moves a PTZ camera to one of its presets. */
    public int sendPresetCommand(CameraEntry camera, int cameraUid, int channel, int preset) {
        return queryCamera(camera, "/cgi-bin/ptz.cgi?cameraid=" + cameraUid + "&channel=" + channel + "&preset=" + preset, 9010);
    }
}
