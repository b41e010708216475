/*
 * Checks for an update on an IO worker. It reads the first line of the store's answer for the app
 * id, compares it with the installed version name as a dotted version and, only if the answer is
 * newer, calls onUpdateAvailable on the main thread. The store address comes from the settings
 * preferences and falls back to the store_url string resource. Any failure, such as a network
 * error, an empty answer or a non-numeric version part, is logged and ends the check.
 */
package utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Executor;

import background.Workers;
import itube.video.downloader.R;
import mainthread.MainThread;

/**
 * Asks the store, whose address is the "store_url" setting, for the latest version of the app id.
 * The store answers with the version name.
 */
public abstract class UpdateChecker {
    public final Context context;
    public final String appId;

    protected UpdateChecker(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void check() {
        String store = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("store_url", context.getString(R.string.store_url));
        // The executor is obtained before the worker starts, so the result can be posted back
        // through it.
        Executor main = MainThread.scheduler();
        Workers.IO.execute(() -> {
            try {
                // The encoded app id is appended directly, so the store address must end exactly
                // where the id belongs.
                HttpURLConnection connection = (HttpURLConnection) new URL(store + Uri.encode(appId)).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                String latest;
                try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                    // Only the first line counts; an empty answer makes nextLine throw
                    // NoSuchElementException, which the catch below logs.
                    latest = scanner.nextLine().trim();
                }
                String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                if (isNewer(latest, installed)) {
                    main.execute(() -> onUpdateAvailable(latest));
                }
            } catch (Exception e) {
                Log.i("HINT", "no update answer: " + e);
            }
        });
    }

    /**
     * Compares numeric parts left to right and treats a missing part as 0. For example, 1.10
     * against 1.9 is newer because 10 > 9, and 1.2 against 1.2.0 is not newer because every part
     * is equal. A non-numeric part, as in 1.2-beta, makes parseInt throw NumberFormatException.
     */
    static boolean isNewer(String latest, String installed) {
        String[] next = latest.split("\\.");
        String[] now = installed.split("\\.");
        for (int i = 0; i < Math.max(next.length, now.length); i++) {
            int a = i < next.length ? Integer.parseInt(next[i]) : 0;
            int b = i < now.length ? Integer.parseInt(now[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        // Equal versions do not count as newer.
        return false;
    }

    /**
     * Called on the main thread with the newer version name.
     */
    protected abstract void onUpdateAvailable(String version);
}
