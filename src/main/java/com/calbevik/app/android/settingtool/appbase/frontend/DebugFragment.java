/*
 * Builds one number field per debug label in the shared fields layout. On Write it parses all five
 * fields and hands them, in label order, to WriteDebugCharacteristicTask through DeviceManager,
 * which toasts the outcome. Unlike SettingFragment, every field is required: the first empty one
 * stops the write with a toast.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.ble.settings.tasks.WriteDebugCharacteristicTask;

import com.calbevik.app.android.settingtool.sia.R;

import lib.core.base.android.util.AppUtils;

/** Writes mode, level, interval, timeout and threshold to the device's debug characteristic. */
public class DebugFragment extends Fragment {

    private static final int[] LABELS = {R.string.debug_mode, R.string.debug_level,
            R.string.debug_interval, R.string.debug_timeout, R.string.debug_threshold};

    /**
     * Same length and order as LABELS; values[0] to values[4] in write follow it.
     */
    private final EditText[] mFields = new EditText[LABELS.length];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fields, container, false);
        for (int i = 0; i < LABELS.length; i++)
            mFields[i] = SettingFragment.addField(inflater, view, getString(LABELS[i]), "");
        view.findViewById(R.id.action_write).setOnClickListener(v -> write());
        return view;
    }

    private void write() {
        int[] values = new int[mFields.length];
        for (int i = 0; i < mFields.length; i++) {
            String text = mFields[i].getText().toString();
            // Fields are checked in order, and nothing is sent until all five hold text; the toast
            // does not say which field is empty.
            if (text.isEmpty()) {
                AppUtils.showToast(getContext(), R.string.field_empty);
                return;
            }
            values[i] = Integer.parseInt(text);
        }
        // Runs on whatever connection DeviceManager holds at the moment of the tap.
        DeviceManager.of(getContext()).run(getContext(), new WriteDebugCharacteristicTask(
                values[0], values[1], values[2], values[3], values[4]));
    }
}
