package com.valtaro.android.network

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

/**
 * Builds the HTTP stack: OkHttp with [AuthInterceptor], the app's [Json], Retrofit and [ApiService].
 */
@Module
@InstallIn(SingletonComponent::class)
object ApiClient {

    const val DEFAULT_BASE_URL = "https://app.server-panel.example/"

    /** The panel's base URL; the system property `valtaro.api.baseUrl` overrides it (runs and tests). */
    val baseUrl: String get() = System.getProperty("valtaro.api.baseUrl") ?: DEFAULT_BASE_URL

    /** [baseUrl] without its closing "/": the panel's own root, for site-relative paths ("/x") and the Origin header. */
    val origin: String get() = baseUrl.trimEnd('/')

    @Provides
    @Singleton
    fun provideOkHttpClient(authInterceptor: AuthInterceptor): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(authInterceptor)
        .connectTimeout(15, TimeUnit.SECONDS)
        // Longer than the 20 s long poll of the player portal's server chat.
        .readTimeout(45, TimeUnit.SECONDS)
        .build()

    /** The models declare only the fields the app reads, and every field has a default. */
    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        encodeDefaults = true
    }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, json: Json): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)
}
