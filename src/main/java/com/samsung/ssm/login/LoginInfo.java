/*
 * Holds, in static fields shared across the process, what the login sequence fetches: server
 * settings, media gateways, devices, the site and layout trees, the site and layout lists, the
 * user group and detail, and per-camera channel settings. LoginManager fills these fields one
 * answer at a time, and the lookup methods join them, for example turning a site tree's device
 * nodes into Camera objects through the device list. Calling setLoggedIn(false) drops every cached
 * object. A lookup made before its data is loaded returns null, logs and returns null, or throws,
 * depending on the method.
 */
package com.samsung.ssm.login;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.samsung.techwin.device.Dimensions;
import com.samsung.techwin.profile.Camera;
import com.samsung.techwin.profile.DeviceInfo;
import com.samsung.techwin.profile.DeviceInfoList;
import com.samsung.techwin.profile.Device;
import com.samsung.techwin.profile.MediaGatewayList;
import com.samsung.techwin.profile.StreamProfile;
import com.samsung.techwin.config.LayoutCam;
import com.samsung.techwin.config.LayoutInfo;
import com.samsung.techwin.config.LayoutList;
import com.samsung.techwin.config.PageConfig;
import com.samsung.techwin.util.NetworkUtil;
import com.samsung.techwin.sdk.data.CameraChannel;
import com.samsung.techwin.sdk.data.CameraInfo;
import com.samsung.techwin.sdk.data.site.DeviceNode;
import com.samsung.techwin.sdk.data.site.Site;
import com.samsung.techwin.sdk.data.site.SiteList;
import com.samsung.techwin.sdk.data.site.SiteNode;
import com.samsung.techwin.sdk.data.site.SiteTree;
import com.samsung.techwin.sdk.data.site.UserGroup;

import java.util.ArrayList;

public class LoginInfo {
    /**
     * Read through isLoggedIn and written only through setLoggedIn.
     */
    private static boolean loggedIn = false;
    
    private static ServerInfo serverInfo;
    private static MediaGatewayList gatewayList;
    private static DeviceInfoList deviceList;
    /**
     * Each site's device nodes live here, and each node's parent and child uids name a device and
     * a camera in deviceList.
     */
    private static SiteTree siteTree;
    private static SiteList siteList;
    private static LayoutList layoutList;
    /**
     * Same tree type as siteTree, but the child uid of each node is a layout uid that
     * getLayoutArray looks up in layoutList.
     */
    private static SiteTree layoutTree;
    /**
     * Per-camera channel settings merged by updateConfig, and null until it first runs.
     */
    private static CameraInfo configInfo;
    private static UserGroup userGroup;
    private static Dimensions userDetail;

    public static void setServerInfo(ServerInfo serverInfo){
        LoginInfo.serverInfo = serverInfo;
    }
    
    public static ServerInfo getServerInfo(){
        return serverInfo;
    }

    public static void setDeviceList(DeviceInfoList deviceList){
        LoginInfo.deviceList = deviceList;
    }
    
    public static void setGatewayList(MediaGatewayList gatewayList){
        LoginInfo.gatewayList = gatewayList;
    }

    public static void setSiteTree(SiteTree siteTree){
        LoginInfo.siteTree = siteTree;
    }
    
    public static void setSiteList(SiteList siteList){
        LoginInfo.siteList = siteList;
    }

    public static void setLayoutTree(SiteTree layoutTree){
        LoginInfo.layoutTree = layoutTree;
    }

    public static void setLayoutList(LayoutList layoutList){
        LoginInfo.layoutList = layoutList;
    }

    public static void setUserGroup(UserGroup userGroup){
        LoginInfo.userGroup = userGroup;
    }

    public static void setUserDetail(Dimensions detail){
        LoginInfo.userDetail = detail;
    }
    
    /**
     * A stream profile from the media gateway list, NOT from DeviceList.
     * @param gatewayUid uid of the media gateway
     * @return null while no gateway list is loaded
     */
    public static StreamProfile getStreamProfile(int gatewayUid) {
        if( gatewayList == null )
            return null;
        return gatewayList.getStreamProfile(gatewayUid);
    }

    public static Device getDevice(int deviceId) {
        Device targetDevice = null; 
        // A missing device list, or an unknown uid whose SparseArray lookup yields null, throws
        // here; the exception is logged and the result stays null.
        try {
            targetDevice = deviceList.getDeviceInfos().get(deviceId).getDevice();
        } catch (Exception e) {
            Log.e("LoginInfo", String.format("[getDevice] Exception. deviceUid : %d", deviceId));
        }
        return targetDevice;
    }

