package lib.core.base.android.device;

import java.util.ArrayList;
import java.util.List;
import lib.core.base.android.device.model.Device;

/** Stand-in for the device library's base manager: keeps the device listeners and tells them. */
public class BaseDeviceManager {

    /** The application that keeps the one manager. */
    public interface Holder {
        BaseDeviceManager getDeviceManager();
    }

    private final List<DeviceListener> listeners = new ArrayList<>();

    public void addListener(DeviceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DeviceListener listener) {
        listeners.remove(listener);
    }

    protected void notifyUpdate(Device device, int event, Object argument) {
        for (DeviceListener listener : new ArrayList<>(listeners))
            listener.onUpdate(device, event, argument);
    }
}
