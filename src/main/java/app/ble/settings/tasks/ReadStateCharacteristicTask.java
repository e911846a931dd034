/*
 * Reads the state characteristic once and has CharacteristicWriter turn it into the attributes
 * this task owns; DeviceManager then copies them into device parameters. A null read reports an
 * error id and leaves the attributes as CharacteristicWriter created them.
 */
package app.ble.settings.tasks;

import app.ble.settings.StateCharacteristic;
import lib.ble.tasks.Task;
import lib.data.Attribute;

/** Reads the state characteristic into the attributes of CharacteristicWriter. */
public class ReadStateCharacteristicTask extends Task {
    private final Attribute[] attributes = CharacteristicWriter.createCharacteristics();

    @Override
    public void start() {
        byte[] value = provider.read(StateCharacteristic.ID);
        if (value == null) {
            listener.onError(5702003);
        } else {
            CharacteristicWriter.fillCharacteristics(new StateCharacteristic(value), attributes);
            listener.onComplete();
        }
    }

    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    protected String getName() {
        return "ReadStateCharacteristicTask";
    }
}
