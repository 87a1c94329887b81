/*
 * Central client for the trivia backend, built around two Retrofit adapters. A plain adapter
 * serves login and logout. An OAuth adapter sends trivial and user requests through an OkHttp
 * client whose authenticator and request interceptor both hold the same TokenManager, so a token
 * stored by checkToken is the one later requests carry. The request methods wrap Retrofit
 * callbacks into the generic Result interface. logout tears down the local session and opens the
 * login screen.
 */
package com.welviro.trivialsclusib.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welviro.trivialsclusib.ActLogin;
import com.welviro.trivialsclusib.Instagram.UserSession;
import com.welviro.trivialsclusib.Objects.Question;
import com.welviro.trivialsclusib.Objects.TrivialAnswer;
import com.welviro.trivialsclusib.Objects.User;
import com.welviro.trivialsclusib.Utils.ConfigManager;
import com.welviro.trivialsclusib.Utils.TokenManager;
import com.welviro.trivialsclusib.varGlobal;
import com.squareup.okhttp.OkHttpClient;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.mime.TypedString;

public class Consultas {

    public static final int IDMAIN = 1;
    public static final int IDPERFIL = 2;
    public static final int IDCOMENTARIOS = 3;
    public static final int IDMURO = 4;
    public static final int IDCAMARA = 5;
    public static final int IDOTRO = 6;
    public static final int IDFOLLOWERS = 7;
    public static final int IDLIKE = 8;
    public static final int IDNOTI = 9;
    /**
     * Source of the access token that checkToken sends for conversion. Each constructor creates a
     * fresh one from the Context.
     */
    UserSession mUserSession;
    private int IdFragment;
    private int idActivity;
    public boolean isRefresh = false;
private Context context;
    private retrofitAPI.Login m_Login;
    private TokenManager m_TokenManager;
    private ConfigManager m_ConfigManager;
    /**
     * Static, so every construction replaces the one shared instance, and all Consultas objects
     * log out through the most recently created service.
     */
    public static retrofitAPI.Logout m_Logout;
    private TokenAuthenticator m_tokenAuthenticator;
    private retrofitAPI.Trivials m_Trivials;
    private OAuthRequestInterceptor m_OAuthRequestInterceptor;
    private RestAdapter OAuthAdapter;


    /**
     * TokenManager must exist before the authenticator and the interceptor receive it. The
     * authenticator is given the login service and the plain adapter, not the OAuth one.
     */
    public Consultas(Context con){

        context = con;
        mUserSession = new UserSession(con);
        RestAdapter rest = new RestAdapter.Builder().setEndpoint(varGlobal.SERVER).build();
        m_Login = rest.create(retrofitAPI.Login.class);
        m_Logout = rest.create(retrofitAPI.Logout.class);
        m_TokenManager = new TokenManager(con);
        m_ConfigManager = ConfigManager.getInstance(con);

        // Creamos el adaptador con OAuth
        OkHttpClient okHttpClient = new OkHttpClient();
        m_tokenAuthenticator = new TokenAuthenticator(
                context,
                m_Login,
                m_TokenManager,
                rest);
        okHttpClient.setAuthenticator(m_tokenAuthenticator);


        // FULL logging writes the headers and bodies of every call on this adapter to the log.
        OAuthAdapter = new RestAdapter.Builder()
                .setEndpoint(varGlobal.SERVER)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setClient(new OkClient(okHttpClient))
                .setRequestInterceptor(m_OAuthRequestInterceptor = new OAuthRequestInterceptor(m_TokenManager))
                .build();
    }
    /**
     * Builds the same clients as the single-argument constructor.
     */
    public Consultas(Context con,UserSession session){

       context = con;
        mUserSession = new UserSession(con);
        RestAdapter rest = new RestAdapter.Builder().setEndpoint(varGlobal.SERVER).build();
        m_Login = rest.create(retrofitAPI.Login.class);
        m_Logout = rest.create(retrofitAPI.Logout.class);
        m_TokenManager = new TokenManager(con);
        m_ConfigManager = ConfigManager.getInstance(con);

        // Creamos el adaptador con OAuth
        OkHttpClient okHttpClient = new OkHttpClient();
        m_tokenAuthenticator = new TokenAuthenticator(
                context,
                m_Login,
                m_TokenManager,
                rest);
        okHttpClient.setAuthenticator(m_tokenAuthenticator);


        OAuthAdapter = new RestAdapter.Builder()
                .setEndpoint(varGlobal.SERVER)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setClient(new OkClient(okHttpClient))
                .setRequestInterceptor(m_OAuthRequestInterceptor = new OAuthRequestInterceptor(m_TokenManager))
                .build();
    }

