/*
 * Single-method contract that runs a chain request and returns its response, or throws
 * IOException.
 */
package com.quatenia.studio;

import java.io.IOException;

public interface CallFactory
{
    Response newCall(final ChainRequest request) throws IOException;
}
