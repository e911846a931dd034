package lib.ble.provider;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the BLE library's GATT profile: the services the app knows, by id. */
public class Profile {
    private final Map<Integer, Service> services = new HashMap<>();

    public Profile(Service... services) {
        for (Service service : services)
            this.services.put(service.getId(), service);
    }

    public Service getService(int id) {
        return services.get(id);
    }
}
