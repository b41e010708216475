/*
 * On a long press, reads the ad-block flag from the settings preferences, treating an unset flag
 * as on, and shows a toast that says whether blocking is on.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.home.HomeFragment;
import itube.video.downloader.R;

/**
 * Tells whether ad blocking is on.
 */
public final class AdBlockLongClickListener implements View.OnLongClickListener {
    private final HomeFragment fragment;

    public AdBlockLongClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean on = fragment.getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(fragment.getString(R.string.adBlockON), true);
        Toast.makeText(fragment.requireContext(), on ? R.string.ad_block_on : R.string.ad_block_off, Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
