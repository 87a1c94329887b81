package com.welviro.trivialsclusib.api;

import com.welviro.trivialsclusib.Utils.TokenManager;

import retrofit.RequestInterceptor;

/**
 * Adds the stored backend token to every request of the OAuth adapter.
 */
public class OAuthRequestInterceptor implements RequestInterceptor {

    private TokenManager m_TokenManager;

    public OAuthRequestInterceptor(TokenManager tokenManager) {
        m_TokenManager = tokenManager;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Authorization", "Bearer " + m_TokenManager.getAccessToken());
    }
}
