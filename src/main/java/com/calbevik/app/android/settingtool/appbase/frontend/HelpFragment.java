/*
 * Shows the help string in a TextView built in code instead of being inflated, so this screen uses
 * no layout file and no view ids.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calbevik.app.android.settingtool.sia.R;

/** Shows the help text; Back returns home. */
public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setText(R.string.help_text);
        return view;
    }
}
