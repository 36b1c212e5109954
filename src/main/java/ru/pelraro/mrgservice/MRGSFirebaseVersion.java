/*
 * Version and build strings that both module classes report through getVersion and getBuild.
 */
package ru.pelraro.mrgservice;

public class MRGSFirebaseVersion {
    public static final String FRAMEWORK_VERSION = "4.5.2";
    public static final String FRAMEWORK_BUILD = "11313";
    public static final String PROTOCOL_VERSION = "5.0";
}
