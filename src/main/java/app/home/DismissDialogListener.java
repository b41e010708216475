/*
 * A single shared dialog button handler that only dismisses the dialog it is attached to.
 */
package app.home;

import android.content.DialogInterface;

public enum DismissDialogListener implements DialogInterface.OnClickListener {
    INSTANCE;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
