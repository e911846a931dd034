package lib.ble.provider;

import java.util.HashMap;
import java.util.Map;
import lib.ble.characteristic.Characteristic;

/** Stand-in for the BLE library's GATT service: its characteristics, by id. */
public class Service {
    private final int id;
    private final Map<Integer, Characteristic> characteristics = new HashMap<>();

    public Service(int id, Characteristic... characteristics) {
        this.id = id;
        for (Characteristic characteristic : characteristics)
            this.characteristics.put(characteristic.getId(), characteristic);
    }

    public int getId() {
        return id;
    }

    public Characteristic getCharacteristic(int id) {
        return characteristics.get(id);
    }
}
