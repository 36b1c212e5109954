/*
 * Value type carrying only a DA config, with no user or throwable, unlike DaUserAuthResult.
 * Equality, hash and text derive from that config.
 */
package com.da.core_auth;

import com.quatenia.studio.EmptyBase3;
import com.quatenia.studio.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DaUserCancelled extends EmptyBase3 {

	@NotNull
	public final DaAuthController2.AuthConfig.DA config;

	public DaUserCancelled(@NotNull DaAuthController2.AuthConfig.DA daAuthConfig) {
		Intrinsics.checkNotNullParameter(daAuthConfig, "daAuthConfig");

		this.config = daAuthConfig;
	}

	@Override
	public final boolean equals(@Nullable Object other) {
		// Any two instances with equal configs are equal, so a set keeps one of them.
		if (this != other) {
			if (!(other instanceof DaUserCancelled)) {
				return false;
			}

			DaUserCancelled result = (DaUserCancelled)other;
			if (!Intrinsics.areEqual(this.config, result.config)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final int hashCode() {
		return this.config.hashCode();
	}

	@Override
	@NotNull
	public final String toString() {
		return "DaUserCancelled(daAuthConfig=" + this.config + ")";
	}
}
