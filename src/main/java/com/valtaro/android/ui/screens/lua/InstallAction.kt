/*
 * Wraps an install request as a no-argument function, so each call forwards the stored tenant and
 * catalog entry to the view model's install.
 */
package com.valtaro.android.ui.screens.lua

import com.valtaro.android.data.model.LuaCatalogEntry

internal class InstallAction(private val vm: LuaViewModel, private val tenant: String, private val plugin: LuaCatalogEntry) : () -> Unit {
                                    override fun invoke() {
                                        vm.install(tenant, plugin)
                                    }
                                }
