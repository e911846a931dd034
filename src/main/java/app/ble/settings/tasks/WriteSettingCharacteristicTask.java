/*
 * Writes a block of settings to the setting characteristic of the main service, placing two header
 * bytes in front of the payload given at construction.
 */
package app.ble.settings.tasks;

import app.ble.settings.ServiceId;
import app.ble.settings.SettingCharacteristic;
import lib.ble.characteristic.Characteristic;
import lib.ble.characteristic.WritableCharacteristic;
import lib.ble.tasks.characteristic.CharacteristicTask;

public class WriteSettingCharacteristicTask extends CharacteristicTask {
    private final int firstByte;
    private final byte[] payload;
    private final int secondByte;

    WriteSettingCharacteristicTask(int firstByte, int secondByte, byte[] payload) {
        this.firstByte = firstByte;
        this.secondByte = secondByte;
        this.payload = payload;
    }

    @Override
    protected int getId() {
        return 5702008;
    }

    @Override
    protected String getName() {
        return "WriteSettingCharacteristicTask";
    }

    @Override
    protected Characteristic getCharacteristic() {
        WritableCharacteristic characteristic = (SettingCharacteristic) provider.getProfile().getService(ServiceId.MAIN).getCharacteristic(SettingCharacteristic.ID);
        // The written value is the two header bytes followed by the payload: header 0, start key 3
        // and a 6-byte payload give 8 bytes, namely 0, 3 and then the payload. Both header ints
        // are cast to byte, which keeps only their low 8 bits.
        byte[] values = new byte[(this.payload.length + 2)];
        values[0] = (byte) this.firstByte;
        values[1] = (byte) this.secondByte;
        System.arraycopy(this.payload, 0, values, 2, this.payload.length);
        characteristic.setValue(values);
        return characteristic;
    }
}
