/*
 * Abstract base that is both a Job3 and a JobHandle, and always passes false to Job3's
 * constructor.
 */
package com.quatenia.studio;

public abstract class BaseMotionController extends Job3 implements JobHandle {
    protected BaseMotionController() {
        super(false);
    }
}
