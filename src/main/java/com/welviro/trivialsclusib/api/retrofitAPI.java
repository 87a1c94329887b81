/*
 * Declares the backend's Retrofit services, with paths relative to the adapter's endpoint. Methods
 * ending in a Callback run asynchronously and return nothing. The other getToken returns its
 * result on the calling thread and throws RetrofitError on failure.
 */
package com.welviro.trivialsclusib.api;

import com.welviro.trivialsclusib.Objects.Question;
import com.welviro.trivialsclusib.Objects.TrivialAnswer;
import com.welviro.trivialsclusib.Objects.User;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedString;

/**
 * Retrofit services of the backend.
 */
public class retrofitAPI {

    public interface Login {
        /**
         * The two getToken forms send the same five multipart parts to the same path; Retrofit
         * tells them apart by the trailing Callback.
         */
        @Multipart
        @POST("/auth/convert-token")
        void getToken(@Part("grant_type") TypedString grant_type, @Part("client_id") TypedString client_id,
                      @Part("client_secret") TypedString client_secret, @Part("backend") TypedString backend,
                      @Part("token") TypedString token, Callback<Token> callback);

        // Synchronous form, for TokenAuthenticator.
        @Multipart
        @POST("/auth/convert-token")
        Token getToken(@Part("grant_type") TypedString grant_type, @Part("client_id") TypedString client_id,
                       @Part("client_secret") TypedString client_secret, @Part("backend") TypedString backend,
                       @Part("token") TypedString token);
    }

    public interface Logout {
        /**
         * Sends the token to revoke along with the client credentials.
         */
        @Multipart
        @POST("/auth/revoke-token")
        void logout(@Part("client_id") TypedString client_id, @Part("client_secret") TypedString client_secret,
                    @Part("token") TypedString token, Callback<Void> callback);
    }

    public interface Trivials {
        @GET("/trivial/")
        void getTrivial(Callback<Question> callback);

        @GET("/user/")
        void getUser(Callback<User> callback);

        /**
         * getAnswerTrivial(7, 3, cb) requests GET /trivial/7/answer/3/.
         */
        @GET("/trivial/{idTrivial}/answer/{idAnswer}/")
        void getAnswerTrivial(@Path("idTrivial") int idTrivial, @Path("idAnswer") int idAnswer,
                              Callback<TrivialAnswer> callback);
    }
}
