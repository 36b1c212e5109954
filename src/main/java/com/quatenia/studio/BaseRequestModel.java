/*
 * Abstract type that adds no members of its own to AppUtils.
 */
package com.quatenia.studio;

public abstract class BaseRequestModel extends AppUtils {
}
