/*
 * Tests of account flows: adding and editing servers, logging in and out, login errors, saved
 * login, DDNS lookup, keep-alive failure and the setup pages. Each test drives the screens with
 * run() commands, then checks the top activity, LoginInfo state, the last toast, the saved
 * database row, or the requests the server recorded in server.received. serveAlso replaces the
 * running server with one reading the shared data file plus extra records and updates server and
 * port, so later commands and checks talk to the new one. assertSearchTabs and logOutFromSetup are
 * shared steps used after login.
 */
package com.samsung.ssm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.AppTest;
import com.samsung.ssm.R;
import com.samsung.ssm.common.HomeActivity;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.server.ServerAddActivity;
import com.samsung.ssm.server.ServerListActivity;
import com.samsung.ssm.setup.AboutActivity;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Servers, login and its errors, saved login, DDNS, keep-alive, logout and setup. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

    /**
     * Tabs 1 and 2 are Search and Bookmark, which a user group's permission turns on or off
     * together.
     */
    private void assertSearchTabs(boolean enabled) {
        TabActivity home = (TabActivity) host.top();
        assertEquals(enabled, home.getTabWidget().getChildTabViewAt(1).isEnabled());
        assertEquals(enabled, home.getTabWidget().getChildTabViewAt(2).isEnabled());
    }

    private void logOutFromSetup() throws Exception {
        // Setup's first row logs out after confirmation; the wait lets the app reach the login
        // screen before the next command types into it.
        run("tap Setup\nitem list 0\ntap OK");
        waitFor("logged out", () -> host.top() instanceof LoginActivity);
    }

    /** The stand-in started again on its data file and these records. */
    private void serveAlso(String... records) throws Exception {
        // The old server is stopped first, and the new one is given a fresh file, so the shared
        // data file is left unchanged.
        server.stop();
        List<String> data = new ArrayList<>(Files.readAllLines(Path.of("stubs/server/data.txt")));
        data.addAll(List.of(records));
        Path file = Files.createTempFile("data", ".txt");
        file.toFile().deleteOnExit();
        Files.write(file, data);
        server = new StandInServer(file);
        // port takes the new server's port, so later commands that fill in a port reach this
        // server.
        port = server.start();
    }

    @Test
    public void addedServerLogsInToTheTabsThatItsPermissionAllows() throws Exception {
        // Opening a socket on port 0 gets a free port, and closing it at once leaves a port with
        // nothing listening, used for the gateway that never answers.
        int closed;
        try (ServerSocket free = new ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        // a gateway that answers neither at its address nor at its WAN address, and a user in no group
        serveAlso("gateway|101|127.0.0.1|" + closed + "|127.0.0.1", "user|visitor|visitor|12");
        addServerAndLogIn("First", "admin", "4321", false);
        assertTrue(host.top() instanceof HomeActivity);
        assertTrue(LoginInfo.isLoggedIn());
        // Right after login, LoginInfo already holds the five cameras for these arguments.
        assertEquals(5, LoginInfo.getCameraArray(3, 200).size());
        assertSearchTabs(true);

        logOutFromSetup();
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(LoginInfo.isLoggedIn());
        // a user group without search permission (0x0100) gets Search and Bookmark disabled
        run("type server_login_id_editText guest\ntype server_login_password_editText guest\ntap server_login_button");
        waitFor("logged in", () -> host.top() instanceof HomeActivity);
        assertSearchTabs(false);

        logOutFromSetup();
        // Clearing the record first means the DELETE found below can only come from the visitor's
        // login.
        server.received.clear();
        run("type server_login_id_editText visitor\ntype server_login_password_editText visitor\ntap server_login_button");
        // The visitor belongs to no group, so the login opens a session and then closes it, and
        // the app stays on the login screen.
        waitFor("the session closed", () -> server.received.contains("DELETE /V1/Session"));
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(LoginInfo.isLoggedIn());
    }

    @Test
    public void loginErrorsEndInTheirMessages() throws Exception {
        // Saving the form with no host name is refused with a toast, and the form stays open.
        run("tap OK\ntype server_data_port_editText $PORT\ntype server_data_id_editText admin\ntap server_data_save_button");
        assertEquals(text(R.string.Enter_Host_Name), lastToast());
        assertTrue(host.top() instanceof ServerAddActivity);

        addServerAndLogIn("First", "admin", "4321", false);
        logOutFromSetup();
        // A wrong password and an unknown id give different messages.
        run("type server_login_id_editText admin\ntype server_login_password_editText wrong\ntap server_login_button");
        assertEquals(text(R.string.No_Match_Password), lastToast());
        run("type server_login_id_editText nobody\ntype server_login_password_editText 4321\ntap server_login_button");
        assertEquals(text(R.string.No_Match_Id), lastToast());
        // With the server stopped, the same login attempt fails with a connection error, and the
        // login screen stays.
        server.stop();
        run("type server_login_id_editText admin\ntap server_login_button");
        assertEquals(text(R.string.Cannot_Connect_To_Server), lastToast());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void savedIdAndPasswordLogInThroughTheIntroOnTheNextStart() throws Exception {
        // as on current platforms, which have no "Crypto" provider (the next test's host adds it again)
        Security.removeProvider("Crypto");
        // The last argument, true, saves the id and password with the server.
        addServerAndLogIn("First", "admin", "4321", true);
        Cursor row = DbManager.queryLastServer();
        row.moveToFirst();
        String stored = row.getString(row.getColumnIndex("password"));
        row.close();
        // stored encrypted with the key from the native library, not as typed
        assertFalse(stored.isEmpty());
        assertFalse(stored.equals("4321"));

        // After a restart, the saved row lets the app log in again with no typing, and the id
        // comes back as admin.
        run("restart");
        waitFor("logged in again", () -> host.top() instanceof HomeActivity);
        assertEquals("admin", LoginInfo.getServerInfo().id);
    }

    @Test
    public void ddnsIdIsTurnedIntoTheServerAddressByTheRedirectService() throws Exception {
        // Spinner item 1 switches the address to a DDNS id, which the server does not know, so
        // saving fails with Not_Exist_DDNS.
        run("tap OK\ntype server_data_name_editText Office\nitem server_data_address_type_spinner 1\n"
                + "type server_data_ddns_id_editText nobody-here\ntype server_data_id_editText admin\n"
                + "type server_data_password_editText 4321\ntap server_data_save_button");
        assertEquals(text(R.string.Not_Exist_DDNS), lastToast());
        // The rest of the form is kept, so only the name and the DDNS id are typed again.
        run("type server_data_name_editText Office2\ntype server_data_ddns_id_editText office-nvr\ntap server_data_save_button");
        waitFor("logged in", () -> host.top() instanceof HomeActivity);
        assertTrue(server.received.contains("DDNS ID:office-nvr"));
    }

    @Test
    public void fiveFailedKeepAlivesLogOutAutomatically() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        // Moving the clock on 20.5 s is enough for one keep-alive PUT to be sent, as the wait
        // below checks.
        host.advance(20500);
        waitFor("a keep-alive", () -> server.received.contains("PUT /V1/Session"));
        assertTrue(host.top() instanceof HomeActivity);
        server.stop();
        // With the server stopped, five more such periods give five failed keep-alives, after
        // which the app logs out by itself.
        for (int i = 0; i < 5; i++)
            host.advance(20500);
        waitFor("logged out automatically", () -> host.top() instanceof LogoutActivity);
        TextView message = (TextView) host.dialog().findViewById(android.R.id.message);
        // The message only has to begin with the disconnect text, so anything added after it does
        // not matter.
        assertTrue(message.getText().toString().startsWith(text(R.string.Disconnect_To_Server)));
        run("tap OK");
        // the login screen below comes back, no second one
        assertTrue(host.top() instanceof LoginActivity);
        // The host's log shows that the login screen already below was brought to the front again.
        assertTrue(host.log.toString().contains("brought back LoginActivity"));
    }

    @Test
    public void setupShowsAboutAndLogsOut() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap Setup");
        ListView setup = (ListView) host.find("list");
        assertNotNull(setup);
        // Setup row 1 opens About.
        run("item list 1");
        assertTrue(host.top() instanceof AboutActivity);
        TextView date = (TextView) host.find("tvCreateDate");
        assertTrue(date.getText().toString().endsWith("2026"));
        // Tapping the version text closes About and returns to the tabs.
        run("tap tvVersion");
        assertTrue(host.top() instanceof HomeActivity);
        logOutFromSetup();
        assertTrue(host.top() instanceof LoginActivity);
        // Logging out from Setup closes the session on the server.
        assertTrue(server.received.contains("DELETE /V1/Session"));
    }

    @Test
    public void serverListAddsChoosesAndDeletesServers() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        logOutFromSetup();
        // Add from the server list's menu opens the form, and saving with guest credentials
        // returns to the list.
        run("tap connect_other_server_button\nmenu Add\ntype server_data_name_editText Second\n"
                + "type server_data_host_editText 127.0.0.1\ntype server_data_port_editText $PORT\n"
                + "type server_data_id_editText guest\ntype server_data_password_editText guest\n"
                + "tap server_data_save_button");
        waitFor("back in the server list", () -> host.top() instanceof ServerListActivity);
        ListView list = (ListView) host.find("list");
        assertEquals(2, list.getCount());
        // Choosing row 1 opens the login screen for that server, here Second.
        run("item list 1");
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("Second", ((TextView) host.find("server_login_name_textView")).getText().toString());

        // In delete mode, choosing a row ticks it instead of opening it.
        run("tap connect_other_server_button\nmenu Delete\nitem list 1");
        assertTrue(ticked(1));
        // Deleting and confirming leaves only the first server in the list.
        run("tap Delete_Button\ntap OK");
        list = (ListView) host.find("list");
        assertEquals(1, list.getCount());
    }

    @Test
    public void aServerIsEditedFromTheServerList() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        logOutFromSetup();
        // with one server, Edit opens it at once
        run("tap connect_other_server_button\nmenu Edit");
        assertEquals("First", ((TextView) host.find("server_data_name_editText")).getText().toString());
        run("type server_data_name_editText Office\ntype server_data_id_editText admin\ntype server_data_password_editText 4321\n"
                + "tap server_data_save_button");
        waitFor("back in the server list", () -> host.top() instanceof ServerListActivity);
        // The list row shows the edited name once the save returns to the list.
        assertEquals("Office", ((TextView) host.find("text")).getText().toString());
        // a row's own button opens it too
        run("tap btn");
        assertEquals("Office", ((TextView) host.find("server_data_name_editText")).getText().toString());
        // Cancel leaves the name as saved, and back returns to the login screen, which shows the
        // new name.
        run("tap server_data_cancel_button\nback");
        assertEquals("Office", ((TextView) host.find("server_login_name_textView")).getText().toString());
    }

    @Test
    public void setupHelpOpensTheHelpPageInTheBrowser() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        // Setup row 2 opens the help page through a VIEW intent; the host logs it as started
        // outside the app, and the tabs stay on top.
        run("tap Setup\nitem list 2");
        assertTrue(host.log.toString().matches("(?s).*not started \\(outside the app\\): Intent \\{ act=android.intent.action.VIEW dat=http://www.help.example/.*"));
        assertTrue(host.top() instanceof HomeActivity);
    }
}
