package com.welviro.trivialsclusib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.TrivialsBackend;

/**
 * The phone's part for tests and RunApp: the backend stand-in on the trivials.server port, activity
 * starts, Instagram's redirect and waits for the main looper.
 */
class Phone {

    static TrivialsBackend backend;

    static TrivialsBackend backend() throws Exception {
        if (backend == null) {
            backend = new TrivialsBackend(URI.create(varGlobal.SERVER).getPort());
            backend.start();
        }
        return backend;
    }

    /** Starts an activity and lets its AsyncTasks (the version check) end. */
    static <T extends Activity> T start(Class<T> type, Intent intent) throws InterruptedException {
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        background.shutdown();
        background.awaitTermination(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Instagram's redirect after the player signs in; the stand-in takes the token as the name. */
    static Intent redirect(String player) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(varGlobal.REDIRECT_URI + "#access_token=" + player));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }
}
