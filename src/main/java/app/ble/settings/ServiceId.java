/*
 * Holds the id of the controller's main service, which DeviceManager.createProfile builds the
 * profile around.
 */
package app.ble.settings;

public final class ServiceId {
    public static final int MAIN = 1;

    private ServiceId() {
    }
}
