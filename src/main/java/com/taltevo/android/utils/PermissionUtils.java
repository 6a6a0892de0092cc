/*
 * Helps a fragment ask for runtime permissions and read the outcome, with storage as the preset
 * set. requestPermissions asks the system at once unless some permission wants a rationale, in
 * which case a non-cancelable dialog comes first; the fragment then passes the system's result to
 * onRequestPermissionResult, which reduces it to one granted or denied call carrying the same
 * request code.
 */
package com.taltevo.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.taltevo.android.R;

public class PermissionUtils {

    public interface PermissionListener {
        void onPermissionGranted(int requestCode);

        void onPermissionDenied(int requestCode);
    }

    public static String[] getStoragePermissionsArray() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * True only when every storage permission is granted; the first missing one returns false at
     * once.
     */
    public static boolean hasPermissionForStorage(Context context) {
        for (String permission : getStoragePermissionsArray()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions; where the system wants a reason shown first, a dialog explains
     * and onRefused runs when the user declines there. types is not used.
     */
    @SuppressWarnings("deprecation")
    public static void requestPermissions(Fragment fragment, String[] permissions, int[] types, int requestCode,
                                          Runnable onRefused) {
        boolean explain = false;
        for (String permission : permissions) {
            // OR over all permissions, so one that wants a rationale is enough to show the dialog
            // for the whole set.
            explain |= fragment.shouldShowRequestPermissionRationale(permission);
        }
        if (!explain) {
            fragment.requestPermissions(permissions, requestCode);
            return;
        }
        // The message is the storage rationale for any permission set passed in; OK sends the same
        // system request the direct path would.
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(R.string.permission_storage_rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> fragment.requestPermissions(permissions, requestCode))
                .setNegativeButton(android.R.string.cancel, (d, w) -> onRefused.run())
                .show();
    }

    /** @return true when the result was handed to the listener */
    public static boolean onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults,
                                                    PermissionListener listener) {
        if (listener == null) {
            return false;
        }
        // Starts false for an empty result array, so an empty answer counts as denied; otherwise
        // every entry must be granted, e.g. {GRANTED, DENIED} gives denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted(requestCode);
        } else {
            listener.onPermissionDenied(requestCode);
        }
        return true;
    }
}
