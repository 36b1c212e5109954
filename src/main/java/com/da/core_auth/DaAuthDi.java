package com.da.core_auth;

import com.quatenia.studio.ModuleBuilder;
import com.quatenia.studio.Preconditions;

public abstract class DaAuthDi {
	/**
	 * Built once when this class is initialised, and shared from then on.
	 */
	public static final ModuleBuilder daAuthModule = Preconditions.build(DIKt$DIDaAuthModule$1.instance);
}
