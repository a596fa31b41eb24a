/*
 * Draws the sign-in screen and reports a finished login. The two buttons only call the provider
 * callbacks passed in, so the screen itself starts no sign-in. Completion is driven from outside:
 * when the token parameter changes to a non-null value, the effect calls onLoginSuccess once for
 * that value. The button contents come from discordSignInLabel and steamSignInLabel, passed as the
 * content slot.
 */
package com.valtaro.android.ui.screens.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtaro.android.ui.screens.splash.RefugeBackground
import com.valtaro.android.ui.theme.refugeAmber
import com.valtaro.android.ui.theme.refugeAsh
import com.valtaro.android.ui.theme.refugeBone
import com.valtaro.android.ui.theme.refugeMidnight

/**
 * Sign-in screen: the two buttons open the provider's sign-in page; the token the page hands back
 * (through the activity's deep link) arrives as [token], and a non-null token completes the login.
 */
@Composable
fun LoginScreen(
    onDiscordClick: () -> Unit,
    onSteamClick: () -> Unit,
    onLoginSuccess: () -> Unit,
    token: String?,
) {
    // The effect is keyed on token, so it runs again only when the token changes. A null token
    // does nothing, and the same non-null token does not fire twice across recompositions.
    LaunchedEffect(token) {
        if (token != null) onLoginSuccess()
    }
    // Box stacks its children in order, so the background is drawn first and the column sits on
    // top of it.
    Box(Modifier.fillMaxSize()) {
        RefugeBackground(Modifier.fillMaxSize())
        Column(
            modifier = Modifier.fillMaxSize().padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("THE REFUGE", color = refugeBone, fontSize = 30.sp, fontWeight = FontWeight.Black, letterSpacing = 3.sp)
            Spacer(Modifier.height(6.dp))
            Text("Sign in to reach your outposts.", color = refugeAsh, fontSize = 13.sp)
            Spacer(Modifier.height(32.dp))
            // Both buttons share size and content colour and differ only in container colour:
            // amber for the first, bone for the second.
            Button(
                onClick = onDiscordClick,
                modifier = Modifier.fillMaxWidth().height(52.dp),
                colors = ButtonDefaults.buttonColors(containerColor = refugeAmber, contentColor = refugeMidnight),
                content = discordSignInLabel,
            )
            Spacer(Modifier.height(12.dp))
            Button(
                onClick = onSteamClick,
                modifier = Modifier.fillMaxWidth().height(52.dp),
                colors = ButtonDefaults.buttonColors(containerColor = refugeBone, contentColor = refugeMidnight),
                content = steamSignInLabel,
            )
        }
    }
}
