package lib.ble.base.android.app.scan.device.filter.uuid;

import java.util.UUID;

/** Stand-in for the BLE library's service UUIDs: the one the motor controller advertises. */
public final class ServiceUuids {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

    private ServiceUuids() {
    }
}
