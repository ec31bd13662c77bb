/*
 * Tests the application class's startup read of the admob node: picking the entry for this
 * package, keeping the ids when none matches, and logging when the database file can't be read.
 * The system property firebase.database.file points the read at a JSON file. tearDown clears that
 * property so later tests read the default.
 */
package com.zallatra.split.camera.clone.photo.magic.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TwinCameraAppicationTest {

    @After
    public void tearDown() {
        System.clearProperty("firebase.database.file");
    }

    @Test
    public void startTakesThisPackagesAdmobIdsAndLoadsTheAds() {
        TwinCameraAppication app = (TwinCameraAppication) RuntimeEnvironment.getApplication();
        assertSame(app, TwinCameraAppication.getInstance());
        // These values must match the entry for this app's package in the database the test run
        // reads; the count covers every entry, matching or not.
        assertEquals("ca-app-pub-0000000000000000~0000000001", TwinCameraAppication.admob_appid);
        assertEquals("ca-app-pub-0000000000000000/0000000003", TwinCameraAppication.admob_int);
        assertEquals("ca-app-pub-0000000000000000/0000000004", TwinCameraAppication.admob_native);
        assertEquals(2, TwinCameraAppication.admobadslist.size());
        assertTrue(app.isLoaded());
        assertTrue(app.requestNewInterstitial());
        assertTrue(app.requestNewInterstitialfb());
    }

    @Test
    public void interstitialCallsAnswerFalseBeforeAnyAd() {
        // A fresh instance built without onCreate has loaded no ad, so each call answers false.
        TwinCameraAppication app = new TwinCameraAppication();
        assertFalse(app.isLoaded());
        assertFalse(app.requestNewInterstitial());
        assertFalse(app.requestNewInterstitialfb());
    }

    @Test
    public void idsStayWithoutAMatchingEntryOrReadableDatabase() throws Exception {
        File other = File.createTempFile("firebase", ".json");
        // The only entry belongs to another package, so no id is taken over, yet the entry still
        // counts toward the list.
        Files.write(other.toPath(), "{\"admob\":{\"0\":{\"pkg\":\"com.example.other\",\"interstitial\":\"x\"}}}".getBytes());
        TwinCameraAppication.admob_int = "kept";
        System.setProperty("firebase.database.file", other.getPath());
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("kept", TwinCameraAppication.admob_int);
        assertEquals(1, TwinCameraAppication.admobadslist.size());

        // A path under a regular file can't exist, so the read fails and the error is logged under
        // the tag MMM.
        System.setProperty("firebase.database.file", new File(other, "missing.json").getPath());
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("kept", TwinCameraAppication.admob_int);
        assertEquals("Failed to read value.", ShadowLog.getLogsForTag("MMM").get(0).msg);
    }
}
