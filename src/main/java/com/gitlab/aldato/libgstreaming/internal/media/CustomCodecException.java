/*
 * Unchecked exception with no members beyond those of RuntimeException.
 */
package com.gitlab.aldato.libgstreaming.internal.media;

public final class CustomCodecException extends RuntimeException {
}
