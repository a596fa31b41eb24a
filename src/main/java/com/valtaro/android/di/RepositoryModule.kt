package com.valtaro.android.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Installed in the singleton component. The ViewModels call ApiService directly (provided by
 * network.ApiClient), so there is no repository to bind.
 */
@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule
