/*
 * Exposes one shared module value that is built once, when the class is initialized.
 */
package com.da.core_entities;

import com.quatenia.studio.Iu;
import com.quatenia.studio.tx;

public abstract class EntitiesDi {
    public static final Iu entitiesModule = tx.G(DIKt$DIDaEntitiesModule$1.a);
}
