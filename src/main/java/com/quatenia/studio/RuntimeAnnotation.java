/*
 * Marker annotation that is retained at runtime, so reflection can detect it.
 */
package com.quatenia.studio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeAnnotation {
}
