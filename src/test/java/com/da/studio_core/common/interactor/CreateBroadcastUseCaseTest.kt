/*
 * Runs CreateBroadcastUseCase against a repository that only records its create and upload calls,
 * and reads the results the use case emits on a replaying shared flow. The repository delegates to
 * a proxy that throws for every method it does not override, so any other repository call fails
 * the test. Each test invokes the use case with its parameters, waits at most five seconds for one
 * kind of result, then checks that result and the order of the logged calls.
 */
package com.da.studio_core.common.interactor

import android.app.Application
import android.graphics.Bitmap
import com.da.core_data.usecases.utils.Failure
import com.da.studio_core.common.repository.DasRepository
import com.quatenia.studio.BroadcastParams
import com.quatenia.studio.Result2
import com.quatenia.studio.features.common.model.Broadcast
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The create-then-upload rules of CreateBroadcastUseCase: the poster upload follows creation,
 * and a retry after a failed upload uploads again without creating a second broadcast.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateBroadcastUseCaseTest {

    /**
     * Its id 5 is what the upload log entries show, and the tests compare the emitted results with
     * this same object.
     */
    private val broadcast = Broadcast("ext-1", 5, "rtmp://localhost/live/", "twitch", "https://share/5", "key", "Evening", 1, false)

    /** Records the create and upload calls; the first uploads fail as many times as asked. */
    private class Repository(private var failingUploads: Int, private val broadcast: Broadcast) :
        DasRepository by unused() {
        // Entries are kept in call order, and the tests compare the whole list, so an extra create
        // or upload fails them.
        val calls = mutableListOf<String>()

        override fun createBroadcast(
            accessToken: String, platformType: String, title: String, description: String?,
            privacy: String?, additionalParam: DasRepository.AdditionalParam
        ): Flow<Result2<Failure, Broadcast>> {
            calls.add("create $platformType $title")
            return flowOf(Result2.SuccessResult(broadcast))
        }

        override fun uploadPoster(accessToken: String, broadcast: Broadcast, imageFile: Bitmap): Flow<Result2<Failure, Unit>> {
            calls.add("upload ${broadcast.id}")
            // Post-decrement: with failingUploads = 1 the first call sees 1, fails and leaves 0;
            // the second sees 0 and succeeds.
            return if (failingUploads-- > 0) {
                flowOf(Result2.ErrorResult(Failure.NetworkConnection(IOException("offline"))))
            } else {
                flowOf(Result2.SuccessResult(Unit))
            }
        }

        companion object {
            /**
             * Every call on this proxy throws UnsupportedOperationException naming the method, so
             * the delegation only catches members the class does not override.
             */
            fun unused(): DasRepository = Proxy.newProxyInstance(
                DasRepository::class.java.classLoader, arrayOf(DasRepository::class.java)
            ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as DasRepository
        }
    }

    /**
     * The image rides in the thumbnail parameter as its last argument; passing null means there is
     * no poster to upload.
     */
    private fun params(image: Bitmap?) = BroadcastParams(
        guestId = "token", broadcastPlatform = "twitch", title = "Evening", description = null, privacy = null,
        thumbnail = DasRepository.AdditionalParam.YouTube(null, "20", false, DasRepository.AdditionalParam.Latency.Normal, null, image)
    )

    private fun <T> next(block: suspend () -> T) = runBlocking {
        // A result that never arrives fails the test with a timeout after 5000 ms instead of
        // blocking it forever.
        withTimeout(TimeUnit.SECONDS.toMillis(5)) { block() }
    }

    @Test
    fun retryAfterAFailedUploadReusesTheCreatedBroadcast() {
        val repository = Repository(failingUploads = 1, broadcast = broadcast)
        // Replay keeps up to 16 emitted results, so results sent before first subscribes are still
        // seen.
        val channel = MutableSharedFlow<Any>(replay = 16)
        CreateBroadcastUseCase(repository, channel)(params(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))

        // first skips results of other kinds, such as an Uploading sent before the failure.
        val failure = next { channel.first { it is CreateBroadcastUseCase.Result.Failure } }
            as CreateBroadcastUseCase.Result.Failure
        assertEquals(CreateBroadcastUseCase.Result.FailureReason.Upload(broadcast), failure.reason)
        failure.retry()
        val created = next { channel.first { it is CreateBroadcastUseCase.Result.Created } }

        assertEquals(CreateBroadcastUseCase.Result.Created(broadcast), created)
        // The two uploads with a single create show that the retry reused the broadcast from the
        // first attempt.
        assertEquals(listOf("create twitch Evening", "upload 5", "upload 5"), repository.calls)
    }

    @Test
    fun withoutAPosterTheBroadcastIsDoneRightAfterCreation() {
        val repository = Repository(failingUploads = 0, broadcast = broadcast)
        val channel = MutableSharedFlow<Any>(replay = 16)
        CreateBroadcastUseCase(repository, channel)(params(null))

        next { channel.first { it is CreateBroadcastUseCase.Result.Created } }

        assertEquals(listOf("create twitch Evening"), repository.calls)
        // With no image the use case must go straight to Created, without ever emitting Uploading.
        assertTrue(channel.replayCache.none { it == CreateBroadcastUseCase.Result.Uploading })
    }
}
