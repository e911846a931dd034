/*
 * Hosts the app's one activity and adds the main fragment only on first creation. It keeps two
 * preferences in a private store: the home screen's weight, and whether the UI is in Simplified
 * Chinese. The language flag is applied in attachBaseContext, before any resources load. So
 * toggleLanguage only saves the flipped flag and recreates the activity to pick it up.
 */
package com.calbevik.app.android.settingtool.appbase.frontend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.calbevik.app.android.settingtool.sia.R;
import com.calbevik.app.android.settingtool.sia.frontend.FragmentMain;

import java.util.Locale;

/** Hosts the screens; keeps the home screen's weight and the language. */
public class ActivityMain extends FragmentActivity {

    private static final String PREFERENCES = "activity_main";
    private static final String HOME_WEIGHT = "home_weight";
    private static final String CHINESE = "chinese";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Works on a copy so the base context's own configuration is left unchanged.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(preferences(base).getBoolean(CHINESE, false)
                ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH);
        super.attachBaseContext(base.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores FragmentMain itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_main_container, new FragmentMain(), FragmentMain.TAG)
                    .commit();
    }

    /** The home screen's weight; -1 when none is saved. */
    public float getHomeWeight() {
        return preferences(this).getFloat(HOME_WEIGHT, -1);
    }

    public void setHomeWeight(float weight) {
        preferences(this).edit().putFloat(HOME_WEIGHT, weight).apply();
    }

    /** Switches between English and Simplified Chinese, keeps the choice, and recreates. */
    public void toggleLanguage() {
        SharedPreferences preferences = preferences(this);
        // apply writes in the background but updates the in-memory preferences at once, so
        // attachBaseContext in the recreated activity already sees the new flag.
        preferences.edit().putBoolean(CHINESE, !preferences.getBoolean(CHINESE, false)).apply();
        recreate();
    }
}
