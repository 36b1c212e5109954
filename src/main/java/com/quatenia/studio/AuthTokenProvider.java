/*
 * Reads the auth token from the preferences held by an AuthStorage, which must be non-null when
 * the provider is built.
 */
package com.quatenia.studio;

import com.da.core_auth.AuthStorage;

public final class AuthTokenProvider implements DaDataSource
{
    public final AuthStorage authPreferences;
    
    public AuthTokenProvider(final AuthStorage authPreferences) {
        Intrinsics.checkNotNullParameter(authPreferences, "authPreferences");
        this.authPreferences = authPreferences;
    }
    
    /**
     * Returns null when nothing is stored under daToken.
     */
    public final String getToken() {
        return this.authPreferences.preferences.getString("daToken", null);
    }
}
