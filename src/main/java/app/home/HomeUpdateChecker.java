/*
 * Shows a dialog on the home fragment when the shared update checker reports a newer version. The
 * Update button opens the app's store page, and Cancel only closes the dialog.
 */
package app.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import itube.video.downloader.R;
import utils.UpdateChecker;

/**
 * Offers the update on the home screen.
 */
public final class HomeUpdateChecker extends UpdateChecker {
    private final HomeFragment fragment;

    public HomeUpdateChecker(HomeFragment fragment, Context context, String appId) {
        super(context, appId);
        this.fragment = fragment;
    }

    @Override
    protected void onUpdateAvailable(String version) {
        // The check can finish after the fragment has left its activity. In that case getString
        // would throw, so nothing is shown.
        if (fragment.isAdded()) {
            new AlertDialog.Builder(fragment.getActivity())
                    .setMessage(fragment.getString(R.string.update_available, version))
                    .setPositiveButton(R.string.update, (dialog, which) -> fragment.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId))))
                    .setNegativeButton(android.R.string.cancel, DismissDialogListener.INSTANCE)
                    .show();
        }
    }
}
