/*
 * Scan filter that accepts an advertisement only when the listed service UUIDs include the shared
 * service UUID and the manufacturer-specific data is exactly two bytes that combine to 0x3400.
 */
package com.calbevik.app.android.settingtool.sia.device.ble;

import android.os.ParcelUuid;

import lib.ble.base.android.app.scan.device.filter.ScanFilter;
import lib.ble.base.android.app.scan.device.filter.uuid.ServiceUuids;
import lib.core.base.android.util.AppUtils;
import lib.core.base.android.util.Logger;

import java.util.List;

public class ManufacturerSpecificDataHelper implements ScanFilter {

    private static final String TAG = "ManufacturerSpecificDataHelper";

    @Override
    public boolean check(byte[] manufacturerSpecificData, List<ParcelUuid> serviceUuids) {
        Logger.debug(TAG, "check(" + AppUtils.toHex(manufacturerSpecificData) + ")");

        if (manufacturerSpecificData == null
                || manufacturerSpecificData.length != 2
                || !serviceUuids.contains(new ParcelUuid(ServiceUuids.SERVICE_UUID))) {
            return false;
        }

        // Index 1 is passed to combineBytes first and index 0 second, and the combined result must
        // equal 0x3400 for the filter to accept.
        return AppUtils.combineBytes(manufacturerSpecificData[1], manufacturerSpecificData[0]) == 0x3400;
    }
}
