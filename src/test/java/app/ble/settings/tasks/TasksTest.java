/*
 * Runs the settings tasks against a registered BleDevice, using a fresh Provider per task. Each
 * outcome, "done" or the error id, is recorded in results in call order. setUp seeds the device's
 * setting block with 100 plus the index, so a test can tell values read from the device from the
 * 500-based ones it writes through DeviceInfo. The tests check the exact bytes each write leaves,
 * which range SetSettingDataTask writes and how it fills gaps, the decimal text of state
 * attributes, and the error ids when the device is gone.
 */
package app.ble.settings.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.ble.settings.DebugCharacteristic;
import app.ble.settings.SettingCharacteristic;
import app.ble.settings.StateCharacteristic;
import app.device.DeviceInfo;
import com.calbevik.app.android.settingtool.appbase.frontend.DeviceManager;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import lib.ble.base.android.app.device.BleDevice;
import lib.ble.provider.Provider;
import lib.ble.tasks.Task;
import lib.ble.tasks.TaskListener;
import lib.data.Attribute;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    /**
     * Shared by every test; setUp unregisters all devices and registers this one again, so each
     * test starts with it present.
     */
    private final BleDevice device = new BleDevice("Controller", "00:00:00:00:00:01", null, List.of(), 1);
    private final List<Object> results = new ArrayList<>();

    /** The header bytes, then each value as 16 bits, low byte first. */
    public static byte[] bytes(byte[] header, int... values) {
        // Little-endian shorts match ValueCharacteristic.words, so expected arrays compare byte
        // for byte. The short cast keeps the low 16 bits: 65535 is stored as two 0xFF bytes.
        ByteBuffer buffer = ByteBuffer.allocate(header.length + 2 * values.length).order(ByteOrder.LITTLE_ENDIAN).put(header);
        for (int value : values)
            buffer.putShort((short) value);
        return buffer.array();
    }

    /** Settings 0 to 36 as the device reads them: from + index each. */
    public static int[] settings(int from) {
        // settings(100) gives 100, 101, up to 136 for index 36.
        int[] settings = new int[37];
        for (int i = 0; i < 37; i++)
            settings[i] = from + i;
        return settings;
    }

    @Before
    public void setUp() {
        BleDevice.unregisterAll();
        device.register();
        // With both header bytes 0 the first key is 0, so key k sits at bytes 2 + 2k, and key 36
        // ends at byte 75.
        device.setValue(SettingCharacteristic.ID, bytes(new byte[2], settings(100)));
    }

    private void run(Task task) {
        // A new Provider with a no-op change callback for each run, so tasks share only the values
        // stored on the device.
        task.run(new Provider(device, DeviceManager.createProfile(), id -> { }), new TaskListener() {
            @Override
            public void onComplete() {
                results.add("done");
            }

            @Override
            public void onError(int id) {
                results.add(id);
            }
        });
    }

    @Test
    public void debugAndStateWritesLeaveTheirBytes() {
        run(new WriteDebugCharacteristicTask(1, 2, 300, 4, 5));
        assertArrayEquals(bytes(new byte[0], 1, 2, 300, 4, 5), device.getWritten(DebugCharacteristic.ID));
        // With only the second argument set to true, the write is the single byte 0, the same
        // bytes turnOff produces.
        run(new WriteStateCharacteristicTask(null, true, null, null, null));
        assertArrayEquals(new byte[] {0}, device.getWritten(StateCharacteristic.ID));
        // Three values give command byte 2 and three little-endian words, as setValues builds
        // them.
        run(new WriteStateCharacteristicTask(null, null, 7, 8, 9));
        assertArrayEquals(bytes(new byte[] {2}, 7, 8, 9), device.getWritten(StateCharacteristic.ID));
        assertEquals(List.of("done", "done", "done"), results);
    }

    @Test
    public void contiguousSettingsAreWrittenAtOnce() {
        DeviceInfo info = new DeviceInfo(new SettingCharacteristic(bytes(new byte[2], settings(500))), 1);
        // Clearing 15 to 36 leaves 0 to 10 as the only known settings, since 11 to 14 are never
        // loaded. The assertion then expects just those 11 words after the header, ending at the
        // last known setting.
        for (int i = 15; i < 37; i++)
            info.setSetting(i, null);
        run(new SetSettingDataTask(info));
        int[] expected = new int[11];
        System.arraycopy(settings(500), 0, expected, 0, 11);
        assertArrayEquals(bytes(new byte[2], expected), device.getWritten(SettingCharacteristic.ID));
        assertEquals(List.of("done"), results);
    }

    @Test
    public void gapsInsideTheRangeAreFilledFromTheDevice() {
        DeviceInfo info = new DeviceInfo(new SettingCharacteristic(bytes(new byte[2], settings(500))), 1);
        // Setting 5 and settings 11 to 14 are unknown but lie between known ones. So the expected
        // block runs 0 to 20 and takes those five from the device's 100-based block, for example
        // 105 for setting 5.
        info.setSetting(5, null);
        for (int i = 21; i < 37; i++)
            info.setSetting(i, null);
        run(new SetSettingDataTask(info));
        int[] expected = new int[21];
        System.arraycopy(settings(500), 0, expected, 0, 21);
        for (int i : new int[] {5, 11, 12, 13, 14})
            expected[i] = 100 + i;
        assertArrayEquals(bytes(new byte[2], expected), device.getWritten(SettingCharacteristic.ID));
    }

    @Test
    public void stateIsReadIntoDecimalAttributes() {
        // Ten fields; the last, 65535, checks the field is read unsigned, giving "65535" rather
        // than "-1".
        device.setValue(StateCharacteristic.ID, bytes(new byte[0], 23, 1, 2, 3, 4, 5, 6, 7, 8, 65535));
        ReadStateCharacteristicTask task = new ReadStateCharacteristicTask();
        run(task);
        Attribute[] attributes = task.getAttributes();
        assertEquals("23", new String(attributes[0].getValue()));
        assertEquals("8", new String(attributes[8].getValue()));
        assertEquals("65535", new String(attributes[9].getValue()));
    }

    @Test
    public void tasksOnAGoneDeviceEndInErrorWithTheirId() {
        // With the device gone each task fails with its own id; the second equals the id
        // ReadSettingCharacteristicTask reports when its read returns null.
        device.unregister();
        run(new WriteDebugCharacteristicTask(1, 2, 3, 4, 5));
        run(new WriteSettingsTask(new DeviceInfo(new SettingCharacteristic(bytes(new byte[2], settings(0))), 1)));
        assertEquals(List.of(5702006, 5702007), results);
    }
}
