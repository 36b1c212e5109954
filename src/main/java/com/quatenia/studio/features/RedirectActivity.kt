/*
 * Passes the incoming redirect URI on to CustomTabAuthActivity and then closes itself.
 */
package com.quatenia.studio.features

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat

class RedirectActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d("DaAuthController", "RedirectActivity onCreate")

        val i = Intent(this, CustomTabAuthActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP hands the URI to the existing CustomTabAuthActivity through
        // onNewIntent, which keeps its launched flag.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        i.data = this.intent.data

        ContextCompat.startActivity(this, i, null)
        finish()
    }

}
