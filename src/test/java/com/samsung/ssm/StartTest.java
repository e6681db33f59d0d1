/*
 * Checks the first start: after a fresh process the intro shows a notice dialog, and once it is
 * dismissed the server-add screen appears. A relaunch in the same test finds no notice, so the
 * dismissal is remembered across launches.
 */
package com.samsung.ssm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.samsung.ssm.host.Host;
import com.samsung.ssm.server.ServerAddActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: intro with its first-run notice, then the server-add screen while no server is saved. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Host host;

    @Before
    public void startApp() throws Exception {
        Host.prepare();
        host = new Host(new File("target/test-screens"));
        host.launch();
        // Lets the intro build its dialog before a test looks for it.
        host.settle(300);
    }

    @After
    public void closeApp() {
        host.close();
    }

    @Test
    public void firstRunShowsTheNoticeThenTheServerAddScreen() throws Exception {
        AlertDialog notice = (AlertDialog) host.dialog();
        assertNotNull(notice);
        TextView message = (TextView) notice.findViewById(android.R.id.message);
        assertEquals(notice.getContext().getString(R.string.Optimized_Android_OS), message.getText().toString());
        host.run("tap OK");
        // Waits out the intro before expecting the server-add screen.
        host.settle(1500);
        assertTrue(host.top() instanceof ServerAddActivity);
    }

    @Test
    public void laterRunsSkipTheNotice() throws Exception {
        host.run("tap OK");
        host.settle(1500);
        // Relaunches without Host.prepare, so the first run's dismissal of the notice is still in
        // effect.
        host.close();
        host.launch();
        assertEquals(null, host.dialog());
        host.settle(1500);
        assertTrue(host.top() instanceof ServerAddActivity);
    }
}
