/*
 * Draws the small bold action label inside a row, choosing its text from whether an installed
 * plugin record was supplied at construction.
 */
package com.valtaro.android.ui.screens.lua

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.valtaro.android.data.model.LuaPlugin

internal class PluginActionLabel(private val installed: LuaPlugin?) {
                                        @Composable
                                        operator fun RowScope.invoke() {
                                            // A null installed plugin shows INSTALL; any non-null
                                            // one, whatever its contents, shows REINSTALL, both in
                                            // 9 sp bold text.
                                            Text(if (installed == null) "INSTALL" else "REINSTALL", fontSize = 9.sp, fontWeight = FontWeight.Bold)
                                        }
                                    }
