package com.quatenia.studio.testing

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric's runner for tests of the running app: the app's Application (App) opens its
 * encrypted preferences while it starts, so the fake Android keystore is installed before
 * Robolectric creates it.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        FakeAndroidKeyStore.install()
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
