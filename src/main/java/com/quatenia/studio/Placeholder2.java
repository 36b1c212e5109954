/*
 * Final class with no fields or methods beyond the implicit constructor.
 */
package com.quatenia.studio;

public final class Placeholder2 {
}
