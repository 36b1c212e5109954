/*
 * Runtime annotation that names a field, with an encoded flag that defaults to false.
 */
package com.quatenia.studio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface FieldName {
    String value();

    boolean encoded() default false;
}
