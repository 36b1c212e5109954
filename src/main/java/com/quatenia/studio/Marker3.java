/*
 * Marker interface that adds no members to Sentinel.
 */
package com.quatenia.studio;

public interface Marker3 extends Sentinel {
}
