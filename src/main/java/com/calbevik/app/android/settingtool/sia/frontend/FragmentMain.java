/*
 * Main screen fragment that inflates a home widget, a parameter list and five action buttons, and
 * sends clicks to dialogs or replacement fragments. Most of those actions depend on whether the
 * device manager's selected device is connected. Device events arrive through onUpdate, and
 * onStart re-reads the selection; both then refresh the status button and the list through
 * updateUi. The status button's label and colors come from sensor 0 of the selected device, and
 * the list adapter reads other sensors from the same device each time a row is drawn. The home
 * widget's weight is stored on the activity when the view is destroyed and restored when it is
 * recreated.
 */
package com.calbevik.app.android.settingtool.sia.frontend;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.calbevik.app.android.settingtool.appbase.frontend.ActivityMain;
import com.calbevik.app.android.settingtool.appbase.frontend.DebugFragment;
import com.calbevik.app.android.settingtool.appbase.frontend.DeviceListDialog;
import com.calbevik.app.android.settingtool.appbase.frontend.DeviceManager;
import com.calbevik.app.android.settingtool.appbase.frontend.DeviceMenuDialog;
import com.calbevik.app.android.settingtool.appbase.frontend.HelpFragment;
import com.calbevik.app.android.settingtool.appbase.frontend.SettingFragment;
import com.calbevik.app.android.settingtool.sia.R;
import com.calbevik.app.android.settingtool.sia.frontend.widget.HomeScreen;

import lib.core.base.android.device.model.Device;
import lib.core.base.android.device.model.DeviceCollection;
import lib.core.base.android.device.model.ParameterKey;
import lib.core.base.android.device.frontend.BaseFragment;
import lib.core.base.android.util.AppUtils;
import lib.core.protocol.parameter.ParameterGroup;

