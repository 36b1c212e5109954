/*
 * An abstract base class with no fields or methods beyond a public no-argument constructor.
 */
package com.quatenia.studio;

public abstract class AbstractPlaceholder {
  public AbstractPlaceholder() {
  }
}
