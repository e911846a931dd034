package lib.ble.characteristic;

/** Stand-in for the BLE library's characteristic: an id and the bytes it holds. */
public interface Characteristic {
    int getId();

    byte[] getValue();
}
