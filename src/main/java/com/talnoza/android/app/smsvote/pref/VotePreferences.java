package com.talnoza.android.app.smsvote.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.talnoza.android.app.smsvote.ParameterCore;
import com.talnoza.android.app.smsvote.R;

/**
 * VotePreferences : Settings of the vote: limit flag, maximum votes, unique vote and the number
 * voters send their SMS to. A change applies to the running vote at once.
 */
public class VotePreferences extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {

    /**
     * The number voters send their SMS to, shown in the campaign message
     */
    public static String MOBILE_NO = "";

    public static boolean getSettingBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static String getSettingString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        findPreference("prefMaxVote").setOnPreferenceChangeListener(this);
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * The maximum is read with Integer.parseInt, so only a number is stored
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            Integer.parseInt(newValue.toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        ParameterCore.applySettings();
    }
}
