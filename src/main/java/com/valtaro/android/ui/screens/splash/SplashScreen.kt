/*
 * Shows a full-screen loading image with a spinner, holds it, fades it out, then navigates to
 * "hub" or "login" depending on the view model's isLoggedIn. Before any of that, it looks for a
 * crash log file in the app's files directory. If one is found, a scrollable crash viewer replaces
 * the splash, and the timed navigation is skipped. The crashLog state drives both which UI is
 * composed and the key of the navigation effect. Dismissing the viewer deletes the file and nulls
 * that state, which recomposes the splash and restarts the timer.
 */
package com.valtaro.android.ui.screens.splash

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.valtaro.android.R
import com.valtaro.android.ui.theme.RefugeAmber
import com.valtaro.android.ui.theme.RefugeBone
import com.valtaro.android.ui.theme.RefugeMidnight
import com.valtaro.android.ui.theme.RefugeUnderglow
import java.io.File
import kotlinx.coroutines.delay

/**
 * Time the splash stays fully opaque before the fade starts, in ms; with the fade this gives about
 * 1,600 + 350 = 1,950 ms until onNavigate is called.
 */
private const val SPLASH_HOLD_MS = 1_600L
// Duration of the foreground fade-out before navigating away, in ms.
private const val SPLASH_FADE_MS = 350

@Composable
fun SplashScreen(
    // Not rendered.
    @Suppress("UNUSED_PARAMETER") tag: String?,
    onNavigate: (String) -> Unit,
    viewModel: SplashViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Read from disk once, during first composition; remember keeps recompositions from reading
    // the file again, and null means no crash file or a failed read.
    val crashLog = remember { mutableStateOf(readLastCrash(context)) }
    // Starts at 1 (opaque); its value is applied to the whole splash Box through graphicsLayer, so
    // the image and spinner fade together.
    val foregroundAlpha = remember { Animatable(1f) }

    // Keyed on crashLog so that dismissing the viewer (setting it to null) cancels and relaunches
    // this effect; while a log is present it returns at once and never navigates.
    LaunchedEffect(crashLog.value) {
        if (crashLog.value != null) return@LaunchedEffect
        delay(SPLASH_HOLD_MS)
        foregroundAlpha.animateTo(0f, tween(SPLASH_FADE_MS, easing = LinearEasing))
        // isLoggedIn is read only after the fade has finished, so the route reflects its value at
        // that moment.
        onNavigate(if (viewModel.isLoggedIn) "hub" else "login")
    }

    // The early return keeps the splash Box out of composition while a crash log is shown.
    crashLog.value?.let { log ->
        CrashViewer(crashLog = log) {
            // The file is removed before the state is cleared, so the same log is not shown again
            // on a later launch.
            clearLastCrash(context)
            crashLog.value = null
        }
        return
    }

    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .graphicsLayer { alpha = foregroundAlpha.value },
    ) {
        // Fit keeps the image's aspect ratio; any letterbox area shows the black background behind
        // it.
        Image(
            painterResource(R.drawable.refuge_loading_screen),
            contentDescription = "Northwind Arcade loading screen",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
        // Centred, then pushed 72 dp down so the spinner sits below the middle of the image.
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .offset(y = 72.dp)
                .size(44.dp),
            color = RefugeAmber,
            strokeWidth = 4.dp,
            trackColor = RefugeAmber.copy(alpha = 0.18f),
        )
    }
}

@Composable
private fun CrashViewer(crashLog: String, onDismiss: () -> Unit) {
    Box(Modifier.fillMaxSize().background(RefugeUnderglow).padding(16.dp)) {
        // Vertical scrolling lets a long stack trace be read in full, and the 40 dp spacer at the
        // end leaves room below the button.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            Text(
                "SHELTER BREACHED",
                color = RefugeAmber,
                fontSize = 22.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 2.sp,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "Last run crashed. Screenshot this and send it to the dev. " +
                    "Tap to dismiss and continue (will likely crash again).",
                color = RefugeBone.copy(alpha = 0.85f),
                fontSize = 12.sp,
            )
            Spacer(Modifier.height(12.dp))
            Text(
                crashLog,
                color = RefugeBone.copy(alpha = 0.7f),
                fontSize = 11.sp,
                fontFamily = FontFamily.Monospace,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(20.dp))
            Button(
                onClick = onDismiss,
                colors = ButtonDefaults.buttonColors(containerColor = RefugeAmber, contentColor = RefugeMidnight),
            ) { Text("DISMISS & CONTINUE", fontWeight = FontWeight.Bold) }
            Spacer(Modifier.height(40.dp))
        }
    }
}

private fun readLastCrash(context: Context): String? {
    val file = File(context.filesDir, "last_crash.txt")
    // A read error is swallowed by runCatching and yields null, which the caller treats the same
    // as no crash.
    return if (file.exists()) runCatching { file.readText() }.getOrNull() else null
}

private fun clearLastCrash(context: Context) {
    // Any exception from delete is swallowed; the caller clears its state whether or not the file
    // was removed.
    runCatching { File(context.filesDir, "last_crash.txt").delete() }
}
