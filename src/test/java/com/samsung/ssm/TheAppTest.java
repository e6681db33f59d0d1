package com.samsung.ssm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import org.robolectric.RuntimeEnvironment;

import com.samsung.ssm.db.DbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TheAppTest {
    @Test
    public void startLoadsTheStreamLibraryAndOpensTheDatabase() {
        TheApp app = (TheApp) RuntimeEnvironment.getApplication();
        assertNotNull(app);
        // the native library gave the key that stored ids and passwords are encrypted with
        assertFalse(TheApp.temporaryKey.isEmpty());
        Cursor servers = DbManager.queryAllServers();
        assertEquals(0, servers.getCount());
        servers.close();
        assertEquals("Dec 16, 2026".length() > 0, TheApp.getBuildDate(app).length() > 0);
    }
}
