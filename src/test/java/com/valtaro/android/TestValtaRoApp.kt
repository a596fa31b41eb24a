package com.valtaro.android

import com.valtaro.android.stubs.AndroidKeyStoreStandIn

/** The app as tests and the start run it: the device's keystore stand-in is there before Hilt injects. */
class TestValtaRoApp : ValtaRoApp() {
    override fun onCreate() {
        AndroidKeyStoreStandIn.install()
        super.onCreate()
    }
}
