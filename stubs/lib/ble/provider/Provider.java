package lib.ble.provider;

import java.util.function.IntConsumer;
import lib.ble.base.android.app.device.BleDevice;
import lib.ble.characteristic.Characteristic;

/**
 * Stand-in for the BLE library's connection to one device: the app's profile, the device's
 * firmware version, and reads and writes of characteristic bytes. A read gives null and a write
 * false once the device is gone or the connection is closed.
 */
public class Provider {
    private final BleDevice device;
    private final Profile profile;
    private boolean open = true;

    /** Connects; onChanged hears the id of each characteristic whose value the device sets. */
    public Provider(BleDevice device, Profile profile, IntConsumer onChanged) {
        this.device = device;
        this.profile = profile;
        device.connect(onChanged);
    }

    public Profile getProfile() {
        return profile;
    }

    public int getVersion() {
        return device.getVersion();
    }

    public byte[] read(int characteristicId) {
        return open ? device.read(characteristicId) : null;
    }

    public boolean write(Characteristic characteristic) {
        return open && device.write(characteristic.getId(), characteristic.getValue());
    }

    public void close() {
        open = false;
        device.connect(null);
    }
}
