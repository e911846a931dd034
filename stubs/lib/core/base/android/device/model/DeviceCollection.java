package lib.core.base.android.device.model;

import java.util.ArrayList;

/** Stand-in for the device library's collection of devices. */
public class DeviceCollection extends ArrayList<Device> {
}
