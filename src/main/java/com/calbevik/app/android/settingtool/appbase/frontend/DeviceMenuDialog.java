/*
 * Shows a one-item menu titled with the selected device's name; choosing Disconnect calls
 * DeviceManager.disconnect, which closes the link and sends EVENT_DISCONNECTED.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.calbevik.app.android.settingtool.sia.R;

/** The connected device's menu. */
public class DeviceMenuDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DeviceManager deviceManager = DeviceManager.of(getContext());
        // Expects a connected device, since the title is taken from getSelectedDevice.
        return new AlertDialog.Builder(getContext())
                .setTitle(deviceManager.getSelectedDevice().getName())
                .setItems(new String[] {getString(R.string.disconnect)},
                        (dialog, which) -> deviceManager.disconnect())
                .create();
    }
}
