/*
 * Keeps the auth controller and three repositories in fields. It serves as its own CoroutineScope,
 * whose context is built from AppDispatchers.background and TypefaceCompatBase.createBuilder().
 * The constructor passes this scope and an AuthStateHandler$1 built over this controller to
 * kotlinx.coroutines.
 */
package com.da.core_auth;

import com.quatenia.studio.AppDispatchers;
import com.quatenia.studio.CalendarRepository;
import com.quatenia.studio.CoroutineScope;
import com.quatenia.studio.CoroutineScopeHolder;
import com.quatenia.studio.IntWrapper;
import com.quatenia.studio.Intrinsics;
import com.quatenia.studio.SecondSink;
import com.quatenia.studio.TypefaceCompatBase;

import org.jetbrains.annotations.NotNull;

/**
 * Starts handling of auth state changes in its own coroutine scope.
 */
public final class AuthStateController implements CoroutineScope {

	@NotNull
	public final DaAuthController daAuthController;
	@NotNull
	public final IntWrapper streamersRepository;
	@NotNull
	public final SecondSink subscriptionsRepository;
	@NotNull
	public final CalendarRepository calendarRepository;
	@NotNull
	public final CoroutineScopeHolder scope;

	public AuthStateController(@NotNull DaAuthController daAuthController2, @NotNull IntWrapper streamersRepository, @NotNull SecondSink susbscriptionsRepository, @NotNull CalendarRepository calendarRepository) {
		Intrinsics.checkNotNullParameter(daAuthController2, "daAuthController2");
		Intrinsics.checkNotNullParameter(streamersRepository, "streamersRepository");
		Intrinsics.checkNotNullParameter(susbscriptionsRepository, "susbscriptionsRepository");
		Intrinsics.checkNotNullParameter(calendarRepository, "calendarRepository");
		this.daAuthController = daAuthController2;
		this.streamersRepository = streamersRepository;
		this.subscriptionsRepository = susbscriptionsRepository;
		this.calendarRepository = calendarRepository;
		// scope must be assigned before this is handed out on the next line, because
		// getCoroutineContext returns it and would otherwise return null.
		this.scope = kotlin.coroutines.a.c(AppDispatchers.background, TypefaceCompatBase.createBuilder());
		// All fields are already set at this point, so the handler sees them even though the
		// constructor has not yet returned.
		kotlinx.coroutines.a.c(this, null, new AuthStateHandler$1(this, null), 3);
	}

	@Override
	@NotNull
	public final CoroutineScopeHolder getCoroutineContext() {
		return this.scope;
	}
}
