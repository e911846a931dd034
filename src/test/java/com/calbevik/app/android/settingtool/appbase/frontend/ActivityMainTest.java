/*
 * Robolectric tests that drive ActivityMain's buttons, dialogs and list against one registered
 * BleDevice and check the texts, colours, toasts and bytes written. Each test starts from the
 * device state and settings set in setUp, before the activity is built, so the first connection
 * reads them. Helpers run the main looper after each click or dialog choice, so posted UI work has
 * finished before the asserts. Values change live through BleDevice.setValue, and writes are
 * checked through getWritten.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import static app.ble.settings.tasks.TasksTest.bytes;
import static app.ble.settings.tasks.TasksTest.settings;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import app.ble.settings.DebugCharacteristic;
import app.ble.settings.SettingCharacteristic;
import app.ble.settings.StateCharacteristic;
import com.calbevik.app.android.settingtool.sia.R;
import com.calbevik.app.android.settingtool.sia.frontend.widget.HomeScreen;
import java.util.List;
import lib.ble.base.android.app.device.BleDevice;
import lib.ble.base.android.app.scan.device.filter.uuid.ServiceUuids;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    /**
     * JUnit makes a new instance for each test, so this device and its values are fresh each time.
     * The list of registered devices is static, though, so setUp clears it first.
     */
    private final BleDevice device = standIn("Controller", new byte[] {0x00, 0x34});
    private ActivityController<ActivityMain> controller;

    /**
     * Every device built here shares one address, firmware version 1 and the one service UUID.
     * Only the name and manufacturer bytes differ.
     */
    private static BleDevice standIn(String name, byte[] manufacturerData) {
        return new BleDevice(name, "00:00:00:00:00:01", manufacturerData,
                List.of(new ParcelUuid(ServiceUuids.SERVICE_UUID)), 1);
    }

    @Before
    public void setUp() {
        BleDevice.unregisterAll();
        // The state is set before register and before the activity is built, so the first read
        // after connecting gets these numbers.
        device.setValue(StateCharacteristic.ID, bytes(new byte[0], 23, 16384, 40, 35, 120, 3, 16384, 0x12, 0x08, 0));
        device.setValue(SettingCharacteristic.ID, bytes(new byte[2], settings(100)));
        device.register();
        // setup() runs create, start, resume and visible, so the views exist before any test looks
        // them up.
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
    }

    /**
     * Clicks and dialog choices can post work to the main looper. Running it here lets the asserts
     * see the result.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return controller.get().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void chooseInDialog(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private String button() {
        return ((TextView) view(R.id.action_device_list)).getText().toString();
    }

    /**
     * This expects the background to be a LayerDrawable with a GradientDrawable layer under
     * solid_color_rectangle. Any other background makes the casts throw.
     */
    private int buttonColor() {
        return ((GradientDrawable) ((LayerDrawable) view(R.id.action_device_list).getBackground())
                .findDrawableByLayerId(R.id.solid_color_rectangle)).getColor().getDefaultColor();
    }

    /**
     * The adapter builds the row with no recycled view, so it shows the adapter's current data
     * even if the list has not been laid out.
     */
    private TextView value(int row) {
        ListView list = view(R.id.list);
        return list.getAdapter().getView(row, null, list).findViewById(R.id.value);
    }

    private int color(int id) {
        return controller.get().getColor(id);
    }

    private void connect() {
        click(R.id.action_device_list);
        chooseInDialog(0);
    }

    /**
     * This sets the text straight on the row's value view, with no key events.
     */
    private void fill(int row, String text) {
        ViewGroup fields = view(R.id.fields);
        ((TextView) fields.getChildAt(row).findViewById(R.id.value)).setText(text);
    }

    @Test
    public void startShowsNoDeviceAndAsksForOneFirst() {
        assertEquals("not connected", button());
        assertEquals(color(R.color.red), buttonColor());
        ListView list = view(R.id.list);
        // There are seven rows before connecting, and the last value is empty.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("", value(6).getText().toString());
        click(R.id.action_debug);
        assertEquals("Connect a device first", ShadowToast.getTextOfLatestToast());
        // The toast is reset so the next assert reads the new toast and not the one from the debug
        // click.
        ShadowToast.reset();
        click(R.id.action_setting);
        assertEquals("Connect a device first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectedDeviceShowsItsStateAndLiveValuesUntilDisconnected() {
        standIn("Other", new byte[] {0x34, 0x00}).register();
        standIn("Silent", null).register();
        click(R.id.action_device_list);
        // Only the device from setUp is listed. "Other", with its manufacturer bytes in the other
        // order, and "Silent", with none, are dropped by the scan filter.
        assertEquals(1, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        chooseInDialog(0);

        assertEquals("Normal run, flux enabled", button());
        assertEquals(color(R.color.device_state_ok_bg), buttonColor());
        String[] values = {"300.01", "120", "3", "2.50", "40", "35", "Lack voltage Motor overheat Block"};
        for (int row = 0; row < 7; row++)
            assertEquals(values[row], value(row).getText().toString());
        assertEquals(color(R.color.red), value(6).getCurrentTextColor());

        // No idle() follows. The views must already have changed when setValue's listener call
        // returns.
        device.setValue(StateCharacteristic.ID, bytes(new byte[0], 0, 32767, 0, 0, 0, 0, 0, 0x01, 0, 0));
        assertEquals("Restart", button());
        assertEquals(color(R.color.device_state_error_bg), buttonColor());
        assertEquals("600.00", value(0).getText().toString());
        assertEquals("No error", value(6).getText().toString());
        assertEquals(color(R.color.colorPrimary), value(6).getCurrentTextColor());
        // A state holding one number alone is expected to drop the connection.
        device.setValue(StateCharacteristic.ID, bytes(new byte[0], 99));
        assertEquals("not connected", button());

        // Choosing the device again while its state still holds that one number leaves it not
        // connected, and the list values stay cleared.
        click(R.id.action_device_list);
        chooseInDialog(0);
        assertEquals("not connected", button());
        assertEquals("", value(0).getText().toString());
    }

    @Test
    public void noMatchingDeviceListsNone() {
        BleDevice.unregisterAll();
        standIn("Silent", null).register();
        click(R.id.action_device_list);
        assertEquals("No device found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void draggedWeightStaysAfterHelpAndBack() {
        HomeScreen home = view(R.id.home_screen);
        long now = SystemClock.uptimeMillis();
        float bottom = home.getHeight() - 1;
        // The finger goes down on the bottom pixel row and moves to half the view's height, which
        // is expected to give a weight near 0.5.
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, bottom, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, home.getHeight() / 2f, 0));
        assertEquals(0.5f, home.getWeight(), 0.01f);

        click(R.id.action_help);
        assertEquals(controller.get().getString(R.string.help_text), ((TextView) controller.get()
                .getSupportFragmentManager().findFragmentByTag("FragmentHelp").getView()).getText().toString());
        // Going back from the help fragment must keep the weight that was dragged before help
        // opened.
        controller.get().onBackPressed();
        idle();
        assertEquals(0.5f, ((HomeScreen) view(R.id.home_screen)).getWeight(), 0.01f);
    }

    @Test
    public void languageSwitchesAndStays() {
        click(R.id.action_change_language);
        assertEquals("未连接", button());
        // A newly built activity still shows Chinese labels, so the language choice must outlast
        // the activity. A second click switches back to English.
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        assertEquals("设置", ((TextView) view(R.id.action_setting)).getText().toString());
        click(R.id.action_change_language);
        assertEquals("not connected", button());
    }

    @Test
    public void debugWritesTheFiveValues() {
        connect();
        click(R.id.action_debug);
        for (int row = 0; row < 4; row++)
            fill(row, String.valueOf(row + 1));
        // With four of the five fields filled, the write is refused with a toast and nothing
        // reaches the debug characteristic.
        click(R.id.action_write);
        assertEquals("Fill in every field", ShadowToast.getTextOfLatestToast());
        assertNull(device.getWritten(DebugCharacteristic.ID));

        fill(4, "1000");
        click(R.id.action_write);
        assertArrayEquals(bytes(new byte[0], 1, 2, 3, 4, 1000), device.getWritten(DebugCharacteristic.ID));
        assertEquals("Written", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingShowsTheDeviceSettingsAndWritesTheEditedOnes() {
        connect();
        // The settings on the device change after connecting and before the settings screen opens.
        device.setValue(SettingCharacteristic.ID, bytes(new byte[2], settings(200)));
        click(R.id.action_setting);
        ViewGroup fields = view(R.id.fields);
        // There are 33 fields. Row 11 is labelled "Setting 15" and shows 115, so the fields skip
        // settings 11 to 14.
        assertEquals(33, fields.getChildCount());
        assertEquals("Setting 15", ((TextView) fields.getChildAt(11).findViewById(R.id.name)).getText().toString());
        assertEquals("115", ((TextView) fields.getChildAt(11).findViewById(R.id.value)).getText().toString());

        fill(0, "7");
        fill(32, "9");
        click(R.id.action_write);
        // The expected bytes are settings(100) with entries 0 and 36 set from rows 0 and 32, and
        // entries 11 to 14 taken from the device's current settings(200), since no field shows
        // them.
        int[] expected = settings(100);
        expected[0] = 7;
        expected[36] = 9;
        for (int i = 11; i < 15; i++)
            expected[i] = 200 + i;
        assertArrayEquals(bytes(new byte[2], expected), device.getWritten(SettingCharacteristic.ID));
        // After the settings, a single byte 1 is expected on the state characteristic.
        assertArrayEquals(new byte[] {1}, device.getWritten(StateCharacteristic.ID));
        assertEquals("Written", ShadowToast.getTextOfLatestToast());
    }
}
