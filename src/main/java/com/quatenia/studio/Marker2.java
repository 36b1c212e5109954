/*
 * Empty marker interface: implementing it adds a type but no methods.
 */
package com.quatenia.studio;

public interface Marker2 {

}
