/*
 * Exposes one AppPermissionUtils instance, created when this class is initialized, as the static
 * field Companion.
 */
package com.quatenia.studio;

public abstract class CompanionHolder {

    public static final AppPermissionUtils Companion = new AppPermissionUtils();
}
