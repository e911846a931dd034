package lib.core.base.android.device.frontend;

import android.content.Context;
import androidx.fragment.app.Fragment;
import lib.core.base.android.device.BaseDeviceManager;
import lib.core.base.android.device.DeviceListener;
import lib.core.base.android.util.Logger;

/**
 * Stand-in for the device library's fragment base: takes the application's device manager and
 * listens to it while started.
 */
public abstract class BaseFragment extends Fragment implements DeviceListener {
    protected BaseDeviceManager mDeviceManager;

    protected abstract String getLogTag();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mDeviceManager = ((BaseDeviceManager.Holder) context.getApplicationContext()).getDeviceManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(getLogTag(), "onStart");
        mDeviceManager.addListener(this);
    }

    @Override
    public void onStop() {
        mDeviceManager.removeListener(this);
        super.onStop();
    }
}
