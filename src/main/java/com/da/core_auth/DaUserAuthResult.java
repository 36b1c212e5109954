/*
 * Value type holding the DA config used for an attempt plus an optional user and an optional
 * throwable, each nullable independently.
 */
package com.da.core_auth;

import com.da.core_entities.models.DaUserEntity;
import com.quatenia.studio.EmptyBase3;
import com.quatenia.studio.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DaUserAuthResult extends EmptyBase3 {

	@NotNull
	public final DaAuthController2.AuthConfig.DA config;
	@Nullable
	public final DaUserEntity daUser;
	@Nullable
	public final Throwable throwable;

	public DaUserAuthResult(@NotNull DaAuthController2.AuthConfig.DA daAuthConfig, @Nullable DaUserEntity daUser, @Nullable Throwable throwable) {
		Intrinsics.checkNotNullParameter(daAuthConfig, "daAuthConfig");

		this.config = daAuthConfig;
		this.daUser = daUser;
		this.throwable = throwable;
	}

	@Override
	public final boolean equals(@Nullable Object other) {
		// All three fields must match. Comparison goes through Intrinsics.areEqual, so two null
		// users or two null throwables count as equal.
		if (this != other) {
			if (!(other instanceof DaUserAuthResult)) {
				return false;
			}

			DaUserAuthResult result = (DaUserAuthResult)other;
			if (!Intrinsics.areEqual(this.config, result.config)) {
				return false;
			}

			if (!Intrinsics.areEqual(this.daUser, result.daUser)) {
				return false;
			}

			if (!Intrinsics.areEqual(this.throwable, result.throwable)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final int hashCode() {
		// Fields combine in data-class style with factor 31, and null counts as 0. For example, a
		// config hash of 1 with no user and no throwable gives (1 × 31 + 0) × 31 + 0 = 961.
		int hash = this.config.hashCode() * 31;
		DaUserEntity user = this.daUser;
		hash = (hash + (user == null ? 0 : user.hashCode())) * 31;
		Throwable error = this.throwable;
		return hash + (error != null ? error.hashCode() : 0);
	}

	@Override
	@NotNull
	public final String toString() {
		return "DaUserAuthResult(daAuthConfig=" + this.config + ", daUser=" + this.daUser + ", throwable=" + this.throwable + ")";
	}
}
