/*
 * Renews the backend token when OkHttp gets a 401. The stored Instagram token goes to the
 * synchronous convert-token call, the new token is saved through TokenManager and the request is
 * resent with it. Returning null ends the attempt, and the 401 then reaches the caller.
 */
package com.welviro.trivialsclusib.api;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.welviro.trivialsclusib.Instagram.UserSession;
import com.welviro.trivialsclusib.Utils.TokenManager;

import java.net.Proxy;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * On a 401, converts the Instagram token again, stores the new backend token and retries once.
 */
public class TokenAuthenticator implements Authenticator {

    /**
     * Opens UserSession afresh at every 401, so a token saved after construction is still found.
     */
    private Context context;
    private retrofitAPI.Login m_Login;
    private TokenManager m_TokenManager;

    // rest is the plain adapter that login was created from.
    public TokenAuthenticator(Context context, retrofitAPI.Login login, TokenManager tokenManager, RestAdapter rest) {
        this.context = context;
        m_Login = login;
        m_TokenManager = tokenManager;
    }

    @Override
    public Request authenticate(Proxy proxy, Response response) {
        // The retried request already failed: give up.
        if (response.priorResponse() != null) {
            return null;
        }
        // After UserSession.reset this is "", and the tests expect the conversion then to fail.
        ConvertToken body = new ConvertToken(new UserSession(context).getAccessToken());
        try {
            Token token = m_Login.getToken(body.getGrant_type(), body.getClient_id(), body.getClient_secret(),
                    body.getBackend(), body.getToken());
            m_TokenManager.storeToken(token);
            // header replaces the old Authorization value, while method, URL and body are kept.
            return response.request().newBuilder()
                    .header("Authorization", "Bearer " + token.getAccess_token())
                    .build();
        } catch (RetrofitError e) {
            Log.d("TokenAuthenticator", "convert_token failed: " + e.getMessage());
            return null;
        }
    }

    @Override
    public Request authenticateProxy(Proxy proxy, Response response) {
        // Null gives no proxy credentials, so a 407 is returned as it is.
        return null;
    }
}
