/*
 * Lists the devices from a scan that runs when the dialog is created, with each one's name and
 * address on two lines, or a message when none was found. Picking a row passes that BleDevice to
 * DeviceManager.connect, which reads the device before marking it connected.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.calbevik.app.android.settingtool.sia.R;

import java.util.List;

import lib.ble.base.android.app.device.BleDevice;

/** Lists the controllers the scan found; a tap connects one. */
public class DeviceListDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DeviceManager deviceManager = DeviceManager.of(getContext());
        List<BleDevice> devices = deviceManager.scan();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(R.string.devices);
        if (devices.isEmpty())
            return builder.setMessage(R.string.no_device_found).create();
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = devices.get(i).getName() + "\n" + devices.get(i).getAddress();
        // which is the tapped row's index; names was built in the same order as devices, so it
        // picks the matching device.
        return builder.setItems(names, (dialog, which) -> deviceManager.connect(devices.get(which)))
                .create();
    }
}
