package com.quatenia.studio

import com.quatenia.studio.features.MainActivity
import com.quatenia.studio.testing.AppTestSupport
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.quatenia.studio.testing.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start (not one of the tests: surefire's default patterns leave it out): Robolectric
 * creates App from the manifest, this starts MainActivity, lets the app run for a few seconds
 * against the backend stand-in and prints each destination that the nav host reaches.
 * Run with `mvn -q test -Dtest=LocalLaunch`.
 */
@RunWith(AppTestRunner::class)
class LocalLaunch {

    @Test
    fun launch() {
        AppTestSupport.before()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val shown = AppTestSupport.destinations(activity)
        var printed = 0
        repeat(50) {
            while (printed < shown.size) {
                val name = RuntimeEnvironment.getApplication().resources.getResourceEntryName(shown[printed++])
                println("App reached destination: $name")
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        }
        AppTestSupport.after()
    }
}
