package com.da.core_auth

import android.webkit.CookieManager
import android.webkit.WebStorage
import com.quatenia.studio.R
import com.quatenia.studio.showToast
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Token callback of a WebAuthDialog: an empty token clears the web data and shows a
 * connection error, any other token is stored. The dialog is dismissed in both cases.
 */
internal class WebAuthDialogFunction1(arity: Int, receiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int) :
    FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function1<String, Any?> {
    /**
     * The receiver must be a WebAuthDialog, or the cast throws.
     */
    override operator fun invoke(token: String) {
        (receiver as WebAuthDialog).run {
            if (token.isEmpty()) {
                // An empty token counts as failure. Stored web data and cookies are wiped so the
                // next attempt starts without an old session.
                WebStorage.getInstance().deleteAllData()
                CookieManager.getInstance().removeAllCookies(null)
                // flush writes the cleared cookie store to persistent storage.
                CookieManager.getInstance().flush()
                context.showToast(R.string.network_connection_problems, 0)
            } else {
                accessToken = token
            }
            dismiss()
        }
    }
}
