/*
 * Callable that asks the youtubedl-android library to update its downloader binaries from the
 * stable channel. As a Callable, it can be wrapped in a CallableStream and run on a background
 * executor.
 */
package base;

import com.yausername.youtubedl_android.YoutubeDL;

import java.util.concurrent.Callable;

import itube.video.downloader.App;

/**
 * Brings the downloader's binaries up to date.
 */
public final class StartupTask implements Callable<Object> {
    private final App app;

    public StartupTask(App app) {
        this.app = app;
    }

    @Override
    public Object call() throws Exception {
        // The library's update result is returned as is, so a subscriber receives it as the
        // stream's value.
        return YoutubeDL.getInstance().updateYoutubeDL(app, YoutubeDL.UpdateChannel._STABLE);
    }
}
