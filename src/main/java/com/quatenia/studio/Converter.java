/*
 * Single-method contract turning a ComponentBinding into a ConversionResult.
 */
package com.quatenia.studio;

public interface Converter {
	ConversionResult convert(ComponentBinding binding);
}
