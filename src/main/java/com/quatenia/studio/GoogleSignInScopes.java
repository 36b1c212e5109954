/*
 * Holds a shared SignInConfig built from 0; the static block creates profile and email Scope
 * objects without storing them.
 */
package com.quatenia.studio;

import com.google.android.gms.common.api.Scope;

public abstract class GoogleSignInScopes {

    public static final SignInConfig emptyOptions = new SignInConfig(0);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }

}
