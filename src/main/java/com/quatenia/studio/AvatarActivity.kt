/*
 * Hosts the avatar layout and keeps the shared AvatarController pointed at this activity. The
 * reference is set in onStart and set again whenever the window regains focus. It is cleared in
 * onDestroy only when the activity is finishing, so a destroy followed by recreation leaves the
 * reference for the new instance to replace.
 */
package com.quatenia.studio

import android.os.Bundle
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

class AvatarActivity : BaseActivity() , KodeinAware {

    override val kodein: Kodein by closestKodein()

    private val avatarController: AvatarController by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avatar_layout)
    }

    override fun onDestroy() {
        super.onDestroy()
        if ( isFinishing ) {
            avatarController.setAvatarActivity(null)
        }
    }

    override fun onStart() {
        super.onStart()
        avatarController.setAvatarActivity(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus){
            avatarController.setAvatarActivity(this)
        }
    }
}
