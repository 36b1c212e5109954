/*
 * Exposes the auth Koin module, whose definitions come from DaAuthModuleLambda.
 */
package com.da.core_auth;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleDSLKt;

public abstract class DaAuthDi {
	public static final Module daAuthModule = ModuleDSLKt.module(false, DaAuthModuleLambda.INSTANCE);
}
