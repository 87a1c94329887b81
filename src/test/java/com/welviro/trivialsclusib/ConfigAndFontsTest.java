/*
 * Checks two helpers. One is ConfigManager's walkthrough flag, stored as CONF_WALKTHROUGH in the
 * CONF_CONFIG_MANAGER preferences and cleared by reset. The other is the Fonts getters, which must
 * all load and give ActLogin's title its LatoBold face.
 */
package com.welviro.trivialsclusib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.welviro.trivialsclusib.Utils.ConfigManager;
import com.welviro.trivialsclusib.Utils.Fonts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndFontsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // The flag is kept in the preferences file and can be reset.
    @Test
    public void walkthroughFlagRoundTrip() throws Exception {
        // As in a new process: the singleton takes this test's context, not an earlier test's.
        Field instance = ConfigManager.class.getDeclaredField("m_ConfigManager");
        // Clearing the private static m_ConfigManager by reflection makes getInstance build a new
        // one; renaming that field makes this fail with NoSuchFieldException.
        instance.setAccessible(true);
        instance.set(null, null);
        ConfigManager config = ConfigManager.getInstance(context);
        config.saveWalkthroughtDone();
        assertTrue(config.isWalkthroughDone());
        // Reads the raw preference to pin down the file and key names the app uses.
        assertTrue(context.getSharedPreferences("CONF_CONFIG_MANAGER", Context.MODE_PRIVATE).getBoolean("CONF_WALKTHROUGH", false));
        config.reset();
        assertFalse(config.isWalkthroughDone());
    }

    // Every face loads from assets/fonts, and the screens use them.
    @Test
    public void fontsLoadFromAssets() {
        // Includes the no-argument Roboto getters as well as the context ones.
        for (Typeface face : new Typeface[]{Fonts.getAkkuratLight(context), Fonts.getRoboto(context), Fonts.getLato(context),
                Fonts.getRobotoLight(context), Fonts.getLatoLight(context), Fonts.getLatoThin(context),
                Fonts.getLatoBold(context), Fonts.getRoboto(), Fonts.getRobotoLight()}) {
            assertNotNull(face);
        }
        ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
        // Compared with Typeface.equals, so two calls to getLatoBold must give the same or an
        // equal face.
        assertEquals(Fonts.getLatoBold(context), ((TextView) login.findViewById(R.id.login_title)).getTypeface());
    }
}
