package com.samsung.ssm;

import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.samsung.ssm.common.HomeActivity;
import com.samsung.ssm.host.Host;

import java.io.File;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A test of the app's jobs: the stand-in server on a free loopback port and the app under its host. */
public abstract class AppTest {
    protected StandInServer server;
    protected int port;
    protected Host host;

    @Before
    public void startAppAndServer() throws Exception {
        server = new StandInServer(Path.of("stubs/server/data.txt"));
        port = server.start();
        if (Boolean.getBoolean("verbose"))
            org.robolectric.shadows.ShadowLog.stream = System.out;
        Host.prepare();
        host = new Host(new File("target/test-screens"));
        host.launch();
    }

    @After
    public void stopAppAndServer() {
        if (Boolean.getBoolean("verbose"))
            System.out.println(host.log);
        host.close();
        server.stop();
    }

    /** Runs the commands, one a line; $PORT is the stand-in's port. */
    protected void run(String commands) throws Exception {
        for (String line : commands.split("\n"))
            host.run(line.replace("$PORT", String.valueOf(port)));
    }

    /** From the first start: past the intro's notice (if it shows), a server added on the server-add screen and logged in to. */
    protected void addServerAndLogIn(String name, String id, String password, boolean autoLogin) throws Exception {
        run((host.dialog() != null ? "tap OK\n" : "") + "type server_data_name_editText " + name + "\ntype server_data_host_editText 127.0.0.1\n"
                + "type server_data_port_editText $PORT\ntype server_data_id_editText " + id + "\n"
                + "type server_data_password_editText " + password + (autoLogin ? "\ntap server_data_auto_login_checkBox" : "")
                + "\ntap server_data_save_button");
        waitFor("logged in", () -> host.top() instanceof HomeActivity);
    }

    /** Lets the app run until the state holds (up to 20 s: a slow machine), then checks it. */
    protected void waitFor(String state, BooleanSupplier holds) {
        for (int i = 0; i < 200 && !holds(holds); i++)
            host.settle(100);
        assertTrue(state, holds(holds));
    }

    /** A state not reached yet may not be readable yet either (a screen still opening). */
    private static boolean holds(BooleanSupplier holds) {
        try {
            return holds.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The text of the toast shown last (a reused toast shows its new text in its view). */
    protected static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null)
            return null;
        if (toast.getView() != null) {
            android.view.View message = toast.getView().findViewById(android.R.id.message);
            if (message instanceof android.widget.TextView)
                return ((android.widget.TextView) message).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether row n of the list on screen shows its delete check box ticked. */
    protected boolean ticked(int row) {
        ListView list = (ListView) host.find("list");
        return ((CheckBox) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.DeleteCheck)).isChecked();
    }

    /** The one row of the list (of gotocamera_row rows) whose current-row mark shows an image; -1 for none or several. */
    protected int markedRow(String list) {
        ListView rows = (ListView) host.find(list);
        int marked = -1;
        for (int i = 0; i < rows.getChildCount(); i++) {
            ImageView mark = (ImageView) rows.getChildAt(i).findViewById(R.id.gotocaramelist_img);
            if (mark.isShown() && mark.getDrawable() != null) {
                if (marked >= 0)
                    return -1;
                marked = rows.getFirstVisiblePosition() + i;
            }
        }
        return marked;
    }

    protected String text(int id) {
        return host.top().getString(id);
    }
}