    /**
     * Looks through the cameras collected under site uid 2 for one whose camera uid equals the
     * argument.
     */
    private static boolean hasCamera(int cameraUid) {
        // getCamerasUnder has already dropped cameras with flag bit 0x08, so such cameras never
        // count as present. It also throws if the site list or site tree is unset.
        ArrayList<Camera> cameraArray = getCamerasUnder(2);
        int size = cameraArray.size();
        for (int index = 0; index < size; index++) {
            Camera working = cameraArray.get(index);
            if ((working != null) && (working.getId() == cameraUid)) {
                return true;
            }
        }
        return false;
    }

    public static Camera findCamera(int cameraUid) {
        Camera result = null;
        // A camera outside site uid 2, or one with flag bit 0x08 set, gives null here even when
        // the device list holds it.
        if (!hasCamera(cameraUid)) {
            return result;
        }
        SparseArray<DeviceInfo> deviceInfos = deviceList.getDeviceInfos();
        int size = deviceInfos.size();

        // Devices are scanned in ascending key order, and the first device that has the camera uid
        // wins.
        for (int index = 0; index < size; index++) {
            DeviceInfo workDeviceInfo = deviceInfos.valueAt(index);
            Camera workCamera = workDeviceInfo.getCamera(cameraUid);
            if (workCamera != null) {
                return workCamera;
            }
        }
        return result;
    }

    public static Camera getCamera(int deviceId, int cameraId) {
        Camera targetCamera = null; 
        try {
            // An unknown device yields null from get; the exception from calling getCamera on it
            // is caught below, and the result stays null.
            DeviceInfo working = deviceList.getDeviceInfos().get(deviceId);
            targetCamera = working.getCamera(cameraId);
        } catch (Exception e) {
            Log.e("LoginInfo", String.format("[getCamera] Exception. deviceUid : %d, cameraUid : %d",
                    deviceId, cameraId));
        }
        return targetCamera;
    }

