package com.quatenia.studio.features

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.quatenia.studio.ActivityLauncher

class RedirectActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d("DaAuthController", "RedirectActivity onCreate")

        val i = Intent(this, CustomTabAuthActivity::class.java)
        this.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        i.data = this.intent.data

        ActivityLauncher.startActivity(this, i, null)
        finish()
    }

}
