/*
 * Drives the login as a chain of asynchronous requests sent through a CameraCommandSender that
 * calls back into this singleton. onHttpResult picks a handler by the answer's request type; most
 * handlers store their result in LoginInfo and send the next request. After the device list
 * arrives, each gateway profile is contacted one at a time, and when the last one answers the
 * login is marked done and the listener is told. init must run before connect, because the
 * handlers use the listener and context it sets. The last request id, error and response stay
 * readable through the getters.
 */
package com.samsung.ssm.login;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.samsung.techwin.network.CameraCommandSender;
import com.samsung.techwin.network.CameraEventListener;
import com.samsung.techwin.network.ApiResult;
import com.samsung.techwin.util.NetworkUtil;
import com.samsung.techwin.sdk.connection.CameraEntry;
import com.samsung.techwin.sdk.data.CameraInfo;
import com.samsung.techwin.sdk.data.site.SiteList;
import com.samsung.techwin.sdk.data.site.SiteTree;
import com.samsung.techwin.sdk.data.site.UserGroupList;
import com.samsung.techwin.config.LayoutList;
import com.samsung.techwin.device.Dimensions;
import com.samsung.techwin.profile.DeviceInfoList;
import com.samsung.techwin.profile.MediaGatewayList;
import com.samsung.techwin.profile.StreamProfile;

public class LoginManager implements CameraEventListener {
    /**
     * Created when the class loads and shared through getInstance.
     */
    private static final LoginManager instance = new LoginManager();

    /**
     * Set by init and used for Wi-Fi checks; applyCachedNames is skipped while it is null.
     */
    private Context context = null;

    private CameraCommandSender httpClient;

    private ServerInfo serverInfo;

    /**
     * Receives the final login result, the 5013 failures, logout results and unknown answers.
     */
    private CameraEventListener listener;

    /**
     * These three hold the last answer saved by saveResult. The 5014 handler reports errorCode as
     * the previous answer left it.
     */
    private int requestId;

    private int errorCode;

    private ApiResult response;

    /**
     * Gateway profiles from the gateway answer, contacted in key order.
     */
    private SparseArray<StreamProfile> cameraList;

    /**
     * Index of the next profile to send, so the profile awaiting an answer sits at currentIndex -
     * 1.
     */
    private int currentIndex;

    /**
     * Stays 0 when the gateway answer had no profile array, which makes the camera phase end at
     * once.
     */
    private int cameraCount;
    
    /**
     * Set by logout. When true, the next 5014 answer neither clears LoginInfo nor notifies the
     * listener, and the flag is then reset.
     */
    private boolean autoLogout = false;
    
