/*
 * Builds the "platform" Kodein module, which wires up the app's shared objects. These include
 * user-agent strings, Android system services, an encrypted preferences store, two OkHttp clients,
 * streaming, chat and auth controllers, and screen view models. Objects bound with singleton are
 * built once, on first request, while those bound with provider are built again on every request.
 * Dependencies resolve through each other: ApiInterceptor needs the system user-agent string, and
 * both HTTP clients need ApiInterceptor. Two view-model bindings also fetch objects from Koin, so
 * Koin must be started with those types before these models are requested.
 */
package com.quatenia.studio.core.di

import android.app.Application
import com.quatenia.studio.GetAllBroadcastAccountsUseCase
import com.quatenia.studio.GetDaUserUseCase as AccountsUserUseCase
import com.quatenia.studio.UpdateBroadcastAccountUseCase
import com.quatenia.studio.features.settings.account.BroadcastAccountsSettingsViewModel
import com.quatenia.studio.AddBroadcastAccount
import com.quatenia.studio.features.auth.web.AuthWebViewViewModel
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Point
import android.hardware.camera2.CameraManager
import android.security.keystore.KeyProperties
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.quatenia.studio.UpdateWebWidgetUseCase
import com.quatenia.studio.features.settings.widget.WidgetSettingsFragmentViewModel
import android.webkit.WebSettings
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.da.core_auth.AuthStorage
import com.da.core_data.DaApiImpl
import com.da.core_data.usecases.utils.ApiInterceptor
import com.da.core_entities.GetDaUserUseCase
import com.da.studio_core.common.interactor.ChatDataProvider
import com.quatenia.studio.AppContext
import com.quatenia.studio.AvatarController
import com.quatenia.studio.DaApi
import com.quatenia.studio.GRenderController
import com.quatenia.studio.AuthExternalActivityController
import com.quatenia.studio.AuthTokenProvider
import com.quatenia.studio.DaDataSource
import com.quatenia.studio.Preferences
import com.quatenia.studio.PreferencesImpl
import com.quatenia.studio.ServiceAlertDialogFactory
import com.quatenia.studio.AlertDialogFactory
import com.quatenia.studio.BroadcastUiContainerViewModel
import com.quatenia.studio.ShareDataController
import com.quatenia.studio.features.auth.DaAuthController2
import com.quatenia.studio.core.component.service.GStreamingController
import com.quatenia.studio.core.platform.view.widget.camera.CameraController
import com.quatenia.studio.features.broadcast.MediaProjectionController
import com.quatenia.studio.features.broadcast.camera.activity.ChatAggregatorController
import com.quatenia.studio.features.broadcast.camera.activity.ChatMessagesSource2
import com.quatenia.studio.features.broadcast.camera.activity.ChatSettings
import com.quatenia.studio.features.broadcast.camera.activity.UserActivityController2
import com.gitlab.aldato.libgstreaming.GStreaming
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.crypto.KeyGenerator
import org.kodein.di.Kodein
import org.kodein.di.erased.bind
import org.kodein.di.erased.instance
import org.kodein.di.erased.provider
import org.kodein.di.erased.singleton

