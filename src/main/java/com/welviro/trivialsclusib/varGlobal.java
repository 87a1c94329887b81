/*
 * Values are fixed when the class first loads, so trivials.server must be set before then.
 */
package com.welviro.trivialsclusib;

/**
 * App-wide settings. SERVER comes from the trivials.server system property.
 */
public class varGlobal {

    public static final String SERVER = System.getProperty("trivials.server", "http://localhost:8000");
    public static final String URLCONTROLVERSION = SERVER + "/version/";
    public static final String CLIENT_ID = "trivialsclusib-android";
    public static final String CLIENT_SECRET = "trivialsclusib-secret";
    public static final String REDIRECT_URI = "trivialsclusib://instagram";
    /**
     * response_type=token makes Instagram put the token in the redirect's fragment, which ActLogin
     * reads.
     */
    public static final String INSTAGRAM_AUTH_URL = "https://api.instagram.com/oauth/authorize/?client_id="
            + CLIENT_ID + "&redirect_uri=" + REDIRECT_URI + "&response_type=token";
}
