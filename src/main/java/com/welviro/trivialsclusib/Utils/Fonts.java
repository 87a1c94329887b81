/*
 * Typefaces loaded from the app's assets folder on first request and kept in static fields. Each
 * Context getter builds its font once and returns the same instance afterward.
 */
package com.welviro.trivialsclusib.Utils;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {

	private static Typeface  roboto = null, roboto_light = null, AkkuratLight = null, lato = null, lato_light = null, lato_bold = null, lato_thin = null;

    public static Typeface getAkkuratLight(Context context) {
        if (AkkuratLight == null) {
            AkkuratLight = Typeface.createFromAsset(context.getAssets(), "fonts/Akkurat-Light.otf");
        }
        return AkkuratLight;
    }

	/**
	 * Loads Roboto regular and light together. After this call, or after getRobotoLight(Context),
	 * both no-argument getters return non-null.
	 */
	public static Typeface getRoboto(Context context){
        if (roboto == null) {
            roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            roboto_light = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        }
		return roboto;
	}

    public static Typeface getLato(Context context){
        if (lato == null)
            lato = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");

        return lato;
    }

    /**
     * Shares the loading block with getRoboto(Context). Checking roboto is enough because both
     * fonts are always assigned in the same block.
     */
    public static Typeface getRobotoLight(Context context){
        if (roboto == null) {
            roboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            roboto_light = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        }
        return roboto_light;
    }


    public static Typeface getLatoLight(Context context){
        if (lato_light == null)
            lato_light = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Light.ttf");
        return lato_light;
    }

    public static Typeface getLatoThin(Context context){
        if (lato_thin == null)
            lato_thin = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Hairline.ttf");
        return lato_thin;
    }

    public static Typeface getLatoBold(Context context){
        if (lato_bold == null)
            lato_bold = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");

        return lato_bold;
    }
    
    /**
     * Returns null until getRoboto(Context) or getRobotoLight(Context) has run; no assets are read
     * here.
     */
    public static Typeface getRoboto(){
		return roboto;
	}

    /**
     * Same precondition as getRoboto(): null until one of the Context overloads has loaded the
     * pair.
     */
    public static Typeface getRobotoLight(){
        return roboto_light;
    }

}