    public void checkToken(){
        //  Si el token ha caducado
        if (!m_TokenManager.esValid()) {
            ConvertToken body = new ConvertToken(mUserSession.getAccessToken());
            // Asynchronous: checkToken returns before the new token is stored, so a request issued
            // right after may still carry the old value. A failed exchange leaves storage
            // unchanged.
            m_Login.getToken(
                    body.getGrant_type(),
                    body.getClient_id(),
                    body.getClient_secret(),
                    body.getBackend(),
                    body.getToken(),
                    new Callback<Token>() {

                        @Override
                        public void success(Token token, Response response) {
                            m_TokenManager.storeToken(token);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                        }
                    });
        }

    }


    public interface RefreshData {
        void refreshData();
    }



    /**
     * Creates the Trivials service from the OAuth adapter on first use and reuses it.
     * getUserProfile and getAnswerTrivial share the same lazy field, so whichever method runs
     * first creates it.
     */
    public void getTrivial(final Result<Question> question){
        if(m_Trivials==null)
        m_Trivials = OAuthAdapter.create(retrofitAPI.Trivials.class);

        // Forwards Retrofit's outcome unchanged: the parsed Question goes to success and the
        // RetrofitError goes to failure.
        m_Trivials.getTrivial(new Callback<Question>() {
                                                                      @Override
                                                                      public void success(Question trivial, Response response) {
                                                                          question.success(trivial);
                                                                      }

                                                                      @Override
                                                                      public void failure(RetrofitError error) {
                                                                          question.failure(error);
                                                                      }
                                                                  });

    }
    public void getUserProfile(final Result<User>user){
        if(m_Trivials==null)
            m_Trivials = OAuthAdapter.create(retrofitAPI.Trivials.class);

        m_Trivials.getUser(new Callback<User>() {
            @Override
            public void success(User profile, Response response) {
                user.success(profile);
            }

            @Override
            public void failure(RetrofitError error) {
                user.failure(error);
            }
        });

    }

    /**
     * Callback shape used by every request method here; it hides the raw Response from callers.
     */
    public interface Result<T> {
        void success(T value);
        void failure(RetrofitError error);
    }
    
    /**
     * Sends the chosen answer id for the given trivial id and hands back the server's
     * TrivialAnswer.
     */
    public void getAnswerTrivial(final int idTrivial,final int idAnswer,final Result<TrivialAnswer> answer){
if(m_Trivials==null)
    m_Trivials = OAuthAdapter.create(retrofitAPI.Trivials.class);

        m_Trivials.getAnswerTrivial(idTrivial, idAnswer, new Callback<TrivialAnswer>() {
            @Override
            public void success(TrivialAnswer trivialAnswer, Response response) {
                answer.success(trivialAnswer);
            }

            @Override
            public void failure(RetrofitError error) {
                answer.failure(error);
            }
        });

    }

    
    public void logout(){
        
        // The access token is read and wrapped before clear() runs below, so the request still
        // carries it even though local storage is wiped before the server replies. The call's
        // outcome is ignored.
        m_Logout.logout(
                new TypedString(varGlobal.CLIENT_ID),
                new TypedString(varGlobal.CLIENT_SECRET),
                new TypedString(m_TokenManager.getAccessToken()),
                new Callback<Void>() {
                    @Override
                    public void success(Void aVoid, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
        mUserSession.reset();
        m_TokenManager.clear();

        // The Context must be an Activity, otherwise the cast throws ClassCastException. The
        // current Activity is not finished, so it stays on the back stack.
        Intent intent = new Intent(context, ActLogin.class);
        ((Activity) context).startActivity(intent);
    }

}
