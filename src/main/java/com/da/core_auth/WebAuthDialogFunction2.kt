/*
 * A no-argument function reference that dismisses the WebAuthDialog held as its receiver; any
 * other receiver type fails the cast.
 */
package com.da.core_auth

import kotlin.jvm.internal.FunctionReferenceImpl

internal class WebAuthDialogFunction2(arity: Int, receiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function0<Any?> {
    override operator fun invoke() {
        (receiver as WebAuthDialog).dismiss()
    }
}