@JvmField val platformModule = Kodein.Module("platform") {
    // Computed once per container and needs an Application binding from elsewhere; dropping "; wv"
    // removes the token that marks the string as coming from a WebView rather than a browser.
    bind("web_user_agent") from singleton {
        // WebView user agent without the "; wv" marker, followed by the app token
        val defaultWebUserAgent = WebSettings.getDefaultUserAgent(instance<Application>())
        defaultWebUserAgent.replace("; wv", "") + " ExampleCaster/1.2.14"
    }
    bind("system_user_agent") from singleton {
        // Read from the JVM property once, since this is a singleton, and then tagged with the
        // same app token as the web agent.
        val systemUserAgent = System.getProperty("http.agent")
        systemUserAgent + " ExampleCaster/1.2.14"
    }
    // A provider, so each request makes a new interceptor, but every one of them gets the same
    // cached system user-agent string.
    bind() from provider { ApiInterceptor(instance("system_user_agent")) }
    // Each system-service binding asks the Application again on every request instead of keeping a
    // reference.
    bind<WindowManager>() with provider { instance<Application>().getSystemService(Context.WINDOW_SERVICE) as WindowManager }
    bind<ClipboardManager>() with provider { instance<Application>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }
    bind<CameraManager>() with provider { instance<Application>().getSystemService(Context.CAMERA_SERVICE) as CameraManager }
    bind<InputMethodManager>() with provider { instance<Application>().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }
    // A provider, so every request measures the display again, and the result follows the current
    // rotation; for example, 1080x2340 in portrait becomes 2340x1080 in landscape.
    bind("real_display_size") from provider {
        val point = Point()
        instance<WindowManager>().defaultDisplay.getRealSize(point)
        point
    }

    bind() from singleton { CameraController(instance(), instance()) }

    // Runs once per container: it checks the key spec, makes sure the keystore master key exists,
    // opens the encrypted prefs file and wraps it.
    bind<Preferences>() with singleton {
        val spec = MasterKeys.AES256_GCM_SPEC

        // Check whether spec fields are valid.
        spec.apply {
            // Each require throws IllegalArgumentException with its message before the keystore is
            // touched, so a spec other than AES-256, GCM, NoPadding for encrypt plus decrypt stops
            // the whole binding.
            require(keySize == 256) {
                "invalid key size, want 256 bits got $keySize bits"
            }
            // contentEquals compares the arrays element by element and in order, so the mode list
            // must be exactly one entry, "GCM".
            require(blockModes.contentEquals(arrayOf("GCM")) == true) {
                "invalid block mode, want GCM got ${blockModes.contentToString()}"
            }
            // Purposes are bit flags, so the spec must hold both encrypt and decrypt and nothing
            // else.
            require(purposes == KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT) {
                "invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got $purposes"
            }
            require(encryptionPaddings.contentEquals(arrayOf("NoPadding")) == true) {
                "invalid padding mode, want NoPadding got ${encryptionPaddings.contentToString()}"
            }
            // Key validity needs at least one second; for example, authentication required with 0
            // seconds throws, while required with 30 seconds passes.
            if (isUserAuthenticationRequired && userAuthenticationValidityDurationSeconds < 1) {
                throw IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)")
            }
        }

        val fileName = "com.quatenia.das.prefs"
        val masterKeyAlias = spec.keystoreAlias

        // load(null) opens the Android keystore so it can be queried; containsAlias needs it
        // loaded first.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
        }
        // A key is generated only when the alias is missing, so later launches reuse the stored
        // key and values already written stay readable.
        if (!keyStore.containsAlias(masterKeyAlias)) {
            val keyGenerator =
                KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            keyGenerator.init(spec)
            keyGenerator.generateKey()
        }
        // Pref names use AES256_SIV, which always gives the same ciphertext for the same name, so
        // lookups by key still work; values use AES256_GCM.
        val encryptedPrefs = run {
            val appContext = instance<Context>()
            val prefKeyEncryptionScheme = EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV
            val prefValueEncryptionScheme = EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            // The library builds the name and value keysets in the prefs file, wrapped by the
            // keystore master key, and opens the file.
            EncryptedSharedPreferences.create(
                fileName,
                masterKeyAlias,
                appContext,
                prefKeyEncryptionScheme,
                prefValueEncryptionScheme
            ) as EncryptedSharedPreferences
        }
        // Everything else in the app reaches these encrypted prefs only through the Preferences
        // interface.
        PreferencesImpl(encryptedPrefs)
    }

    // Sets 30-second connect and read timeouts and allows only the modern and compatible TLS
    // specs; ApiInterceptor is added before the logger, so the logged requests already carry its
    // changes.
    bind<OkHttpClient>("debug_http_client") with singleton {
        OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS))
            .addInterceptor(instance<ApiInterceptor>())
            .addInterceptor(HttpLoggingInterceptor().apply {
                // BODY level logs the headers and full bodies of both requests and responses.
                level = HttpLoggingInterceptor.Level.BODY
            })
            .build()
    }

    // Keeps OkHttp's default timeouts and connection specs and adds no logging; only
    // ApiInterceptor is attached.
    bind<OkHttpClient>("release_http_client") with singleton {
        OkHttpClient.Builder()
            .addInterceptor(instance<ApiInterceptor>())
            .build()
    }

    bind() from singleton { ServiceAlertDialogFactory(instance()) }

    // Requests for the DaDataSource interface get an AuthTokenProvider.
    bind<DaDataSource>() with singleton { AuthTokenProvider(instance()) }
    bind<DaApi>() with singleton { DaApiImpl(instance()) }

    // This binds the com.da.core_entities use case; the alias AccountsUserUseCase, used below, is
    // a different class.
    bind() from singleton { GetDaUserUseCase(instance()) }

    // streaming
    bind() from singleton { GStreaming(instance()) }
    bind() from singleton { GRenderController(instance(), instance(), instance()) }
    // All seven constructor arguments are resolved by type, so each type must have exactly one
    // binding that fits.
    bind() from singleton {
        GStreamingController(
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance(),
            instance()
        )
    }
    bind() from singleton { MediaProjectionController(instance()) }
    bind() from singleton { ShareDataController(instance()) }
    bind() from singleton { AuthExternalActivityController(instance()) }
    bind() from singleton { AuthStorage(instance()) }
    bind() from singleton { DaAuthController2(instance()) }
    bind() from singleton { AppContext() }

    bind() from singleton {
        ChatAggregatorController(
            instance(),
            instance(),
            instance(),
            instance()
        )
    }

    bind() from singleton {
        ChatSettings()
    }

    bind() from singleton {
        ChatMessagesSource2(
            instance(),
            instance(),
            instance(),
            instance(),
            instance()
        )
    }

    bind() from singleton {
        UserActivityController2(
            instance(),
            instance()
        )
    }

    bind() from singleton {
        ChatDataProvider(
            instance(),
            instance()
        )
    }

    bind() from singleton {
        AvatarController(instance())
    }

    // the camera broadcast screen: its dialogs and its broadcast panel's state (one per panel)
    bind() from singleton { AlertDialogFactory() }
    // A provider, so each broadcast panel gets its own view model, while the dialog factory above
    // is shared.
    bind() from provider { BroadcastUiContainerViewModel(instance()) }

    // the accounts settings screen's view model, on its use cases (the user loader is Koin's)
    bind() from provider {
        // Each request builds new use cases, and the user loader comes from Koin on every request,
        // so Koin must already hold a GetDaUserUseCase.
        BroadcastAccountsSettingsViewModel(
            GetAllBroadcastAccountsUseCase(instance(), instance()),
            AccountsUserUseCase(org.koin.java.KoinJavaComponent.get(GetDaUserUseCase::class.java)),
            UpdateBroadcastAccountUseCase(instance())
        )
    }

    // the web sign-in of a platform's account, adding it for the accounts screen
    bind() from provider {
        // AuthStorage here comes from Koin, not from the Kodein singleton bound earlier in this
        // module, so the two can be separate objects.
        AuthWebViewViewModel(
            instance(),
            AddBroadcastAccount(
                org.koin.java.KoinJavaComponent.get(AuthStorage::class.java),
                UpdateBroadcastAccountUseCase(instance())
            ),
            instance()
        )
    }

    // the widget settings page: its view model and the change it stores
    bind() from provider { UpdateWebWidgetUseCase(instance()) }
    // Both bindings are providers, so every view model gets its own new UpdateWebWidgetUseCase.
    bind() from provider { WidgetSettingsFragmentViewModel(instance()) }
}
