package lib.core.base.android.device;

import lib.core.base.android.device.model.Device;
import lib.core.base.android.device.model.DeviceCollection;

/** Stand-in for the device library's listener: hears of devices added, deleted and changed. */
public interface DeviceListener {
    void onAdd(Device device);

    void onAdd(DeviceCollection devices);

    void onDelete(Device device);

    void onUpdate(Device device, int event, Object argument);
}
