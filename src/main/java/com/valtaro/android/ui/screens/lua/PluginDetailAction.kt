/*
 * Binds one catalog entry to a detail callback as a no-argument function, so the caller can run it
 * without passing the entry.
 */
package com.valtaro.android.ui.screens.lua

import com.valtaro.android.data.model.LuaCatalogEntry

internal class PluginDetailAction(private val onDetail: (LuaCatalogEntry) -> Unit, private val plugin: LuaCatalogEntry) : () -> Unit {
                                private fun openDetail() {
                                    onDetail(plugin)
                                }

                                /**
                                 * Delegates to openDetail, so each call runs onDetail once with
                                 * the same stored entry.
                                 */
                                override fun invoke() {
                                    openDetail()
                                }
                            }
