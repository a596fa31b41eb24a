package com.valtaro.android

import androidx.test.core.app.ApplicationProvider
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.decode.BitmapFactoryDecoder
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import com.valtaro.android.auth.SessionManager
import com.valtaro.android.network.ApiClient
import com.valtaro.android.network.ApiService
import com.valtaro.android.network.AuthInterceptor
import com.valtaro.android.stubs.AndroidKeyStoreStandIn
import com.valtaro.android.stubs.BackendStandIn
import kotlinx.serialization.json.Json
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.junit.rules.ExternalResource

/**
 * A test's backend: the stubs/ stand-in on loopback, the keystore stand-in, and the app's own HTTP
 * stack as ApiClient builds it (SessionManager -> AuthInterceptor -> OkHttp -> Retrofit -> ApiService),
 * pointed at the stand-in through the base-URL setting. Signed in with [token] unless it is null.
 * Images load through that stack too and decode through BitmapFactory (Robolectric's legacy graphics
 * can't run coil's ImageDecoder on a cached file).
 */
class TestBackend(private val token: String? = "test-token") : ExternalResource() {
    lateinit var server: BackendStandIn
    lateinit var session: SessionManager
    lateinit var interceptor: AuthInterceptor
    lateinit var json: Json
    lateinit var api: ApiService

    override fun before() {
        AndroidKeyStoreStandIn.install()
        server = BackendStandIn().start()
        System.setProperty("valtaro.api.baseUrl", server.url)
        session = SessionManager(ApplicationProvider.getApplicationContext())
        token?.let { session.saveToken(it) }
        interceptor = AuthInterceptor(session)
        json = ApiClient.provideJson()
        val client = ApiClient.provideOkHttpClient(interceptor)
        api = ApiClient.provideApiService(ApiClient.provideRetrofit(client, json))
        // The image loader as ValtaRoApp builds it, decoding through BitmapFactory.
        SingletonImageLoader.setUnsafe { ImageLoader.Builder(it).components { add(OkHttpNetworkFetcherFactory(callFactory = { client })); add(BitmapFactoryDecoder.Factory()) }.build() }
    }

    override fun after() {
        server.shutdown()
        SingletonImageLoader.reset()
        System.clearProperty("valtaro.api.baseUrl")
        AndroidKeyStoreStandIn.clear()
        AndroidKeyStoreStandIn.uninstall()
    }
}

/**
 * Waits until [condition] holds: lets the main looper and composition settle between checks, while
 * answers from the stand-in arrive on OkHttp's threads. Fails after about ten seconds.
 */
fun ComposeTestRule.settle(condition: () -> Boolean) {
    repeat(200) {
        if (condition()) return
        waitForIdle()
        Thread.sleep(50)
    }
    check(condition()) { "condition not met within 10 s" }
}
