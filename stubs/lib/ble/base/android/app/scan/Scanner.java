package lib.ble.base.android.app.scan;

import java.util.ArrayList;
import java.util.List;
import lib.ble.base.android.app.device.BleDevice;
import lib.ble.base.android.app.scan.device.filter.ScanFilter;

/** Stand-in for the BLE library's scanner: hands each device in range to the filter. */
public final class Scanner {

    private Scanner() {
    }

    public static List<BleDevice> scan(ScanFilter filter) {
        List<BleDevice> found = new ArrayList<>();
        for (BleDevice device : BleDevice.inRange())
            if (filter.check(device.getManufacturerData(), device.getServiceUuids()))
                found.add(device);
        return found;
    }
}
