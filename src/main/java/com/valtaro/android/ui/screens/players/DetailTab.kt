package com.valtaro.android.ui.screens.players

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoGraph
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.NoteAlt
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icons are plain ImageVector values rather than composable lambdas, so callers choose size and
 * content description. Being internal, these tabs are visible in this module only.
 */
internal enum class DetailTab(val label: String, val icon: ImageVector) {
    Profile("Profile", Icons.Default.Person),
    Inventory("Inventory", Icons.Default.Inventory2),
    Skills("Skills", Icons.Default.AutoGraph),
    Stats("Stats", Icons.Default.BarChart),
    Homes("Homes", Icons.Default.Home),
    History("History", Icons.Default.Receipt),
    Chat("Chat", Icons.Default.Chat),
    Notes("Notes", Icons.Default.NoteAlt),
}
