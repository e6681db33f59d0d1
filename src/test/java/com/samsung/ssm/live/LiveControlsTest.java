package com.samsung.ssm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.AppTest;
import com.samsung.ssm.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Live view controls in single view: camera info, PTZ, local zoom, presets, go-to camera, capture. */
@RunWith(RobolectricTestRunner.class)
public class LiveControlsTest extends AppTest {

    private LivePlayerActivity player() {
        return (LivePlayerActivity) host.top();
    }

    private String shown(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private long commands(String command) {
        return server.received.stream().filter(r -> r.contains("ptz.cgi") && r.contains(command)).count();
    }

    /** The camera at row n of Recorder A, alone on the screen, with the controls shown. */
    private void openCamera(int n) throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap btn\ntap btn\ntap btn\nitem DeviceListView " + n + "\nwait 1500\ntap LiveMultiPlayer");
    }

    @Test
    public void ptzCameraShowsItsInfoAndTakesCommandsAndPresets() throws Exception {
        openCamera(0);
        run("tap CameraInfo_Button\nwait 800");
        assertEquals("SRD-1640", shown("ModelName_TextView"));
        assertEquals("1280x720", shown("Resolution_TextView"));
        assertEquals("G.711", shown("Audio_TextView"));
        run("tap CameraInfo_RelativeLayout\ntap PanLeft_Button\ntap ZoomIn_Button\ntap FocusFar_Button\nwait 300");
        assertEquals(1, commands("command=9000"));
        assertEquals(1, commands("command=9004"));
        assertEquals(1, commands("command=9007"));
        // flipped, pan left and right swap their codes
        run("tap Flip_Button\ntap PanLeft_Button\nwait 300");
        assertEquals(1, commands("command=9001"));
        run("longtap TiltUp_Button\nwait 300");
        assertTrue(commands("command=9003") >= 1);
        run("tap Preset_Portrait_Button\nwait 800");
        assertEquals(2, ((ListView) host.find("PresetList_ListView")).getCount());
        run("item PresetList_ListView 1\nwait 300");
        assertEquals(1, commands("preset=2"));
    }

    @Test
    public void cameraWithoutPtzZoomsLocally() throws Exception {
        openCamera(2);
        run("tap ZoomIn_Button\nwait 300");
        assertTrue(player().zoomPan.getZoom() > 1f);
        assertEquals(0, commands("command="));
    }

    @Test
    public void gotoListShowsAnotherCameraOfTheView() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap btn\nitem DeviceListView 0\nwait 1500\nlongtap LiveMultiPlayer\nwait 1000\ntap LiveMultiPlayer\ntap GotoCamera_Button");
        ListView list = (ListView) host.find("GotoCamera_ListView");
        assertEquals(5, list.getCount());
        run("item GotoCamera_ListView 4\nwait 1500");
        assertEquals(4, player().livePlayerView.getCurCamIndex());
        assertTrue(player().livePlayerView.isSlotPlaying(304));
    }

    @Test
    public void captureSavesTheFrameUnderTheServerDeviceAndCameraNames() throws Exception {
        openCamera(0);
        run("tap Capture_Button\nwait 1000");
        assertEquals(text(R.string.Capture_Success), lastToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "SSM").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("First-Recorder A-Entrance-"));
        assertFalse(saved[0].length() == 0);
    }
}
