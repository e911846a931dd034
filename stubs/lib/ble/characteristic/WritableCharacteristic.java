package lib.ble.characteristic;

/** Stand-in for the BLE library's characteristic whose bytes are set whole. */
public interface WritableCharacteristic extends Characteristic {
    void setValue(byte[] value);
}
