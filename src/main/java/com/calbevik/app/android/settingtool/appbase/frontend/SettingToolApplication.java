package com.calbevik.app.android.settingtool.appbase.frontend;

import android.app.Application;

import lib.core.base.android.device.BaseDeviceManager;

/** Keeps the application's one DeviceManager, so it outlives the activity. */
public class SettingToolApplication extends Application implements BaseDeviceManager.Holder {

    private final DeviceManager mDeviceManager = new DeviceManager();

    @Override
    public BaseDeviceManager getDeviceManager() {
        return mDeviceManager;
    }
}
