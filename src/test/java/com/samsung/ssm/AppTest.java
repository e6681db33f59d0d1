package com.samsung.ssm;

import com.samsung.ssm.host.Host;

import java.io.File;
import java.nio.file.Path;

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

    /** From the first start: past the intro's notice, a server added on the server-add screen and logged in to. */
    protected void addServerAndLogIn(String name, String id, String password, boolean autoLogin) throws Exception {
        run("tap OK\nwait 1200\ntype server_data_name_editText " + name + "\ntype server_data_host_editText 127.0.0.1\n"
                + "type server_data_port_editText $PORT\ntype server_data_id_editText " + id + "\n"
                + "type server_data_password_editText " + password + (autoLogin ? "\ntap server_data_auto_login_checkBox" : "")
                + "\ntap server_data_save_button\nwait 1500");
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

    protected String text(int id) {
        return host.top().getString(id);
    }
}
