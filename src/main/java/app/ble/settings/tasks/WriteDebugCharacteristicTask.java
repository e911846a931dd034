/*
 * Writes five debug parameters to the debug characteristic of the main service. The values are
 * fixed at construction, and getCharacteristic loads them into the profile's characteristic object
 * just before returning it to the CharacteristicTask base class for writing.
 */
package app.ble.settings.tasks;

import app.ble.settings.DebugCharacteristic;
import app.ble.settings.ServiceId;
import lib.ble.characteristic.Characteristic;
import lib.ble.tasks.characteristic.CharacteristicTask;

public class WriteDebugCharacteristicTask extends CharacteristicTask {
    private final int interval;
    private final int level;
    private final int mode;
    private final int threshold;
    private final int timeout;

    public WriteDebugCharacteristicTask(int mode, int level, int interval, int timeout, int threshold) {
        this.mode = mode;
        this.level = level;
        this.interval = interval;
        this.timeout = timeout;
        this.threshold = threshold;
    }

    @Override
    protected int getId() {
        return 5702006;
    }

    @Override
    protected String getName() {
        return "WriteDebugCharacteristicTask";
    }

    @Override
    protected Characteristic getCharacteristic() {
        // setValues changes the characteristic instance held by the profile, so that instance
        // keeps these values until something sets it again.
        DebugCharacteristic debugCharacteristic = (DebugCharacteristic) provider.getProfile().getService(ServiceId.MAIN).getCharacteristic(DebugCharacteristic.ID);
        debugCharacteristic.setValues(this.mode, this.level, this.interval, this.timeout, this.threshold);
        return debugCharacteristic;
    }
}
