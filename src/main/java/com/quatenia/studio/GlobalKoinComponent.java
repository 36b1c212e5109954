/*
 * Provides the Koin container returned by BuiltinSerializers.defaultKoin() on each call.
 */
package com.quatenia.studio;

public final class GlobalKoinComponent implements KoinProvider {
    @Override
    public final KoinContainer getKoin() {
        return BuiltinSerializers.defaultKoin();
    }
}
