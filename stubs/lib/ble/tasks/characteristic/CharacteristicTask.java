package lib.ble.tasks.characteristic;

import lib.ble.characteristic.Characteristic;
import lib.ble.tasks.Task;

/** Stand-in for the BLE library's characteristic task: writes one characteristic to the device. */
public abstract class CharacteristicTask extends Task {

    protected abstract int getId();

    protected abstract Characteristic getCharacteristic();

    @Override
    public void start() {
        if (provider.write(getCharacteristic()))
            listener.onComplete();
        else
            listener.onError(getId());
    }
}
