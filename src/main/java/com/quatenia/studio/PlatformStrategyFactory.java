/*
 * Chooses LegacyRandomHolder when the SDK version is known and below 34, and ModernRandomHolder
 * otherwise.
 */
package com.quatenia.studio;

public class PlatformStrategyFactory extends StrategyFactory {
    @Override
    public final RandomHolder createStrategy() {
        Integer sdkVersion = BuildInfo.SDK_VERSION;
        return sdkVersion != null && sdkVersion < 34 ? new LegacyRandomHolder() : new ModernRandomHolder();
    }
}