    /**
     * Lists the cameras of one device that appear as device nodes of the given site. Example:
     * nodes (parent 7, child 1), (7, 2) and (9, 1) with deviceId 7 give cameras 1 and 2 of device
     * 7, minus any not found or any with flag bit 0x08. The list is empty when nothing matches and
     * null when the site is unknown or the tree is unset.
     */
    public static ArrayList<Camera> getCameraArray(int siteId, int deviceId) {
        ArrayList<Camera> result = null;
        try {
            SparseArray<DeviceNode> workDevice;
            SiteNode working = (SiteNode) siteTree.getRootGroup().getSites().get(siteId);
            workDevice = working.getDevices();
            result = new ArrayList<Camera>();
            int workSize = workDevice.size();
            int targetParentId;
            int targetChildId;
            for (int index = 0; index < workSize; index++) {
                targetParentId = workDevice.valueAt(index).getParentUid();
                targetChildId = workDevice.valueAt(index).getChildUid();
                if (targetParentId == deviceId) {
                    Camera targetCamera = getCamera(targetParentId, targetChildId);
                    if (targetCamera != null) {
                        if ((targetCamera.getFlags() & 0x08) == 0) {
                            result.add(targetCamera);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("LoginInfo", String.format("[getCameraArray] Exception. siteUid : %d, deviceUid : %d", siteId, deviceId));
            result = null;
        }
        return result;
    }

    /**
     * Depth-first walk that appends parentUid, then each site whose parent uid equals it, with
     * that site's descendants right after it. Example: sites 3 (parent 2) and 5 (parent 3),
     * starting at 2, give [2, 3, 5]. The list passed in is filled in place and returned.
     */
    private static ArrayList<Integer> addChildUids(SparseArray<Site> siteList, ArrayList<Integer> resultList, int uid, int parentUid) {
        resultList.add(parentUid);
        int listSize = siteList.size();
        for (int loop = 0; loop < listSize; loop++) {
            int parent = siteList.valueAt(loop).getParentUid();
            if (parent == parentUid) {
                resultList = addChildUids(siteList, resultList, loop, siteList.valueAt(loop).getUid());
            }
        }
        return resultList;
    }

    /**
     * Builds one entry per page cell, in cell order. Cells start as blank cameras named "", and
     * each layout camera replaces the cell at its 1-based slot. Example: page size 4 with cameras
     * at slots 1 and 3 gives [camera, blank, camera, blank]. An unknown layout leaves the result
     * null.
     */
    public static ArrayList<Camera> getLayoutCameraArray(int targetLayoutUid) {
        ArrayList<Camera> result = null;
        try {
            PageConfig targetLayout = getLayout(targetLayoutUid);
            if (targetLayout != null) {
                SparseArray layoutCameras = targetLayout.getCameras();
                result = new ArrayList<Camera>();
                int layoutSize = targetLayout.getPageSize();
                for (int loop = 0; loop < layoutSize; loop++) {
                    Camera emptyCamera = new Camera();
                    emptyCamera.setName("");
                    result.add(emptyCamera);
                }
                int cameraCount = layoutCameras.size();
                for (int loop = 0; loop < cameraCount; loop++) {
                    LayoutCam cameraCell = (LayoutCam)layoutCameras.valueAt(loop);
                    int cameraSlot = cameraCell.getSlot();
                    int targetCameraId = cameraCell.getCameraUid();
                    Camera targetCamera = findCamera(targetCameraId);
                    // A camera that findCamera cannot return, including one outside site uid 2,
                    // becomes a fresh blank camera.
                    if (targetCamera == null) {
                        targetCamera = new Camera();
                        targetCamera.setName("");
                    }
                    // A camera with flag bit 0x08 leaves the blank in place, and a slot past the
                    // page size is ignored. A slot below 1 makes set throw, which turns the whole
                    // result into null.
                    if ((targetCamera.getFlags() & 0x08) == 0) {
                        if (cameraSlot - 1 < layoutSize) {
                            result.set(cameraSlot - 1, targetCamera);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("LoginInfo", String.format("[getLayoutCameraArray] Exception. LayoutUid : %d", targetLayoutUid));
            result = null;
        }
        return result;
    }

    // Collects the cameras of the given site and of all sites below it.
    public static ArrayList<Camera> getCamerasUnder(int parentId) {
        ArrayList<Camera> cameraArray = new ArrayList<Camera>();
        ArrayList<Integer> parentList = new ArrayList<Integer>();
        // The site hierarchy comes from the site list and the device nodes from the site tree.
        // Both must be loaded, since nothing here catches a null.
        SiteList sites = getSiteList();
        // The list of site uids to visit starts with parentId itself, followed by its descendants.
        parentList = addChildUids(sites.getSites(), parentList, 0, parentId);
        SiteList deviceSiteList = siteTree.getRootGroup();
        SparseArray siteArray = deviceSiteList.getSites();
        int nodes = parentList.size();
        // Cameras are added site by site in the order addChildUids produced, and within a site in
        // device node order.
        for (int index = 0; index < nodes; index++) {
            int workingSiteNumber = parentList.get(index);
            SiteNode workingNode = (SiteNode) siteArray.get(workingSiteNumber);
            // Uids known to the site list but absent from the site tree contribute no cameras.
            if (workingNode != null) {
                SparseArray<DeviceNode> workingCamera = workingNode.getDevices();
                int workingSize = workingCamera.size();
                for (int camIndex = 0; camIndex < workingSize; camIndex++) {
                    int targetParentId = workingCamera.valueAt(camIndex).getParentUid();
                    int targetChildId = workingCamera.valueAt(camIndex).getChildUid();
                    Camera targetCamera = getCamera(targetParentId, targetChildId);
                    if (targetCamera != null) {
                        if ((targetCamera.getFlags() & 0x08) == 0) {
                            cameraArray.add(targetCamera);
                        }
                    }
                }
            }
        }
        return cameraArray;
    }

    public static SiteList getSiteList() {
        return siteList;
    }

    public static Site getSite(int siteId) {
        return siteList == null ? null : siteList.getSite(siteId);
    }

    /**
     * Collects layouts under parentId across all layout tree sites, keeping only those whose
     * screen mode is 1. Null if the layout tree is unset or a lookup throws.
     */
    public static ArrayList<PageConfig> getLayoutArray(int parentId) {
        ArrayList<PageConfig> layoutArray = null;
        try {
            layoutArray = new ArrayList<PageConfig>();
            SiteList layoutSiteList = getLayoutTree().getRootGroup();
            SparseArray layoutSites = layoutSiteList.getSites();
            int size = layoutSites.size();
            for (int indexSites = 0; indexSites < size; indexSites++) {
                SiteNode node = (SiteNode) layoutSites.valueAt(indexSites);
                SparseArray<DeviceNode> layouts = node.getDevices();
                int layoutSize = layouts.size();
                for (int index = 0; index < layoutSize; index++) {
                    DeviceNode targetNode = layouts.valueAt(index);
                    int targetParentId = targetNode.getParentUid();
                    int targetChildId = targetNode.getChildUid();
                    if (targetParentId == parentId) {
                        // Layouts missing from layoutList are skipped, as are those whose screen
                        // mode is not 1.
                        PageConfig targetLayout = getLayout(targetChildId);
                        if (targetLayout != null) {
                            int screenMode = targetLayout.getScreenMode();
                            if( screenMode == 1 ) {
                                layoutArray.add(targetLayout);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("LoginInfo", String.format("[getLayoutArray] Exception. parentLayoutUid : %d", parentId));
            layoutArray = null;
        }
        return layoutArray;
    }
    
    public static SiteTree getSiteTree() {
        return siteTree;
    }
    
    public static SiteTree getLayoutTree() {
        return layoutTree;
    }
    
    public static UserGroup getUserGroup() {
        return userGroup;
    }
    
    /**
     * Only profiles without DDNS change; these are the ones connected by address and port. Off
     * Wi-Fi, a non-empty WAN address replaces the address. Throws if no gateway list is set.
     */
    public static void applyCachedNames(Context context) {
        int size = gatewayList.getGateways().size();
        for (int index = 0; index < size; index++) {
            StreamProfile profile = gatewayList.getGateways().valueAt(index);
            if (!profile.isDdnsActive()) {
                boolean isWifi = NetworkUtil.isWifiConnected(context);
                String cachedName = profile.getWanAddress();
                // Example: off Wi-Fi with a WAN address set, the profile's address becomes that
                // WAN address, and camera requests built later from getAddress use it.
                if (!isWifi && (cachedName.length() > 0)) {
                    profile.setAddress(cachedName);
                }
            }
        }
    }
    
    /**
     * Null when no layout list is loaded or the uid is not in it.
     */
    public static PageConfig getLayout(int layoutId) {
        PageConfig layout = null;
        if (layoutList != null) {
            LayoutInfo layoutCell = layoutList.getLayoutInfo(layoutId);
            if (layoutCell != null) {
                layout = layoutCell.getPageConfig();
            }
        }
        return layout;
    }
    
    /**
     * Null until updateConfig has created the config.
     */
    public static CameraChannel getConfigEntry(int targetCamera) {
        CameraChannel result = null;
        if (configInfo != null) {
            result = configInfo.getChannel(targetCamera);
        }
        return result;
    }
    
    /**
     * Merges a camera config answer for one gateway. Channels whose device has that gateway as its
     * parent are stored, and each channel's flags are copied onto the matching Camera so that the
     * 0x08 filters elsewhere see them. Example: for gateway 4, a channel of device 12 with parent
     * uid 4 is stored and its flags applied. The config object is created even when latest is
     * null.
     */
    public static void updateConfig(int gatewayUid, CameraInfo latest) {
        if (configInfo == null) {
            configInfo = new CameraInfo();
        }
        if (latest != null) {
            SparseArray<CameraChannel> channels = latest.getChannels();
            if (channels != null) {
                int size = channels.size();
                for (int index = 0; index < size; index++) {
                    CameraChannel targetChannel = channels.valueAt(index);
                    if (targetChannel != null) {
                        // An unknown device is logged by getDevice and comes back null, so the
                        // channel is not stored.
                        Device targetDevice = getDevice(targetChannel.getDeviceUid());
                        if (targetDevice != null) {
                            // channels of devices under another gateway are skipped entirely
                            if (gatewayUid != targetDevice.getParentUid()) {
                                continue;
                            }
                            configInfo.addChannel(targetChannel);
                        }

                        // Flags still reach the matching camera when its device is unknown and the
                        // channel was not stored. Only a gateway mismatch skips this.
                        int cameraFlags = targetChannel.getFlags();
                        Camera targetCamera;
                        targetCamera = getCamera(targetChannel.getDeviceUid(), targetChannel.getCameraUid());
                        if (targetCamera != null) {
                            targetCamera.setFlags(cameraFlags);
                        }
                    }
                }
            }
        }
     }
    
    /**
     * Passing false also drops every cached object, so a later login starts from nothing; passing
     * true changes only the flag.
     */
    public static void setLoggedIn(boolean loggedIn) {
        LoginInfo.loggedIn = loggedIn;
        if (!loggedIn) {
            serverInfo = null;
            deviceList = null;
            gatewayList = null;
            siteTree = null;
            siteList = null;
            userDetail = null;
            layoutList = null;
            userGroup = null;
            layoutTree = null;
            configInfo = null;
        }
    }
    
    public static boolean isLoggedIn() {
        return loggedIn;
    }
    
    public static CameraInfo getConfigInfo() {
        return configInfo;
    }
    
    public static Dimensions getUserDetail() {
        return userDetail;
    }
}
