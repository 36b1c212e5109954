package com.quatenia.studio;

/**
 * The classes whose VERSION the MRGS service compares with its own at start-up; a class that is
 * absent is skipped.
 */
public final class DependencyClasses {
    public static final String[] NAMES = {
            "games.my.mrgs.MRGServiceDependencies",
            "ru.pelraro.mrgservice.MRGServiceDependencies",
    };

    private DependencyClasses() {
    }
}
