/*
 * Singleton around a private preferences file that records whether the walkthrough has been
 * completed. getInstance builds it once from the first Context passed and ignores later contexts.
 * saveWalkthroughtDone and reset write true or false. isWalkthroughDone rereads the stored flag on
 * every call, so it reflects both writes.
 */
package com.welviro.trivialsclusib.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigManager {

    private String KEY_WALKTHROUGH = "CONF_WALKTHROUGH";
    private String KEY_CONFIG_MANAGER = "CONF_CONFIG_MANAGER";
    private SharedPreferences sp;

    private boolean walkthrough_done;

    private static ConfigManager m_ConfigManager;

    private ConfigManager(Context context) {
        sp = context.getSharedPreferences(KEY_CONFIG_MANAGER, Context.MODE_PRIVATE);
        walkthrough_done = sp.getBoolean(KEY_WALKTHROUGH, false);
    }

    public static ConfigManager getInstance(Context ctx) {
        if (m_ConfigManager == null) {
            m_ConfigManager = new ConfigManager(ctx);
        }

        return m_ConfigManager;
    }

    public boolean isWalkthroughDone() {
        return sp.getBoolean(KEY_WALKTHROUGH, false);
    }

    public void saveWalkthroughtDone() {
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(KEY_WALKTHROUGH, true);
        ed.apply();
    }

    public void reset() {
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(KEY_WALKTHROUGH, false);
        ed.apply();
    }
}
