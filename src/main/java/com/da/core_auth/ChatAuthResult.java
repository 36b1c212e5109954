/*
 * Value type wrapping one chat AuthConfig; equality, hash and text all derive from that single
 * field.
 */
package com.da.core_auth;

import com.quatenia.studio.EmptyBase3;
import com.quatenia.studio.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatAuthResult  extends EmptyBase3 {

	@NotNull
	public final DaAuthController2.AuthConfig.Chat config;

	public ChatAuthResult(@NotNull DaAuthController2.AuthConfig.Chat daAuthConfig) {
		Intrinsics.checkNotNullParameter(daAuthConfig, "daAuthConfig");

		this.config = daAuthConfig;
	}

	@Override
	public final boolean equals(@Nullable Object other) {
		// The same reference is equal at once. Otherwise the other object must be a ChatAuthResult
		// whose config is equal.
		if (this != other) {
			if (!(other instanceof ChatAuthResult)) {
				return false;
			}

			ChatAuthResult result = (ChatAuthResult)other;
			if (!Intrinsics.areEqual(this.config, result.config)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final int hashCode() {
		// Hashing only config keeps equal instances hashing alike.
		return this.config.hashCode();
	}

	@Override
	@NotNull
	public final String toString() {
		return "ChatAuthResult(daAuthConfig=" + this.config + ")";
	}
}
