/*
 * Handles taps on two home-screen buttons, chosen by the id given at construction. Id 0 opens the
 * found-videos panel, or shows a toast when the page gave no videos. Any other id flips the saved
 * ad-blocking flag and then refreshes the home UI.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import itube.video.downloader.R;

/**
 * 0: the download button opens the found videos; 1: the ad block button turns ad blocking off or on.
 */
public final class ActionClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final int id;

    public ActionClickListener(HomeFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        if (id == 0) {
            if (fragment.foundVideosList.videos.isEmpty()) {
                Toast.makeText(fragment.requireContext(), R.string.no_video_found, Toast.LENGTH_SHORT).show();
            } else {
                fragment.webViewHelper.show();
            }
        } else {
            SharedPreferences settings = fragment.getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
            String key = fragment.getString(R.string.adBlockON);
            // A missing flag reads as true, so the first tap on a fresh install stores false.
            // apply() updates the in-memory preferences at once and writes to disk later.
            settings.edit().putBoolean(key, !settings.getBoolean(key, true)).apply();
            HomeFragment.updateUi(fragment);
        }
    }
}
