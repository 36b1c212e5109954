/*
 * Annotation kept at runtime, carrying an encoding name that defaults to "binary".
 */
package com.quatenia.studio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EncodingHint {

  String encoding() default "binary";
}
