package com.quatenia.studio

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import com.huawei.hms.push.HmsMessageService
import com.quatenia.studio.testing.AppTestRunner
import com.quatenia.studio.testing.AppTestSupport
import games.my.mrgs.notifications.MRGSNotificationCenter
import games.my.mrgs.notifications.MRGSPushNotification
import games.my.mrgs.notifications.internal.NotificationCenterImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * A local notification scheduled through the notification center that App sets up is
 * posted when its alarm fires (MRGSLocalNotificationReceiver, NotificationHelper), and a push
 * message is posted when the push SDK delivers it (MRGSHuaweiPushMessageService).
 */
@RunWith(AppTestRunner::class)
class NotificationTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AppTestSupport.before()

    @After
    fun tearDown() = AppTestSupport.after()

    /**
     * The MRGS SDK keeps its context and notification center in statics, which the first App of a
     * test run sets up (App.onCreate runs once a process on a device): both are made again for
     * this test's App.
     */
    private fun notificationCenter(): MRGSNotificationCenter {
        MrgsService.setAppContext(app)
        NotificationCenterImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        MRGSNotificationCenter.setInstance(null)
        return MRGSNotificationCenter.getInstance()
    }

    private fun scheduleIn(seconds: Long, id: Int, title: String) {
        val push = MRGSPushNotification()
        push.id = id
        push.title = title
        push.message = "Your broadcast starts soon"
        push.timestamp = System.currentTimeMillis() / 1000 + seconds
        MRGSNotificationCenter.getInstance().addLocalPush(push)
    }

    @Test
    fun aScheduledLocalNotificationIsPostedWhenItsTimeComes() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        notificationCenter().enableNotifications(2)
        scheduleIn(60, 7, "Going live")
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())

        alarm.operation!!.send()
        ShadowLooper.idleMainLooper()

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("Going live"), posted.map { it.extras.getString(Notification.EXTRA_TITLE) })
    }

    @Test
    fun aPushMessageDeliveredToThePushServiceIsPosted() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        notificationCenter().enableNotifications(3)
        // The push SDK starts the service that the manifest names for its event, with the message.
        val push = Intent(HmsMessageService.MESSAGING_EVENT).setPackage(app.packageName)
            .putExtra("ref", "12")
            .putExtra("aps", """{"title":"Stream news","alert":"We are live in five minutes"}""")
        val service = app.packageManager.queryIntentServices(push, 0).single().serviceInfo.name
        Robolectric.buildService(Class.forName(service).asSubclass(Service::class.java), push).create().startCommand(0, 1)

        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Stream news", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("We are live in five minutes", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun aLocalNotificationForAPastTimeIsNotScheduled() {
        notificationCenter().enableNotifications(2)
        scheduleIn(-60, 8, "Too late")
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        assertEquals(null, alarms.peekNextScheduledAlarm())
    }
}
