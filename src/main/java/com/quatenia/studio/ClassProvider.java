/*
 * A disposable marker that also reports a target Class through getTargetClass.
 */
package com.quatenia.studio;

public interface ClassProvider extends DisposableMarker {
   Class getTargetClass();
}
