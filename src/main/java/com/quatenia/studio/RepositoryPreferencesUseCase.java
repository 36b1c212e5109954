/*
 * Use case holding a repository and preferences, and its execute checks its arguments and reads
 * the account ID from the preferences.
 */
package com.quatenia.studio;

import com.da.core_data.usecases.utils.UseCase;

public final class RepositoryPreferencesUseCase extends UseCase {
    public final AppDasRepository repository;
    public final Preferences preferences;

    public RepositoryPreferencesUseCase(AppDasRepository repository, Preferences preferences) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        this.repository = repository;
        this.preferences = preferences;
    }

    @Override
    public final Object execute(UseCaseScope scope, Object args) {
        MiscUtils.checkNull(args);
        // Preferences must actually be a SessionStore, or this cast throws ClassCastException, and
        // a null account ID fails the check that follows.
        String accountId = ((SessionStore) preferences).getAccountId();
        Intrinsics.checkNotNull(accountId);
        throw null;
    }
}
