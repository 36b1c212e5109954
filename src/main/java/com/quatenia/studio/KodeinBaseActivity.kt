/*
 * Gives PermissionHost-based activities a kodein resolved from the closest enclosing container.
 */
package com.quatenia.studio

import com.quatenia.studio.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein

abstract class KodeinBaseActivity : PermissionHost(), KodeinAware {

    override val kodein: Kodein by closestKodein()
}
