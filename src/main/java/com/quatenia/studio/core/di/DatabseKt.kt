/*
 * Supplies one shared AppDatabase and its dao() as singletons.
 */
package com.quatenia.studio.core.di

import android.content.Context
import com.quatenia.studio.core.db.AppDatabase
import org.kodein.di.Kodein
import org.kodein.di.erased.bind
import org.kodein.di.erased.instance
import org.kodein.di.erased.singleton

val databaseModule = Kodein.Module("database") {
    // With sync = false this factory may run twice concurrently; the recheck under
    // AppDatabase.LOCK still builds only one database.
    bind() from singleton(sync = false) {
        val context = instance<Context>()

        // Double-checked creation of the shared database instance
        AppDatabase.instance ?: synchronized(AppDatabase.LOCK) {
            AppDatabase.instance ?: AppDatabase.build(context).also { AppDatabase.instance = it }
        }
    }
    bind() from singleton(sync = false) {
        // Resolves the database binding above, so the dao comes from the same instance.
        instance<AppDatabase>().dao()
    }
}
