/*
 * Keeps one Instagram token in a private preferences file: storeAccessToken writes it,
 * getAccessToken reads it back and reset wipes the file.
 */
package com.welviro.trivialsclusib.Instagram;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Instagram access token in the CONF_INSTAGRAM_SESSION preferences file.
 */
public class UserSession {

    private String KEY_ACCESS_TOKEN = "CONF_INSTAGRAM_ACCESS_TOKEN";
    private String KEY_SESSION_PREFS = "CONF_INSTAGRAM_SESSION";

    private SharedPreferences mSharedPref;

    public UserSession(Context context) {
        mSharedPref = context.getSharedPreferences(KEY_SESSION_PREFS, Context.MODE_PRIVATE);
    }

    public void storeAccessToken(String accessToken) {
        // commit writes to disk before returning, unlike apply.
        mSharedPref.edit().putString(KEY_ACCESS_TOKEN, accessToken).commit();
    }

    // "" when no one is signed in.
    public String getAccessToken() {
        return mSharedPref.getString(KEY_ACCESS_TOKEN, "");
    }

    public void reset() {
        // clear removes every key in this file, not only the token.
        mSharedPref.edit().clear().commit();
    }
}
