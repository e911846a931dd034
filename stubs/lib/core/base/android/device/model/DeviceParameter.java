package lib.core.base.android.device.model;

/** Stand-in for the device library's parameter: one whole-number value. */
public class DeviceParameter {
    private final int value;

    public DeviceParameter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
