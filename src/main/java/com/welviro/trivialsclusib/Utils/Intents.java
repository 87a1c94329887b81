/*
 * Builds explicit intents for the login and trivial screens from a given Context. The class holds
 * no state, so every instance yields the same intents.
 */
package com.welviro.trivialsclusib.Utils;

import android.content.Context;
import android.content.Intent;

import com.welviro.trivialsclusib.ActLogin;
import com.welviro.trivialsclusib.ActTrivial;

public class Intents {

    public Intents() {

    }
    public Intent getLoginIntent(Context context) {
        return new Intent(context, ActLogin.class);
    }

    public Intent getTrivialIntent(Context context) {
        return new Intent(context, ActTrivial.class);
    }
}
