/*
 * Builds one shared w2, named for the Google sign-in API, when the class first loads.
 */
package com.quatenia.studio;

public abstract class d4 {
    public static final w2 a;

    static {
        dE key = new dE();
        JO factory = new JO(4);
        a = new w2("Auth.GOOGLE_SIGN_IN_API", factory, key);
    }
}
