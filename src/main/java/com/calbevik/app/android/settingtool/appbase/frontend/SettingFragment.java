/*
 * Builds one labelled field per EDITABLE setting from DeviceManager's DeviceInfo, leaving a field
 * blank where its setting is null. On Write it copies every field back into that same DeviceInfo
 * before running WriteSettingsTask on it. addField is shared with DebugFragment, which uses the
 * same fields layout. The screen expects getDeviceInfo to be set, which happens only after connect
 * succeeds.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ble.settings.tasks.WriteSettingsTask;
import app.device.DeviceInfo;

import com.calbevik.app.android.settingtool.sia.R;

import lib.core.base.android.util.AppUtils;

/**
 * Shows the device's settings and writes the edited ones. An empty field is unknown: the device's
 * own value is kept for it.
 */
public class SettingFragment extends Fragment {

    /**
     * Index i holds setting EDITABLE[i], not setting i: index 11 is setting 15.
     */
    private final EditText[] mFields = new EditText[DeviceInfo.EDITABLE.length];

    /** Adds a row with the label and a number field to the fields of the view. */
    static EditText addField(LayoutInflater inflater, View view, String label, String value) {
        LinearLayout fields = view.findViewById(R.id.fields);
        // attachToRoot is false so the row itself is returned; it is added below, after its label
        // and text are set.
        View row = inflater.inflate(R.layout.list_item_field, fields, false);
        ((TextView) row.findViewById(R.id.name)).setText(label);
        EditText field = row.findViewById(R.id.value);
        // the rows share one id, so none restores another's text
        field.setSaveEnabled(false);
        field.setText(value);
        fields.addView(row);
        return field;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DeviceInfo deviceInfo = DeviceManager.of(getContext()).getDeviceInfo();
        View view = inflater.inflate(R.layout.fragment_fields, container, false);
        for (int i = 0; i < mFields.length; i++) {
            Integer value = deviceInfo.getSetting(DeviceInfo.EDITABLE[i]);
            mFields[i] = addField(inflater, view, getString(R.string.setting_label,
                    DeviceInfo.EDITABLE[i]), value == null ? "" : String.valueOf(value));
        }
        view.findViewById(R.id.action_write).setOnClickListener(v -> write());
        return view;
    }

    private void write() {
        Integer[] values = new Integer[mFields.length];
        boolean anyValue = false;
        for (int i = 0; i < mFields.length; i++) {
            String text = mFields[i].getText().toString();
            values[i] = text.isEmpty() ? null : Integer.valueOf(text);
            // anyValue turns true once any field has text; a write needs at least one.
            anyValue |= values[i] != null;
        }
        // With every field empty, nothing in DeviceInfo is changed and nothing is sent.
        if (!anyValue) {
            AppUtils.showToast(getContext(), R.string.field_empty);
            return;
        }
        DeviceManager deviceManager = DeviceManager.of(getContext());
        // Stores every field, nulls included, into the shared DeviceInfo, so a cleared field stays
        // unknown there even if the write later fails.
        for (int i = 0; i < values.length; i++)
            deviceManager.getDeviceInfo().setSetting(DeviceInfo.EDITABLE[i], values[i]);
        deviceManager.run(getContext(), new WriteSettingsTask(deviceManager.getDeviceInfo()));
    }
}
