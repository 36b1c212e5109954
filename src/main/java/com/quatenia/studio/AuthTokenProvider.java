package com.quatenia.studio;

public final class AuthTokenProvider implements DaDataSource
{
    public final AuthPreferences authPreferences;
    
    public AuthTokenProvider(final AuthPreferences authPreferences) {
        KotlinChecks.checkNotNullParameter(authPreferences, "authPreferences");
        this.authPreferences = authPreferences;
    }
    
    /**
     * Returns null when nothing is stored under daToken; the cast requires a
     * SharedAuthPreferences.
     */
    public final String getToken() {
        return ((SharedAuthPreferences)this.authPreferences).preferences.getString("daToken", null);
    }
}