    private LoginManager() {
        // The manager passes itself as the event listener, so every answer comes back to
        // onHttpResult.
        httpClient = new CameraCommandSender(this, null);
        currentIndex = 0;
        cameraCount = 0;
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Camera connections reuse the server credentials. Profiles with DDNS active connect by DDNS
     * id, and the rest by address and port.
     */
    private CameraEntry createCameraRequest(ServerInfo serverInfo, StreamProfile cameraInfo) {
        CameraEntry cameraServer = new CameraEntry();
        String id = serverInfo.id;
        String password = serverInfo.password;
        String host = cameraInfo.getAddress();
        int port = cameraInfo.getPort();
        String ddnsId = cameraInfo.getDdnsId();
        boolean ddnsActive = cameraInfo.isDdnsActive();

        if (ddnsActive) {
            cameraServer.setConnection(id, password, ddnsId);
        } else {
            cameraServer.setConnection(id, password, host, port);
        }
        return cameraServer;
    }

    /**
     * Builds the entry for the management server. An address type other than 0 or 1 returns the
     * entry with no connection set.
     */
    private CameraEntry createServerRequest(ServerInfo serverInfo) {
        CameraEntry cameraServer = new CameraEntry();
        int addressType = serverInfo.addressType;
        String serverName = serverInfo.host;
        int serverPort = serverInfo.port;
        String serverId = serverInfo.ddnsId;
        String id = serverInfo.id;
        String password = serverInfo.password;
        // 0: host and port, 1: DDNS id
        if (addressType == 0) {
            cameraServer.setConnection(id, password, serverName, serverPort);
        } else if (addressType == 1) {
            cameraServer.setConnection(id, password, serverId);
        }
        return cameraServer;
    }

    private void saveResult(int requestId, int errorCode, ApiResult response) {
        this.requestId = requestId;
        this.errorCode = errorCode;
        this.response = response;
    }

    /**
     * Sends the request for the profile at currentIndex and advances the cursor. It returns false
     * once every profile is sent or the profile there is null, and callers treat false as the end
     * of the camera phase. Example: with 3 profiles, successive calls send indexes 0, 1 and 2, and
     * the fourth returns false.
     */
    private boolean sendNextCamera() {
        if (currentIndex < cameraCount) {
            StreamProfile cameraInfo = cameraList.valueAt(currentIndex);
            if (cameraInfo == null) {
                return false;
            }
            CameraEntry cameraServer = createCameraRequest(serverInfo, cameraInfo);
            httpClient.setEntry(cameraServer);
            httpClient.sendCameraRequest(cameraServer, -1, -1);
            currentIndex++;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onHttpResult(int requestId, int error, ApiResult response) {
        // The switch uses the response's own request type, not the request id. With no
        // response it stays -1 and lands in default, which logs out.
        int requestType = -1;
        if (response != null) {
            requestType = response.getRequestType();
            Log.i("LoginManager", "[onHttpResult] requestType : " + requestType + ", errorCode : " + error);
        } else {
            Log.i("LoginManager", "[onHttpResult] response is Null");
        }
        // The other handlers consume, in order, the user detail (5013), user groups (5018), site
        // tree (5019), site list (5021), layout tree (5022), layout list (5023), gateways (5020)
        // and device list (5016), and each one sends the next request. A failure cancels the
        // sender and saves the error, using -1000000 when the result is missing.
        switch (requestType) {
            case 5000:
                if (response != null) {
                    CameraInfo camInfo = (CameraInfo) response.getResult();
                    // apply the answer of the camera sent last, then send the next one.
                    // once none is left, the login is complete.
                    int index = currentIndex - 1;
                    StreamProfile cameraInfo = cameraList.valueAt(index);
                    // The profile's uid is the gateway uid that updateConfig compares with each
                    // device's parent uid.
                    int gatewayUid = cameraInfo.getUid();
                    LoginInfo.updateConfig(gatewayUid, camInfo);
                    // if connect failed and wifi network
                    if (error != 0) {
                        // fallback to name, once: a failure at the name itself goes on to the next camera
                        String cachedName = cameraInfo.getWanAddress();
                        if (NetworkUtil.isWifiConnected(this.context) && (cachedName.length() > 0)
                                && !cachedName.equals(cameraInfo.getAddress())) {
                            cameraInfo.setAddress(cachedName);
                            // we want the same camera, to retry
                            --currentIndex;
                        }
                    }
                    // Example: the camera at index 1 fails on Wi-Fi and has a different WAN
                    // address, so the cursor drops from 2 to 1; this call then resends index 1
                    // with the WAN address and moves the cursor back to 2.
                    boolean done = !sendNextCamera();
                    // On completion the cursor and the session error count are reset, the login is
                    // marked done, and the listener gets error 0.
                    if (done) {
                        currentIndex = 0;
                        SessionReceiver.resetErrorCount();
                        LoginInfo.setLoggedIn(true);
                        listener.onHttpResult(requestId, 0, response);
                    }
                } else {
                    httpClient.cancel();
                    error = -1000000;
                }
                // A failed camera does not stop the login: its error is saved and the next camera
                // is still sent.
                saveResult(requestId, error, response);
                break;
            case 5013:
                // Unlike the later steps, this step reports its failures to the listener right
                // away.
                if( error == 0 ) {
                    if( response != null ) {
                        Dimensions userDetail = (Dimensions) response.getResult();
                        if( userDetail != null ) {
                            LoginInfo.setUserDetail(userDetail);
                            httpClient.requestUserGroups();
                        } else {
                            listener.onHttpResult(requestId, -1000000, response);
                            error = -1000000;
                        }
                    } else {
                        listener.onHttpResult(requestId, -1000000, response);
                        error = -1000000;
                    }
                } else {
                    listener.onHttpResult(requestId, error, response);
                }
                saveResult(requestId, error, response);
                break;
            case 5014:
                // Reports the error saved by the previous answer rather than this one's, and does
                // not overwrite the saved values.
                if (!autoLogout) {
                    LoginInfo.setLoggedIn(false);
                    listener.onHttpResult(requestId, this.errorCode, response);
                }
                autoLogout = false;
                break;
            case 5016:
                if (error == 0) {
                    if (response != null) {
                        DeviceInfoList list = (DeviceInfoList) response.getResult();
                        // Server settings reach LoginInfo only at this step.
                        LoginInfo.setServerInfo(serverInfo);
                        LoginInfo.setDeviceList(list);
                        // send the camera settings requests
                        currentIndex = 0;
                        boolean done = !sendNextCamera();
                        // Same completion as in the 5000 handler; it happens here when there are
                        // no gateway profiles to contact.
                        if (done) {
                            currentIndex = 0;
                            SessionReceiver.resetErrorCount();
                            LoginInfo.setLoggedIn(true);
                            listener.onHttpResult(requestId, 0, response);
                        }
                    } else {
                        httpClient.cancel();
                        error = -1000000;
                    }
                } else {
                    httpClient.cancel();
                }
                saveResult(requestId, error, response);
                break;
            case 5020:
                if (error == 0) {
                    if (response != null) {
                        MediaGatewayList list = (MediaGatewayList) response.getResult();
                        if (list != null) {
                            LoginInfo.setGatewayList(list);
                            cameraList = list.getGateways();
                            if(cameraList != null) {
                                cameraCount = cameraList.size();
                                // applyCachedNames needs both the context and the gateway list,
                                // and both are checked before it runs.
                                if (context != null) {
                                    LoginInfo.applyCachedNames(context);
                                }
                            }
                            else 
                                cameraCount = 0;
                            // Relies on the user detail stored by the 5013 step, as do the other
                            // steps that read the user group uid.
                            int userGroupUid = LoginInfo.getUserDetail().getUserGroupUid();
                            httpClient.requestDeviceList(userGroupUid);
                        } else {
                            httpClient.cancel();
                            error = -1000000;
                        }
                    } else {
                        httpClient.cancel();
                        error = -1000000;
                    }
                } else {
                    httpClient.cancel();
                }
                saveResult(requestId, error, response);
                break;
            case 5019:
                if (error == 0) {
                    if (response != null) {
                        SiteTree siteTree = (SiteTree) response.getResult();
                        if( siteTree != null ) {
                            LoginInfo.setSiteTree(siteTree);    
                            int userGroupUid = LoginInfo.getUserDetail().getUserGroupUid();
                            httpClient.requestSiteList(userGroupUid);
                        } else {
                            httpClient.cancel();
                            error = -1000000;
                        }
                    } else {
                        httpClient.cancel();
                        error = -1000000;
                    }
                } else {
                    httpClient.cancel();
                }
                saveResult(requestId, error, response);
                break;
            case 5021:
                if (error == 0) {
                    if (response != null) {
                        SiteList siteList = (SiteList) response.getResult();
                        if( siteList != null ) {
                            LoginInfo.setSiteList(siteList);    
                            int userGroupUid = LoginInfo.getUserDetail().getUserGroupUid();
                            httpClient.requestLayoutMappings(userGroupUid);
                        } else {
                            httpClient.cancel();
                            error = -1000000;
                        }
                    } else {
                        httpClient.cancel();
                        error = -1000000;
                    }
                } else {
                    httpClient.cancel();
                }
                saveResult(requestId, error, response);
                break;
            case 5022:
                if (error == 0) {
                    if (response != null) {
                        SiteTree layoutTree = (SiteTree) response.getResult();
                        if( layoutTree != null ) {
                            LoginInfo.setLayoutTree(layoutTree);    
                            httpClient.requestLayoutList();
                        } else {
                            httpClient.cancel();
                            error = -1000000;
                        }
                    } else {
                        httpClient.cancel();
                        error = -1000000;
                    }
                } else {
                    httpClient.cancel();
                }
                saveResult(requestId, error, response);
                break;
            case 5023:
                // a missing layout list (404) still continues the login
                if (error == 0) {
                    if (response != null) {
                        LayoutList layoutList = (LayoutList) response.getResult();
                        if( layoutList != null ) {
                            LoginInfo.setLayoutList(layoutList);    
                            int userGroupUid = LoginInfo.getUserDetail().getUserGroupUid();
                            httpClient.requestMediaGateways(userGroupUid);
                        } else {
                            httpClient.cancel();
                            error = -1000000;
                        }
                    } else {
                        httpClient.cancel();
                        error = -1000000;
                    }
                } else if(error == 404) {
                    int userGroupUid = LoginInfo.getUserDetail().getUserGroupUid();
                    httpClient.requestMediaGateways(userGroupUid);
                } else {
                    httpClient.cancel();
                }
                saveResult(requestId, error, response);
                break;
            case 5018:
                if (error == 0) {
                    if (response != null) {
                        UserGroupList userGroups = (UserGroupList) response.getResult();
                        // Only the first group, at the lowest key, is kept, and an empty list
                        // fails the login.
                        if( userGroups != null && userGroups.getGroups().size() > 0 ) {
                            LoginInfo.setUserGroup(userGroups.getGroups().valueAt(0));
                            int userGroupUid = LoginInfo.getUserDetail().getUserGroupUid();
                            httpClient.requestSiteMappings(userGroupUid);
                        } else {
                            httpClient.cancel();
                            error = -1000000;
                        }
                    } else {
                        httpClient.cancel();
                        error = -1000000;
                    }
                } else {
                    httpClient.cancel();
                }
                saveResult(requestId, error, response);
                break;
            default:
                // Reached for unknown request types and for a null response; it clears the cached
                // login data and forwards the raw error.
                saveResult(requestId, error, response);
                LoginInfo.setLoggedIn(false);
                listener.onHttpResult(requestId, error, response);
                break;
        }
    }

    /**
     * Sets the listener and context the handlers use, clears any cached login data and gives the
     * context to the sender.
     */
    public void init(Context context, CameraEventListener listener) {
        this.listener = listener;
        this.context = context;
        LoginInfo.setLoggedIn(false);
        httpClient.setContext(context);
    }

    /**
     * Starts the login chain. serverInfo is kept because camera requests reuse its credentials and
     * the device list step stores it in LoginInfo.
     */
    public void connect(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
        CameraEntry cameraServer = createServerRequest(serverInfo);
        httpClient.send(cameraServer);
    }

    /**
     * Only cancels the sender. Clearing LoginInfo and notifying the listener happen in the 5014
     * handler, and only when autoLogout is false.
     */
    public void logout(boolean autoLogout, CameraEventListener listener) {
        this.autoLogout = autoLogout;
        httpClient.cancel();
    }

    public int getRequestId() {
        return requestId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ApiResult getResponse() {
        return response;
    }
}
