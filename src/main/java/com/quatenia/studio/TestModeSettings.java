package com.quatenia.studio;

/**
 * The MRGS service's test mode, switched on by a server reply flagged "isTest".
 */
public final class TestModeSettings {
    private static volatile TestModeSettings instance;

    public static TestModeSettings getInstance() {
        if (instance == null) {
            synchronized (TestModeSettings.class) {
                if (instance == null) {
                    instance = new TestModeSettings();
                }
            }
        }
        return instance;
    }
}
