package lib.ble.base.android.app.device;

import android.os.ParcelUuid;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

/**
 * Stand-in for the BLE motor controller and its radio, which are not rebuilt here: its
 * advertisement (name, address, manufacturer data, service UUIDs), its firmware version, the bytes
 * each characteristic reads and the last bytes written to each. Registered devices are in range.
 */
public class BleDevice {
    private static final List<BleDevice> IN_RANGE = new ArrayList<>();

    private final String name;
    private final String address;
    private final byte[] manufacturerData;
    private final List<ParcelUuid> serviceUuids;
    private final int version;
    private final Map<Integer, byte[]> values = new HashMap<>();
    private final Map<Integer, byte[]> written = new HashMap<>();
    private IntConsumer connection;

    public BleDevice(String name, String address, byte[] manufacturerData,
                     List<ParcelUuid> serviceUuids, int version) {
        this.name = name;
        this.address = address;
        this.manufacturerData = manufacturerData;
        this.serviceUuids = serviceUuids;
        this.version = version;
    }

    public static List<BleDevice> inRange() {
        return new ArrayList<>(IN_RANGE);
    }

    public static void unregisterAll() {
        IN_RANGE.clear();
    }

    public void register() {
        IN_RANGE.add(this);
    }

    public void unregister() {
        IN_RANGE.remove(this);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public byte[] getManufacturerData() {
        return manufacturerData;
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public int getVersion() {
        return version;
    }

    /** Sets what the characteristic reads and notifies the connected app. */
    public void setValue(int characteristicId, byte[] value) {
        values.put(characteristicId, value.clone());
        if (connection != null)
            connection.accept(characteristicId);
    }

    public byte[] getWritten(int characteristicId) {
        return written.get(characteristicId);
    }

    public byte[] read(int characteristicId) {
        return IN_RANGE.contains(this) ? values.getOrDefault(characteristicId, new byte[0]).clone() : null;
    }

    public boolean write(int characteristicId, byte[] value) {
        if (!IN_RANGE.contains(this))
            return false;
        written.put(characteristicId, value.clone());
        return true;
    }

    public void connect(IntConsumer connection) {
        this.connection = connection;
    }
}
