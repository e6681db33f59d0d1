package com.samsung.techwin.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.samsung.techwin.config.LayoutList;
import com.samsung.techwin.device.Dimensions;
import com.samsung.techwin.profile.DeviceInfoList;
import com.samsung.techwin.profile.MediaGatewayList;
import com.samsung.techwin.sdk.data.CameraInfo;
import com.samsung.techwin.sdk.data.site.SiteList;
import com.samsung.techwin.sdk.data.site.SiteNode;
import com.samsung.techwin.sdk.data.site.SiteTree;
import com.samsung.techwin.sdk.data.site.UserGroupList;
import com.samsung.techwin.sdk.connection.CameraEntry;

import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The session request (5013) as the app signs and parses it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SessionLoginTest {
    private StandInServer server;
    private int port;
    private int errorCode;
    private HttpResponse2 response;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(Path.of("stubs/server/data.txt"));
        port = server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private CameraCommandSender sender;

    private void await() {
        for (int i = 0; i < 200 && errorCode == Integer.MIN_VALUE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private Object answer(int requestId) {
        errorCode = Integer.MIN_VALUE;
        await();
        assertEquals(0, errorCode);
        return response.getResult();
    }

    private void login(String id, String password) {
        errorCode = Integer.MIN_VALUE;
        sender = new CameraCommandSender(new CameraEventListener() {
            @Override
            public void onHttpResult(int requestId, int code, HttpResponse2 result) {
                errorCode = code;
                response = result;
            }
        }, null);
        sender.setContext(RuntimeEnvironment.getApplication());
        sender.send(new CameraEntry(id, password, "127.0.0.1", port));
        await();
    }

    @Test
    public void signedLoginGetsTheSessionAndTheUserGroup() {
        login("admin", "4321");
        assertEquals(0, errorCode);
        Dimensions session = (Dimensions) response.getResult();
        assertNotNull(session);
        assertEquals(10, session.getHeight());
        assertTrue(session.getLabel().length() > 0);
        assertEquals(5013, response.getRequestType());
    }

    @Test
    public void unknownIdAndWrongPasswordGiveTheirCodes() {
        login("nobody", "4321");
        assertEquals(700, errorCode);
        login("admin", "wrong");
        assertEquals(701, errorCode);
    }

    @Test
    public void loginChainRequestsParseIntoTheModel() {
        login("admin", "4321");
        UserGroupList groups = (UserGroupList) answer(sender.requestUserDetail());
        assertEquals(3146498, groups.getGroups().valueAt(0).getPermission());
        SiteTree mapping = (SiteTree) answer(sender.requestUserGroups(10));
        assertEquals(5, ((SiteNode) mapping.getRootGroup().getSite(3)).getDevices().size());
        SiteList sites = (SiteList) answer(sender.requestSiteTree(10));
        assertEquals("Warehouse", sites.getSite(4).getName());
        SiteTree layoutMapping = (SiteTree) answer(sender.requestSiteList(10));
        assertEquals(1, ((SiteNode) layoutMapping.getRootGroup().getSites().valueAt(0)).getDevices().size());
        LayoutList layouts = (LayoutList) answer(sender.requestDeviceInfo());
        assertEquals(4, layouts.getLayoutInfo(400).getPageConfig().getPageSize());
        MediaGatewayList gateways = (MediaGatewayList) answer(sender.requestLayouts(10));
        assertEquals(port, gateways.getStreamProfile(100).getPort());
        DeviceInfoList devices = (DeviceInfoList) answer(sender.requestDeviceList(10));
        assertEquals("Lobby", devices.getDeviceInfos().get(200).getCamera(301).getName());
        CameraInfo cameras = (CameraInfo) answer(sender.sendCameraRequest(new CameraEntry("admin", "4321", "127.0.0.1", port), -1, -1));
        assertTrue(cameras.getChannel(300).isPtzSupported());
        assertEquals(200, cameras.getChannel(304).getDeviceUid());
    }
}
