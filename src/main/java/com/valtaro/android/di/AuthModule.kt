package com.valtaro.android.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Installed in the singleton component. SessionManager and AuthInterceptor are bound through their
 * @Inject constructors, so this module binds nothing of its own.
 */
@Module
@InstallIn(SingletonComponent::class)
object AuthModule
