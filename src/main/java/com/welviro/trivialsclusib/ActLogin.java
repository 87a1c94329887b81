/*
 * Runs the sign-in screen. It styles the title and button, makes the button open Instagram's
 * authorization page in a browser, and starts the version check on every creation. When
 * Instagram's redirect opened the screen, the token after "access_token=" in the URI fragment goes
 * to UserSession, Consultas.checkToken is called and the trivial screen is started.
 */
package com.welviro.trivialsclusib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welviro.trivialsclusib.Instagram.UserSession;
import com.welviro.trivialsclusib.Utils.Fonts;
import com.welviro.trivialsclusib.Utils.Intents;
import com.welviro.trivialsclusib.api.CheckHardUpdate;
import com.welviro.trivialsclusib.api.Consultas;

/**
 * Launcher: checks the version, sends the player to Instagram's sign-in and takes its redirect
 * (trivialsclusib://instagram#access_token=...).
 */
public class ActLogin extends Activity {

    private static final String ACCESS_TOKEN = "access_token=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        ((TextView) findViewById(R.id.login_title)).setTypeface(Fonts.getLatoBold(this));
        Button entrar = findViewById(R.id.login_instagram);
        entrar.setTypeface(Fonts.getRoboto(this));
        entrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(varGlobal.INSTAGRAM_AUTH_URL)));
            }
        });

        new CheckHardUpdate(this).execute();

        Uri redirect = getIntent().getData();
        // A launch from the home screen carries no data, so redirect is null and nothing below
        // runs.
        String fragment = redirect == null ? null : redirect.getFragment();
        // An error redirect such as #error=access_denied fails this test, and so does a bare
        // #access_token=, so nothing is saved and no screen opens.
        if (fragment != null && fragment.startsWith(ACCESS_TOKEN) && fragment.length() > ACCESS_TOKEN.length()) {
            // For #access_token=ana the saved token is "ana".
            new UserSession(this).storeAccessToken(fragment.substring(ACCESS_TOKEN.length()));
            new Consultas(this).checkToken();
            startActivity(new Intents().getTrivialIntent(this));
        }
    }
}
