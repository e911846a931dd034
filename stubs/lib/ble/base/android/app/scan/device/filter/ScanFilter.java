package lib.ble.base.android.app.scan.device.filter;

import android.os.ParcelUuid;
import java.util.List;

/** Stand-in for the BLE library's scan filter: accepts or drops one advertisement. */
public interface ScanFilter {
    boolean check(byte[] manufacturerSpecificData, List<ParcelUuid> serviceUuids);
}