public class FragmentMain extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "FragmentMain";

    private static final boolean TRIAL = false;

    /**
     * Last selection seen by onStart or onUpdate; onUpdate compares it with the manager's current
     * selection to detect that the selection changed.
     */
    private Device mSelectedDevice;
    /**
     * Created in onCreateView, so updateUi must not run before the view exists or this is still
     * null.
     */
    private ParameterListAdapter mParameterListAdapter;

    private void changeLanguage() {
        ((ActivityMain) getActivity()).toggleLanguage();
    }

    // true once more than 30 days have passed since a fixed timestamp
    private boolean expire() {
        long time = System.currentTimeMillis();
        if (time - 1596522460494L > 2_592_000_000l)
            return true;
        else
            return false;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * A null selection counts as not connected, as does a selected device that reports itself
     * disconnected.
     */
    private boolean isDeviceConnected() {
        Device device = ((DeviceManager) mDeviceManager).getSelectedDevice();
        return device != null && device.isConnected();
    }

    @Override
    public void onAdd(Device device) {

    }

    @Override
    public void onAdd(DeviceCollection devices) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_change_language:
                changeLanguage();
                break;

            // The debug and setting screens need a live device; without one only a toast is shown
            // and nothing is opened.
            case R.id.action_debug:
                if (isDeviceConnected())
                    showDeviceDebugFragment();
                else
                    AppUtils.showToast(getContext(), R.string.connect_device_first);
                break;

            // The same button opens the device list while nothing is connected and the device menu
            // once a device is connected.
            case R.id.action_device_list:
                if (!isDeviceConnected())
                    showDeviceListDialog();
                else
                    showDeviceMenuDialog();
                break;

            case R.id.action_help:
                showHelpFragment();
                break;

            case R.id.action_setting:
                if (isDeviceConnected())
                    showDeviceSettingFragment();
                else
                    AppUtils.showToast(getContext(), R.string.connect_device_first);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        // A negative stored weight leaves the widget at its layout default; zero or more restores
        // the weight saved in onDestroyView.
        if (((ActivityMain) getActivity()).getHomeWeight() >= 0.0f)
            ((HomeScreen) view.findViewById(R.id.home_screen))
                    .setWeight(((ActivityMain) getActivity()).getHomeWeight());

        ((ListView) view.findViewById(R.id.list))
                .setAdapter(mParameterListAdapter = new ParameterListAdapter());

        // All five buttons share this fragment as listener, and onClick tells them apart by view
        // id.
        view.findViewById(R.id.action_device_list).setOnClickListener(this);
        view.findViewById(R.id.action_debug).setOnClickListener(this);
        view.findViewById(R.id.action_setting).setOnClickListener(this);
        view.findViewById(R.id.action_help).setOnClickListener(this);
        view.findViewById(R.id.action_change_language).setOnClickListener(this);

        return view;
    }

    @Override
    public void onDelete(Device device) {

    }

    public void onDelete(DeviceCollection devices) {

    }

    @Override
    public void onDestroyView() {
        // getView can be null when no view was created, so the weight is handed to the activity
        // only when the home widget still exists.
        if (getView() != null)
            ((ActivityMain) getActivity()).setHomeWeight(
                    ((HomeScreen) getView().findViewById(R.id.home_screen))
                            .getWeight());

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The selection may have changed while the fragment was stopped, so it is re-read before
        // refreshing; the view exists here because onCreateView has already run.
        mSelectedDevice = ((DeviceManager) mDeviceManager).getSelectedDevice();
        updateUi(getView());
    }

    @Override
    public void onUpdate(Device device, int event, Object argument) {
        // Refresh when the selection changed, whatever device sent the event, or when the event
        // came from the selected device. Example: selection stays A and B sends an event, so it
        // returns early; selection moved from A to B, so any event refreshes and remembers B.
        Device selectedDevice = ((DeviceManager) mDeviceManager).getSelectedDevice();
        if (selectedDevice != mSelectedDevice) {
            mSelectedDevice = selectedDevice;
        } else if (device != mSelectedDevice) {
            return;
        }

        updateUi(getView());
    }

    public void onUpdate(DeviceCollection devices, int event, Object argument) {

    }

    private void showDeviceDebugFragment() {
        // Replacing the main container and adding the transaction to the back stack lets the back
        // button return to this fragment.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_main_container,
                new DebugFragment(), "FragmentDebug");
        transaction.addToBackStack(FragmentMain.TAG);
        transaction.commit();
    }

    private void showDeviceListDialog() {
        // The dialog is shown by tag through the fragment manager, which then owns its lifecycle.
        DeviceListDialog dialogFragment = new DeviceListDialog();
        dialogFragment.show(getFragmentManager(), "DialogFragmentDeviceList");
    }

    private void showDeviceMenuDialog() {
        DeviceMenuDialog dialogFragment = new DeviceMenuDialog();
        dialogFragment.show(getFragmentManager(), "DialogFragmentDeviceMenu");
    }

    private void showDeviceSettingFragment() {
        // Same replace-and-back-stack pattern as the debug screen, here opening the settings
        // screen.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_main_container,
                new SettingFragment(), "FragmentSetting");
        transaction.addToBackStack(FragmentMain.TAG);
        transaction.commit();
    }

    private void showHelpFragment() {
        // Same replace-and-back-stack pattern, here opening the help screen.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.activity_main_container,
                new HelpFragment(), "FragmentHelp");
        transaction.addToBackStack(FragmentMain.TAG);
        transaction.commit();
    }

    /**
     * Sets the status button's text, text color and background color from the selected device's
     * state sensor, sensor 0.
     */
    private void updateDeviceListButton(View view) {
        Device device = ((DeviceManager) mDeviceManager).getSelectedDevice();

        // The OK colors are defaults; only states 23 and 24 keep them, and every other path
        // overwrites both colors.
        int backgroundColorResId = R.color.device_state_ok_bg;
        int deviceInfoResId;

        int textColorResId = R.color.device_state_ok_text;

        // A missing device, or a device whose type is anything other than 2800004, is shown as not
        // connected and no sensor is read.
        if (device == null || device.getType() != 2800004) {
            backgroundColorResId = R.color.red;
            deviceInfoResId = R.string.not_connected;

            textColorResId = R.color.device_state_not_connected_text;
        } else {
            // Sensor 0 holds the state code that picks the label; the lookup requires that the
            // device's parameters contain that key.
            int stateValue = device.getParameters()
                    .get(ParameterKey.of(ParameterGroup.SENSOR, 0)).getValue();

            // Example: state 21 gives the error colors with the brake label, while state 23 keeps
            // the OK colors with the flux-enabled label.
            switch (stateValue) {
                case 0:
                    backgroundColorResId = R.color.device_state_error_bg;
                    textColorResId = R.color.device_state_error_text;
                    deviceInfoResId = R.string.state_restart;
                    break;

                case 1:
                    backgroundColorResId = R.color.device_state_error_bg;
                    textColorResId = R.color.device_state_error_text;
                    deviceInfoResId = R.string.state_system_error;
                    break;

                case 20:
                    backgroundColorResId = R.color.device_state_error_bg;
                    textColorResId = R.color.device_state_error_text;
                    deviceInfoResId = R.string.state_e_brake;
                    break;

                case 21:
                    backgroundColorResId = R.color.device_state_error_bg;
                    textColorResId = R.color.device_state_error_text;
                    deviceInfoResId = R.string.state_brake;
                    break;

                case 22:
                    backgroundColorResId = R.color.device_state_error_bg;
                    textColorResId = R.color.device_state_error_text;
                    deviceInfoResId = R.string.state_regeneration;
                    break;

                case 23:
                    deviceInfoResId = R.string.state_normal_run_flux_enabled;
                    break;

                case 24:
                    deviceInfoResId = R.string.state_normal_run_flux_disabled;
                    break;

                case 25:
                    backgroundColorResId = R.color.device_state_error_bg;
                    textColorResId = R.color.device_state_error_text;
                    deviceInfoResId = R.string.state_reverse;
                    break;

                case 26:
                    backgroundColorResId = R.color.device_state_error_bg;
                    textColorResId = R.color.device_state_error_text;
                    deviceInfoResId = R.string.state_anti_loosing_brake;
                    break;

                case 27:
                    backgroundColorResId = R.color.device_state_error_bg;
                    textColorResId = R.color.device_state_error_text;
                    deviceInfoResId = R.string.state_anti_theft;
                    break;

                case 3:
                    backgroundColorResId = R.color.device_state_error_bg;
                    textColorResId = R.color.device_state_error_text;
                    deviceInfoResId = R.string.state_throttle_error;
                    break;

                case 4:
                    backgroundColorResId = R.color.device_state_error_bg;
                    textColorResId = R.color.device_state_error_text;
                    deviceInfoResId = R.string.state_hall_test;
                    break;

                default:
                    // unknown state is shown like a missing device
                    backgroundColorResId = R.color.red;
                    deviceInfoResId = R.string.not_connected;

                    textColorResId = R.color.device_state_not_connected_text;
                    break;
            }
        }

        // The button's background must be a LayerDrawable holding a GradientDrawable layer with id
        // solid_color_rectangle; only that layer is recolored, so other layers keep their look.
        TextView action = view.findViewById(R.id.action_device_list);
        action.setText(deviceInfoResId);
        action.setTextColor(ContextCompat.getColor(getContext(), textColorResId));

        ((GradientDrawable) ((LayerDrawable) action.getBackground())
                .findDrawableByLayerId(R.id.solid_color_rectangle))
                .setColor(ContextCompat.getColor(getContext(), backgroundColorResId));
    }

    private void updateDeviceParameterList() {
        // Makes the ListView rebind its rows, which re-reads every sensor value through getView
        // and valueText.
        mParameterListAdapter.notifyDataSetChanged();
    }

    /**
     * Both steps read the manager's current selection directly rather than mSelectedDevice.
     */
    private void updateUi(View view) {
        updateDeviceListButton(view);
        updateDeviceParameterList();
    }

    /**
     * Adapter with one fixed row per entry in parameterNames; the row label is the string resource
     * and the value is computed on each getView from the selected device.
     */
    private class ParameterListAdapter extends BaseAdapter {

        /**
         * Row order follows this array. valueText dispatches on the resource id, not the index, so
         * rows can be reordered, but a new id also needs a branch there or valueText throws.
         */
        private final int[] parameterNames = new int[] {
                R.string.parameter_voltage,
                R.string.parameter_speed,
                R.string.parameter_hall_value,
                R.string.parameter_handlebar_voltage,
                R.string.parameter_controller_temperature,
                R.string.parameter_motor_temperature,
                R.string.parameter_fault_type,
        };

        private final LayoutInflater layoutInflater;

        ParameterListAdapter() {
            // The context is taken when the adapter is built in onCreateView, while the fragment
            // is attached.
            layoutInflater = LayoutInflater.from(FragmentMain.this.getContext());
        }

        private String controllerTemperatureText(Device device) {
            return String.valueOf(sensorValue(device, 2));
        }

        private String faultTypeText(Device device) {
            // Sensors 7 and 8 are bit masks; each set bit that primaryFaultText or
            // secondaryFaultText recognizes adds one label.
            int primaryFault = sensorValue(device, 7);
            int secondaryFault = sensorValue(device, 8);

            String faultString = primaryFaultText(primaryFault);
            String secondaryFaultString = secondaryFaultText(secondaryFault);

            // Labels are joined with single spaces, primary ones first. Example: primary 0x02 (bit
            // 1) and secondary 0x08 (bit 3) give the lack-voltage label, a space, then the block
            // label; both zero give the no-error string.
            String faultTypeString = "";
            if (faultString.length() > 0)
                faultTypeString += faultString;
            if (secondaryFaultString.length() > 0)
                faultTypeString += (faultTypeString.length() > 0 ? " " : "") + secondaryFaultString;

            if (faultTypeString.length() == 0)
                faultTypeString = FragmentMain.this.getString(R.string.fault_no_error);

            return faultTypeString;
        }

        /**
         * Lets the fault helpers and getView call getString without naming the outer fragment.
         */
        private String getString(int resourceId) {
            return FragmentMain.this.getString(resourceId);
        }

        private String hallValueText(Device device) {
            return String.valueOf(sensorValue(device, 5));
        }

        // raw value scaled to a 0..5 V range
        private String handlebarVoltageText(Device device) {
            int handlebarVoltage = sensorValue(device, 6);
            // Example: raw 16384 gives 16384 * 5 / 32767, about 2.50, formatted through the
            // float_value resource.
            float handlebarVoltageValue = (handlebarVoltage * 5.0f) / 32767;
            return FragmentMain.this.getString(R.string.float_value, handlebarVoltageValue);
        }

        private String motorTemperatureText(Device device) {
            return String.valueOf(sensorValue(device, 3));
        }

        /**
         * Only bits 1, 2, 4, 5, 7, 8, 10 and 12 are recognized, and other set bits are ignored;
         * the first matched label has no leading space and later ones get one.
         */
        private String primaryFaultText(int primaryFault) {
            String faultString = "";

            if ((primaryFault & (1 << 1)) > 0) {
                faultString += getString(R.string.fault_lack_voltage);
            }

            if ((primaryFault & (1 << 2)) > 0) {
                faultString += (faultString.length() > 0 ? " " : "")
                        + getString(R.string.fault_over_voltage);
            }

            if ((primaryFault & (1 << 4)) > 0) {
                faultString += (faultString.length() > 0 ? " " : "")
                        + getString(R.string.fault_motor_overheat);
            }

            if ((primaryFault & (1 << 5)) > 0) {
                faultString += (faultString.length() > 0 ? " " : "")
                        + getString(R.string.fault_controller_overheat);
            }

            if ((primaryFault & (1 << 7)) > 0) {
                faultString += (faultString.length() > 0 ? " " : "")
                        + getString(R.string.fault_controller_over_current);
            }

            if ((primaryFault & (1 << 8)) > 0) {
                faultString += (faultString.length() > 0 ? " " : "")
                        + getString(R.string.fault_overload);
            }

            if ((primaryFault & (1 << 10)) > 0) {
                faultString += (faultString.length() > 0 ? " " : "")
                        + getString(R.string.fault_store_error);
            }

            if ((primaryFault & (1 << 12)) > 0) {
                faultString += (faultString.length() > 0 ? " " : "")
                        + getString(R.string.fault_hall_error);
            }

            return faultString;
        }

        /**
         * Reads the int stored under the SENSOR group with the given id; the row helpers use ids 1
         * to 8, and the key must be present.
         */
        private int sensorValue(Device device, int sensorId) {
            return device.getParameters()
                    .get(ParameterKey.of(ParameterGroup.SENSOR, sensorId)).getValue();
        }

        /**
         * Only bits 3 and 4 are recognized, joined with the same single-space rule as
         * primaryFaultText.
         */
        private String secondaryFaultText(int secondaryFault) {
            String faultString = "";

            if ((secondaryFault & (1 << 3)) > 0) {
                faultString += getString(R.string.fault_block);
            }

            if ((secondaryFault & (1 << 4)) > 0) {
                faultString += (faultString.length() > 0 ? " " : "")
                        + getString(R.string.fault_reset_error);
            }

            return faultString;
        }

        private String speedText(Device device) {
            return String.valueOf(sensorValue(device, 4));
        }

        private String valueText(int typeIndex) {
            // The value is read from the manager's current selection when the row is drawn, so
            // after notifyDataSetChanged each row shows the latest parameters.
            Device device = ((DeviceManager) mDeviceManager).getSelectedDevice();

            // No device, or a device of another type, yields an empty value, which also keeps the
            // fault row from turning red in getView.
            if (device == null || device.getType() != 2800004) {
                return "";
            } else if (parameterNames[typeIndex] == R.string.parameter_voltage) {
                return voltageText(device);
            } else if (parameterNames[typeIndex] == R.string.parameter_speed) {
                return speedText(device);
            } else if (parameterNames[typeIndex] == R.string.parameter_hall_value) {
                return hallValueText(device);
            } else if (parameterNames[typeIndex] == R.string.parameter_handlebar_voltage) {
                return handlebarVoltageText(device);
            } else if (parameterNames[typeIndex] == R.string.parameter_controller_temperature) {
                return controllerTemperatureText(device);
            } else if (parameterNames[typeIndex] == R.string.parameter_motor_temperature) {
                return motorTemperatureText(device);
            } else if (parameterNames[typeIndex] == R.string.parameter_fault_type) {
                return faultTypeText(device);
            } else {
                // Reached only if parameterNames holds an id that has no branch above.
                throw new RuntimeException();
            }
        }

        // raw value scaled to a 0..600 range
        private String voltageText(Device device) {
            int voltage = sensorValue(device, 1);
            // Example: raw 16384 gives 16384 * 600 / 32767, about 300.01, formatted through the
            // float_value resource.
            float voltageValue = (voltage * 600.0f) / 32767;
            return FragmentMain.this.getString(R.string.float_value, voltageValue);
        }

        @Override
        public int getCount() {
            return parameterNames.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row's string resource id, boxed as an Integer.
            return parameterNames[position];
        }

        @Override
        public long getItemId(int position) {
            // The array never changes, so each position stays tied to one row and the index serves
            // as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; both the name and the value are rebound below,
            // so no stale text remains.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.list_item_parameter, parent, false);
            }

            ((TextView) convertView.findViewById(R.id.name)).setText(parameterNames[position]);

            TextView parameterValue = convertView.findViewById(R.id.value);
            String valueString = valueText(position);
            // Only the fault row can turn red, and only when it shows at least one fault label; an
            // empty value or the no-error string keeps the primary color, as do all other rows.
            parameterValue.setTextColor(
                    parameterNames[position] == R.string.parameter_fault_type &&
                            valueString.length() > 0 &&
                            !getString(R.string.fault_no_error).equals(valueString) ?
                            ContextCompat.getColor(getContext(), R.color.red) :
                            ContextCompat.getColor(getContext(), R.color.colorPrimary));
            parameterValue.setText(valueString);

            return convertView;
        }
    }
}
