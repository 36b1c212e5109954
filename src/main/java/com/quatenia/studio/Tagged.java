/*
 * Declares a second runtime-retained annotation that also holds one optional string value.
 */
package com.quatenia.studio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public
@interface Tagged {
    String value() default "";
}
