package lib.core.base.android.device.model;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the device library's device: its name, type, connection and parameters. */
public class Device {
    private final String name;
    private final Map<ParameterKey, DeviceParameter> parameters = new HashMap<>();
    private int type;
    private boolean connected;

    public Device(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public Map<ParameterKey, DeviceParameter> getParameters() {
        return parameters;
    }
}
