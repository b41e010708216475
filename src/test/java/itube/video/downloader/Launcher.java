/*
 * Launches MainActivity under Robolectric, both for the test classes and as a runnable entry
 * point. startMainActivity prepares the shared settings and a native library folder, builds the
 * activity through its lifecycle, and then drains the main looper. The start test prints a short
 * summary, and main runs that test through JUnit and turns the result into an exit code.
 */
package itube.video.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import itube.video.downloader.activities.MainActivity;

/**
 * Starts MainActivity under Robolectric, the app's host here (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /** Builds MainActivity as a device would start it, with an (empty) native library folder and
     *  the update check's store pointed at this machine. */
    public static MainActivity startMainActivity() throws IOException {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
        // Only a missing store_url is filled in, so a value a test wrote before launching is kept.
        if (!settings.contains("store_url")) {
            settings.edit().putString("store_url", "http://127.0.0.1:1/?id=").commit();
        }
        // Each call makes a new temporary folder.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                Files.createTempDirectory("native").toString();
        // setup() takes the activity through create, start and resume, and the idle then runs
        // tasks those steps posted to the main looper.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws IOException {
        MainActivity activity = startMainActivity();
        System.out.println("MainActivity started, showing " + activity.homeFragment.getClass().getSimpleName()
                + " with " + activity.homeFragment.tabSwitcher.getCount() + " tab(s)");
    }

    public static void main(String[] args) {
        // Makes Robolectric instrument the Android classes itself instead of using its
        // pre-instrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Exits with 0 when the test passes and 1 when it fails.
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }
}
