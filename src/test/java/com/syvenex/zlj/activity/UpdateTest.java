package com.syvenex.zlj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.syvenex.zlj.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The update offered at the start: with a newer version on the server, 立即升级 downloads the file
 * and hands it to the package installer through the app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Shared by the test and the class teardown; it is started once before the test and stopped
     * after it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // the seed with a newer version than the app's v3.2.2
        Path data = Files.createTempDirectory("update-seed");
        // Files.list keeps a directory stream open, so the try-with-resources closes it once every
        // seed file is copied.
        try (java.util.stream.Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, data.resolve(f.getFileName()));
            }
        }
        // Only the exact text version_name=v3.2.2 is replaced. If the seed holds any other value,
        // the copy keeps it and the title assertion below fails. Joining with "\n" also drops the
        // file's final newline.
        Files.write(data.resolve("app.properties"), String.join("\n", Files.readAllLines(data.resolve("app.properties")))
                .replace("version_name=v3.2.2", "version_name=v3.3.0").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // The property is set just around StandInServer.start and cleared right after, so it stays
        // visible only for that call.
        System.setProperty("zlj.server.data", data.toString());
        server = StandInServer.start();
        System.clearProperty("zlj.server.data");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void anOfferedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes PackageManager.canRequestPackageInstalls report true for the app.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ShadowChoreographer.setPaused(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest dialog at this point is the start-up one; its tvYes button lets the splash
        // screen go on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        AlertDialog offer = null;
        // Polls up to 200 steps, at least 6 seconds of real sleep, for a showing AlertDialog. If
        // none appears, offer stays null and the next line throws a NullPointerException.
        for (int i = 0; i < 200 && offer == null; i++) {
            step();
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                offer = (AlertDialog) ShadowDialog.getLatestDialog();
            }
        }
        // The title carries the version name written into the copied app.properties.
        assertEquals("新版本: v3.3.0", ((android.widget.TextView) offer.findViewById(R.id.alertTitle)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        // Same bounded poll, this time for the next activity the splash screen starts.
        for (int i = 0; i < 200 && install == null; i++) {
            step();
            install = shadowOf(splash).getNextStartedActivity();
        }
        String file = install.getData().toString();
        // The URI itself is the failure message, so a wrong authority or file name shows up in the
        // report.
        assertTrue(file, file.startsWith("content://com.syvenex.zlj.file.path.share/") && file.endsWith("/kt.apk"));
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * The 30 ms real sleep gives background threads time to reach the server. Idling the main
     * looper for 100 ms then runs whatever they posted back.
     */
    private static void step() throws InterruptedException {
        Thread.sleep(30);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
