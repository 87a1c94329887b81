/*
 * Persists the OAuth token fields in a private preferences file and answers whether the stored
 * token is still valid. storeToken turns the relative expires_in into an absolute expiry
 * timestamp, and esValid compares that timestamp with the current time. getToken rebuilds a Token
 * from the stored values, and clear blanks everything so that esValid becomes false.
 */
package com.welviro.trivialsclusib.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welviro.trivialsclusib.api.Token;

import java.util.Date;

public class TokenManager {

	public String KEY_ACCESS_TOKEN = "CONF_ACCESS_TOKEN";
	public String KEY_TOKEN_TYPE = "CONF_TOKEN_TYPE";
	public String KEY_EXPIRES_IN = "CONF_EXPIRES_IN";
	public String KEY_EXPIRES = "CONF_EXPIRES";
	public String KEY_REFRESH_TOKEN = "CONF_REFRESH_TOKEN";
	public String KEY_SCOPE = "CONF_SCOPE";
	public String KEY_TOKEN_PREFS = "CONF_TOKEN_PREFS";
	
	private SharedPreferences mSharedPref;

	public TokenManager(Context context) {
		mSharedPref = context.getSharedPreferences(KEY_TOKEN_PREFS, Context.MODE_PRIVATE);
        Log.d("pruebalogin", "Tokenmanager created OK");
	}

	// Guardar en el almacen local el Token
    public void storeToken(Token token) {
    	
        SharedPreferences.Editor editor = mSharedPref.edit();
        
        editor.putString(KEY_ACCESS_TOKEN, token.getAccess_token());
        editor.putString(KEY_TOKEN_TYPE, token.getToken_type());
        editor.putLong(KEY_EXPIRES_IN, token.getExpires_in());
        // Expiry is in epoch milliseconds and expires_in is in seconds, so 3600 stored at time T
        // gives T + 3,600,000. The L literal keeps the product a long.
        editor.putLong(KEY_EXPIRES, new Date().getTime() + token.getExpires_in() * 1000L);
        editor.putString(KEY_REFRESH_TOKEN, token.getRefresh_token());
        editor.putString(KEY_SCOPE, token.getScope());
        
        // commit finishes the disk write before returning, unlike apply.
        editor.commit();

        Log.d("TM ACCESS_TOKEN", "stored");
        Log.d("TM REFRESH_TOKEN", "stored");
    }
    
    // Comprueba si el token almacenado es válido.
    public boolean esValid() {
    	
    	long fechaActual = new Date().getTime();
    	long caducidad = mSharedPref.getLong(KEY_EXPIRES, 0);
    	// With nothing stored, the default 0 makes this false, so a fresh install counts as
    	// expired.
    	return (fechaActual < caducidad);
    	
    }
    
    //Devuelve la fecha de caducidad del token almacenado
    public long getExpires(){
    	return mSharedPref.getLong(KEY_EXPIRES, 0);
    }
    
    // Devuelve un objeto Token con los datos almacenados
    public Token getToken() {
    	// The absolute expiry is not copied into the Token; only expires_in is restored. Missing
    	// strings come back as "" and expires_in as 0.
    	Token token = new Token();
    	token.setAccess_token(mSharedPref.getString(KEY_ACCESS_TOKEN, ""));
    	token.setToken_type(mSharedPref.getString(KEY_TOKEN_TYPE, ""));
    	token.setExpires_in(mSharedPref.getLong(KEY_EXPIRES_IN, 0));
    	token.setRefresh_token(mSharedPref.getString(KEY_REFRESH_TOKEN, ""));
    	token.setScope(mSharedPref.getString(KEY_SCOPE, ""));
        return token;
    }

    // Devuelve el token almacenado (getToken().getAccess_token())
    public String getAccessToken() {
    	
    	String token = mSharedPref.getString(KEY_ACCESS_TOKEN, "");
    	Log.i("Token!!!", "Valid " + esValid());
        return token;
    }

    // Borra los datos guardados
    public void clear() {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putString(KEY_ACCESS_TOKEN, "");
        editor.putString(KEY_TOKEN_TYPE, "");
        editor.putLong(KEY_EXPIRES_IN, 0);
        // An expiry 1000 ms after the epoch is long past, so esValid returns false after clear.
        editor.putLong(KEY_EXPIRES, 1000);
        editor.putString(KEY_REFRESH_TOKEN, "");
        editor.putString(KEY_SCOPE, "");
        editor.commit();
    }
    
}
