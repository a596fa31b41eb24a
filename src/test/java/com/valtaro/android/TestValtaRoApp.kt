package com.valtaro.android

import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.valtaro.android.stubs.AndroidKeyStoreStandIn

/** The app as tests and the start run it: the device's keystore stand-in is there before Hilt injects. */
class TestValtaRoApp : ValtaRoApp() {
    override fun onCreate() {
        AndroidKeyStoreStandIn.install()
        super.onCreate()
    }
}

/**
 * The NavGraph's own controller, as a host reaches it: through the lifecycle observer that the
 * NavHost registers with the activity (Compose keeps the controller itself out of sight).
 */
fun MainActivity.navController(): NavHostController {
    val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }.get(lifecycle) as Iterable<*>
    for (entry in observers) {
        val observer = (entry as Map.Entry<*, *>).key!!
        val field = observer.javaClass.declaredFields.firstOrNull { NavController::class.java.isAssignableFrom(it.type) } ?: continue
        return field.apply { isAccessible = true }.get(observer) as NavHostController
    }
    error("MainActivity shows no NavHost")
}
