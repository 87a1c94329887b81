/*
 * Form fields for exchanging a social-login token for a backend token: grant type convert_token,
 * the client id and secret from varGlobal, backend instagram, and the token to convert. Each value
 * is held as a Retrofit TypedString so it can be sent as a raw string part. The setters take plain
 * Strings and wrap them.
 */
package com.welviro.trivialsclusib.api;

import com.welviro.trivialsclusib.varGlobal;

import retrofit.mime.TypedString;

public class ConvertToken {
    private TypedString grant_type = new TypedString("convert_token");
    private TypedString client_id = new TypedString(varGlobal.CLIENT_ID);
    private TypedString client_secret = new TypedString(varGlobal.CLIENT_SECRET);
    private TypedString backend = new TypedString("instagram");
    private TypedString token;

    /**
     * Only the token varies per call; the other four fields keep their defaults unless a setter
     * replaces them.
     */
    public ConvertToken(String token) {
        this.token = new TypedString(token);
    }

    public TypedString getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = new TypedString(grant_type);
    }

    public TypedString getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = new TypedString(client_id);
    }

    public TypedString getClient_secret() {
        return client_secret;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = new TypedString(client_secret);
    }

    public TypedString getBackend() {
        return backend;
    }

    public void setBackend(String backend) {
        this.backend = new TypedString(backend);
    }

    public TypedString getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = new TypedString(token);
    }
}
