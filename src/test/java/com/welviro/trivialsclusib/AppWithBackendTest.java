package com.welviro.trivialsclusib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.welviro.trivialsclusib.Phone.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.welviro.trivialsclusib.Instagram.UserSession;
import com.welviro.trivialsclusib.Utils.TokenManager;
import com.welviro.trivialsclusib.api.Consultas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import backend.TrivialsBackend;

@RunWith(RobolectricTestRunner.class)
public class AppWithBackendTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * These open the same preference files as the activities, so tests can set and inspect sign-in
     * state.
     */
    private final TokenManager tokens = new TokenManager(context);
    private final UserSession session = new UserSession(context);
    private TrivialsBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Phone.backend();
        backend.version = "1.0";
        // Token lifetime the backend gives out; one test sets 0 so renewed tokens are refused too.
        backend.expiresIn = 3600;
    }

    /**
     * Pops the next started intent. An explicit intent gives its short class name (".ActTrivial"),
     * an implicit one gives its data (a market URL), and none gives null. A second call sees the
     * following intent.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getDataString() : next.getComponent().getShortClassName();
    }

    /**
     * For "bea" the redirect carries access_token=bea. The intent ActLogin started is reused for
     * ActTrivial, and the wait ends once the name and a question show.
     */
    private ActTrivial signIn(String player) throws Exception {
        ActLogin login = Phone.start(ActLogin.class, Phone.redirect(player));
        ActTrivial trivial = Phone.start(ActTrivial.class, shadowOf(login).getNextStartedActivity());
        Phone.until(() -> text(trivial, R.id.trivial_name).equals(player) && !text(trivial, R.id.trivial_question).isEmpty());
        return trivial;
    }

    /**
     * index counts from 0. The wait on the score confirms the server took the answer before Next
     * is tapped.
     */
    private static void answer(ActTrivial trivial, int index, String score) throws Exception {
        ((ViewGroup) trivial.findViewById(R.id.trivial_answers)).getChildAt(index).performClick();
        Phone.until(() -> text(trivial, R.id.trivial_score).equals(score));
        trivial.findViewById(R.id.trivial_next).performClick();
    }

    @Test
    public void versionCheckForcesUpdateOnlyWhenVersionDiffersAndForced() throws Exception {
        Phone.start(ActLogin.class, null);
        backend.version = "2.0";
        backend.force = "false";
        Phone.start(ActLogin.class, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        backend.force = "true";
        ActLogin login = Phone.start(ActLogin.class, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update cannot be dismissed with back.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.until(() -> !dialog.isShowing());
        // Positive opens the store page through an implicit intent, so started returns its data
        // string.
        assertEquals("market://details?id=com.welviro.trivialsclusib", started(login));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Negative finishes the sign-in screen.
        Phone.until(login::isFinishing);
    }

    @Test
    public void redirectWithTokenSignsInAndOpensTrivial() throws Exception {
        ActLogin denied = Phone.start(ActLogin.class, new Intent(Intent.ACTION_VIEW, Uri.parse(varGlobal.REDIRECT_URI + "#error=access_denied")));
        // An error redirect saves nothing and opens nothing.
        assertNull(started(denied));
        assertFalse(tokens.esValid());

        ActLogin login = Phone.start(ActLogin.class, Phone.redirect("ana"));
        assertEquals(".ActTrivial", started(login));
        // The trivial screen opens at once but the token arrives later, hence the poll.
        Phone.until(tokens::esValid);
    }

    @Test
    public void profileAndTrivialsPlayThrough() throws Exception {
        ActTrivial trivial = signIn("bea");
        assertEquals("Nivel 1 · 0%", text(trivial, R.id.trivial_level));
        assertEquals("¿Cuál es la capital de Australia?", text(trivial, R.id.trivial_question));
        assertEquals(3, ((ViewGroup) trivial.findViewById(R.id.trivial_answers)).getChildCount());

        // Answer 2 is right, and one right answer lifts level 1 from 0% to 20%.
        answer(trivial, 2, "Aciertos: 1 · Fallos: 0");
        assertEquals("¡Correcto!", text(trivial, R.id.trivial_result));
        assertEquals("Nivel 1 · 20%", text(trivial, R.id.trivial_level));
        Phone.until(() -> text(trivial, R.id.trivial_question).startsWith("¿Cuántos"));
        answer(trivial, 0, "Aciertos: 1 · Fallos: 1");
        assertEquals("Incorrecto. La respuesta era: Seis", text(trivial, R.id.trivial_result));
        Phone.until(() -> text(trivial, R.id.trivial_question).startsWith("¿Quién"));
        answer(trivial, 0, "Aciertos: 1 · Fallos: 2");
        // After three questions the server returns an error whose detail fallo shows.
        Phone.until(() -> text(trivial, R.id.trivial_result).equals("No quedan trivials por responder."));
    }

    // The stored token is sent; a 401 converts the Instagram token once, else login
    @Test
    public void storedTokenIsSentAndRenewedOnlyWithInstagramSession() throws Exception {
        session.storeAccessToken("carla");
        new Consultas(context).checkToken();
        Phone.until(tokens::esValid);
        // With the Instagram session gone, the name can load only with the stored backend token.
        session.reset();
        ActTrivial withToken = Phone.start(ActTrivial.class, null);
        Phone.until(() -> text(withToken, R.id.trivial_name).equals("carla"));

        // With no backend token but an Instagram one, the name can only come from a renewal that
        // converts "dani".
        tokens.clear();
        session.storeAccessToken("dani");
        ActTrivial renewed = Phone.start(ActTrivial.class, null);
        Phone.until(() -> text(renewed, R.id.trivial_name).equals("dani"));

        // With a lifetime of 0 the renewed token is refused too. The authenticator gives up on the
        // second 401 and the screen returns to sign-in.
        backend.expiresIn = 0;
        tokens.clear();
        ActTrivial expiring = Phone.start(ActTrivial.class, null);
        Phone.until(() -> ".ActLogin".equals(started(expiring)));
        // Without an Instagram token the conversion fails, and sign-in follows as well.
        session.reset();
        ActTrivial signedOut = Phone.start(ActTrivial.class, null);
        Phone.until(() -> ".ActLogin".equals(started(signedOut)));
    }

    @Test
    public void logoutRevokesTokenAndClearsSession() throws Exception {
        ActTrivial trivial = signIn("eva");
        String old = tokens.getAccessToken();
        trivial.findViewById(R.id.trivial_logout).performClick();
        // Checked without waiting: the log-out click starts sign-in and clears both tokens at
        // once. Revocation on the server is polled below.
        assertEquals(".ActLogin", started(trivial));
        assertEquals("", session.getAccessToken());
        assertEquals("", tokens.getAccessToken());
        Phone.until(() -> {
            try {
                // A direct HTTP call with the old token, outside the app's client, so no renewal
                // can hide the 401.
                HttpURLConnection user = (HttpURLConnection) new URL(varGlobal.SERVER + "/user/").openConnection();
                user.setRequestProperty("Authorization", "Bearer " + old);
                return user.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED;
            } catch (java.io.IOException e) {
                // BooleanSupplier cannot throw checked exceptions.
                throw new RuntimeException(e);
            }
        });
    }
}
