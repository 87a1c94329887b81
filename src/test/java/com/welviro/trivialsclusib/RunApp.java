package com.welviro.trivialsclusib;

import static com.welviro.trivialsclusib.Phone.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a player would (mvn -q test -Dtest=RunApp -Duser=ana -Danswer=2 [-Dversion=2.0]),
 * printing each screen and saving it under target/screens/. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // listFiles gives null when the folder is missing, which the loop guard allows; only
        // direct entries are deleted.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        String player = System.getProperty("user", "ana");
        // By default the backend reports the installed versionName, so no update is asked for; a
        // different -Dversion can bring the dialog.
        Phone.backend().version = System.getProperty("version",
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);

        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launcher entry, so the run starts wherever that
        // entry points.
        Activity login = Phone.start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        show("1-login", login.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A showing dialog ends the run after screen 2, since the update blocks play.
        if (dialog != null && dialog.isShowing()) {
            show("2-update-dialog", dialog.getWindow().getDecorView());
            return;
        }

        System.out.println("== Instagram redirect for " + player);
        Activity redirected = Phone.start(ActLogin.class, Phone.redirect(player));
        ActTrivial trivial = Phone.start(ActTrivial.class, shadowOf(redirected).getNextStartedActivity());
        LinearLayout answers = trivial.findViewById(R.id.trivial_answers);
        // Waits for the name and for either answer buttons or a result message, as when no
        // trivials are left.
        Phone.until(() -> !text(trivial, R.id.trivial_name).isEmpty()
                && (answers.getChildCount() > 0 || !text(trivial, R.id.trivial_result).isEmpty()));
        show("3-trivial", trivial.getWindow().getDecorView());

        String score = text(trivial, R.id.trivial_score);
        // -Danswer counts from 1, so answer=2 taps child 1. A number beyond the buttons gives null
        // from getChildAt and a NullPointerException.
        answers.getChildAt(Integer.getInteger("answer", 1) - 1).performClick();
        // The score must change as well, which shows the profile was reloaded after the answer.
        Phone.until(() -> !text(trivial, R.id.trivial_result).isEmpty() && !text(trivial, R.id.trivial_score).equals(score));
        show("4-answered", trivial.getWindow().getDecorView());

        String question = text(trivial, R.id.trivial_question);
        trivial.findViewById(R.id.trivial_next).performClick();
        // Either a new question with its result cleared, or an empty question when loading failed.
        Phone.until(() -> !text(trivial, R.id.trivial_question).equals(question) && text(trivial, R.id.trivial_result).isEmpty()
                || text(trivial, R.id.trivial_question).isEmpty());
        show("5-next", trivial.getWindow().getDecorView());

        trivial.findViewById(R.id.trivial_logout).performClick();
        // Taken without waiting, because log-out starts the sign-in screen during the click.
        Intent landed = shadowOf(trivial).getNextStartedActivity();
        System.out.println("== Log out lands on " + landed.getComponent().getShortClassName());
        show("6-after-logout", Phone.start(ActLogin.class, landed).getWindow().getDecorView());
    }

    /** Prints the texts and buttons of a screen and saves it as target/screens/name.png. */
    private static void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        print(root);
        // The view must be laid out; a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // Prints only visible TextViews that have text; Buttons, being TextViews, are shown in
        // brackets.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            System.out.println(view instanceof android.widget.Button ? "   [ " + text + " ]" : "   " + text);
        }
        // Depth first, parents before children, in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
