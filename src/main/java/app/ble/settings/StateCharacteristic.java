/*
 * Wraps the state block. Each getter reads the 16-bit field at its byte offset, 0 to 18 in steps
 * of 2, through word, which gives 0 when the block is too short. The command methods replace the
 * value with the bytes to write. After any command, the getters see those command bytes instead of
 * the state that was read.
 */
package app.ble.settings;

/**
 * The controller's state: ten 16-bit fields when read. Written, it is a command: [1] on, [0] off,
 * or [2] and three 16-bit values.
 */
public class StateCharacteristic extends ValueCharacteristic {
    public static final int ID = 1;

    public StateCharacteristic(byte[] value) {
        super(ID, value);
    }

    public int getMillisAtLastClock() {
        return word(0);
    }

    public int getDayAtLastClock() {
        return word(2);
    }

    public int getBatteryLevel() {
        return word(4);
    }

    public int getDeviceState() {
        return word(6);
    }

    public int getNotificationResult() {
        return word(8);
    }

    public int getHourlyTemp() {
        return word(10);
    }

    public int getDailyTemp() {
        return word(12);
    }

    public int getTotalMeas() {
        return word(14);
    }

    public int getFlightMeas() {
        return word(16);
    }

    public int getTxStatus() {
        return word(18);
    }

    public void turnOn() {
        value = new byte[] {1};
    }

    public void turnOff() {
        value = new byte[] {0};
    }

    public void setValues(int first, int second, int third) {
        value = words(new byte[] {2}, first, second, third);
    }
}
