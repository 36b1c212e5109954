/*
 * Runtime-retained annotation carrying a list of names readable through reflection.
 */
package com.quatenia.studio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value=RetentionPolicy.RUNTIME)
public @interface LookupNames {
    public String[] names();
}
