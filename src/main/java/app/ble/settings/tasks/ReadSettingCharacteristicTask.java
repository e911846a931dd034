package app.ble.settings.tasks;

import app.ble.settings.SettingCharacteristic;
import lib.ble.tasks.Task;

/** Reads the setting characteristic from the device. */
public class ReadSettingCharacteristicTask extends Task {
    private SettingCharacteristic characteristic;

    @Override
    public void start() {
        byte[] value = provider.read(SettingCharacteristic.ID);
        if (value == null) {
            listener.onError(5702007);
        } else {
            characteristic = new SettingCharacteristic(value);
            listener.onComplete();
        }
    }

    /** What was read; null before the read has completed. */
    public SettingCharacteristic getCharacteristic() {
        return characteristic;
    }

    @Override
    protected String getName() {
        return "ReadSettingCharacteristicTask";
    }
}
