package com.valtaro.android

import coil3.ImageLoader
import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import com.valtaro.android.auth.SessionManager
import dagger.hilt.android.HiltAndroidApp
import okhttp3.OkHttpClient
import java.io.File
import javax.inject.Inject

/**
 * The application: Hilt's singleton component, the image loader (over the app's authenticated
 * OkHttp client) and the crash log that the splash screen shows at the next launch.
 */
@HiltAndroidApp
open class ValtaRoApp : Hilt_ValtaRoApp(), SingletonImageLoader.Factory {

    @Inject
    lateinit var apiHttpClient: OkHttpClient

    @Inject
    lateinit var sessionManager: SessionManager

    override fun onCreate() {
        super.onCreate()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            runCatching { File(filesDir, "last_crash.txt").writeText(error.stackTraceToString()) }
            previous?.uncaughtException(thread, error)
        }
    }

    override fun newImageLoader(context: PlatformContext): ImageLoader = ImageLoader.Builder(context)
        .components { add(OkHttpNetworkFetcherFactory(callFactory = { apiHttpClient })) }
        .build()
}
