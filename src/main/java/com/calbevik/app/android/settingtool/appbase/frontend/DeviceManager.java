/*
 * Owns the app's one open connection and selected device, reached through the application context.
 * connect closes any earlier link, then reads the state and then the settings. Only when both
 * succeed are the DeviceInfo and the connected Device published and EVENT_CONNECTED sent. A change
 * to the state characteristic triggers a fresh state read and EVENT_STATE. disconnect closes the
 * link, clears all three fields and sends EVENT_DISCONNECTED if a device was selected. run
 * executes a screen's task on the current connection and reports by toast.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.content.Context;

import app.ble.settings.DebugCharacteristic;
import app.ble.settings.ServiceId;
import app.ble.settings.SettingCharacteristic;
import app.ble.settings.StateCharacteristic;
import app.ble.settings.tasks.ReadSettingCharacteristicTask;
import app.ble.settings.tasks.ReadStateCharacteristicTask;
import app.device.DeviceInfo;

import com.calbevik.app.android.settingtool.sia.R;
import com.calbevik.app.android.settingtool.sia.device.ble.ManufacturerSpecificDataHelper;

import java.util.List;

import lib.ble.base.android.app.device.BleDevice;
import lib.ble.base.android.app.scan.Scanner;
import lib.ble.provider.Profile;
import lib.ble.provider.Provider;
import lib.ble.provider.Service;
import lib.ble.tasks.Task;
import lib.ble.tasks.TaskListener;
import lib.core.base.android.device.BaseDeviceManager;
import lib.core.base.android.device.model.Device;
import lib.core.base.android.device.model.DeviceParameter;
import lib.core.base.android.device.model.ParameterKey;
import lib.core.base.android.util.AppUtils;
import lib.core.base.android.util.Logger;
import lib.core.protocol.parameter.ParameterGroup;
import lib.data.Attribute;

/** Scans for controllers, connects one, keeps its state and settings, and runs tasks on it. */
public class DeviceManager extends BaseDeviceManager {

    public static final int EVENT_CONNECTED = 1;
    public static final int EVENT_STATE = 2;
    public static final int EVENT_DISCONNECTED = 3;

    private static final String TAG = "DeviceManager";

    private Device mSelectedDevice;
    private DeviceInfo mDeviceInfo;
    private Provider mConnection;

    public static DeviceManager of(Context context) {
        // Works only when the application object is a Holder whose manager is a DeviceManager, as
        // SettingToolApplication is.
        return (DeviceManager) ((Holder) context.getApplicationContext()).getDeviceManager();
    }

    /** The controller's profile: its main service with the state, setting and debug characteristics. */
    public static Profile createProfile() {
        // Builds fresh empty characteristics on each call, so every connection gets its own
        // profile; TasksTest builds its Provider from it too.
        return new Profile(new Service(ServiceId.MAIN, new StateCharacteristic(new byte[0]),
                new SettingCharacteristic(new byte[0]), new DebugCharacteristic()));
    }

    public Device getSelectedDevice() {
        return mSelectedDevice;
    }

    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    public List<BleDevice> scan() {
        return Scanner.scan(new ManufacturerSpecificDataHelper());
    }

    /** Reads the state and the settings, then selects the device as connected. */
    public void connect(BleDevice bleDevice) {
        // Closing first keeps at most one Provider open and clears the previous device and its
        // info before the new reads start.
        disconnect();
        Provider connection = new Provider(bleDevice, createProfile(), this::onCharacteristicChanged);
        // Set before the reads, because readState runs its task on mConnection, not on the local
        // variable.
        mConnection = connection;
        // The Device stays unselected until the settings are read, so getSelectedDevice and
        // getDeviceInfo return null while the reads run.
        Device device = new Device(bleDevice.getName());
        ReadSettingCharacteristicTask readSettings = new ReadSettingCharacteristicTask();
        readState(device, () -> readSettings.run(connection, new Listener(() -> {
            // The connection's version picks the keys through settingKey, which DeviceInfo applies
            // to each editable index.
            mDeviceInfo = new DeviceInfo(readSettings.getCharacteristic(), connection.getVersion());
            device.setType(2800004);
            device.setConnected(true);
            mSelectedDevice = device;
            notifyUpdate(device, EVENT_CONNECTED, null);
        })));
    }

    public void disconnect() {
        if (mConnection != null)
            mConnection.close();
        mConnection = null;
        // The device is taken and the fields are cleared before notifying, so listeners already
        // see no selected device.
        Device device = mSelectedDevice;
        mSelectedDevice = null;
        mDeviceInfo = null;
        if (device != null) {
            device.setConnected(false);
            notifyUpdate(device, EVENT_DISCONNECTED, null);
        }
    }

    /** Runs the task on the selected device and shows a toast when it is done or has failed. */
    public void run(Context context, Task task) {
        // mConnection is null before any connect and after disconnect.
        task.run(mConnection, new TaskListener() {
            @Override
            public void onComplete() {
                AppUtils.showToast(context, R.string.task_done);
            }

            @Override
            public void onError(int id) {
                AppUtils.showToast(context, R.string.task_failed);
            }
        });
    }

    private void onCharacteristicChanged(int characteristicId) {
        Device device = mSelectedDevice;
        // Follows only state changes, and only while a device is selected; the device is captured
        // so the event names the one that was read.
        if (characteristicId == StateCharacteristic.ID && device != null)
            readState(device, () -> notifyUpdate(device, EVENT_STATE, null));
    }

    /** The state's fields become the device's SENSOR parameters 0 to 9. */
    private void readState(Device device, Runnable then) {
        // Each attribute holds a field as decimal text, as TasksTest checks. So it is parsed back
        // to an int and stored under SENSOR with the attribute's id as key, and later reads
        // overwrite the same keys.
        ReadStateCharacteristicTask task = new ReadStateCharacteristicTask();
        task.run(mConnection, new Listener(() -> {
            for (Attribute attribute : task.getAttributes())
                device.getParameters().put(ParameterKey.of(ParameterGroup.SENSOR, attribute.getId()),
                        new DeviceParameter(Integer.parseInt(new String(attribute.getValue()))));
            // Reached only after a successful read, since Listener's onError just logs.
            then.run();
        }));
    }

    /**
     * Adapts a Runnable to TaskListener: success runs it, while failure only logs the id, so the
     * chain stops there.
     */
    private static class Listener implements TaskListener {
        private final Runnable mOnComplete;

        Listener(Runnable onComplete) {
            mOnComplete = onComplete;
        }

        @Override
        public void onComplete() {
            mOnComplete.run();
        }

        @Override
        public void onError(int id) {
            Logger.debug(TAG, "task " + id + " failed");
        }
    }
}
