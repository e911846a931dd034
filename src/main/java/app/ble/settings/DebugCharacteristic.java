package app.ble.settings;

/** The controller's debug settings: mode, level, interval, timeout and threshold, 16 bits each. */
public class DebugCharacteristic extends ValueCharacteristic {
    public static final int ID = 3;

    public DebugCharacteristic() {
        super(ID, new byte[0]);
    }

    public void setValues(int mode, int level, int interval, int timeout, int threshold) {
        value = words(new byte[0], mode, level, interval, timeout, threshold);
    }
}
