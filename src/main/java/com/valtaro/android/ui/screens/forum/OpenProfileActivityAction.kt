/*
 * Tap action that hands one profile activity entry to the view model's openProfileActivity.
 */
package com.valtaro.android.ui.screens.forum

import com.valtaro.android.data.model.ForumProfileActivity

private class OpenProfileActivityAction(
    private val vm: ForumViewModel,
    private val activity: ForumProfileActivity,
) : () -> Unit {
    override fun invoke() {
        vm.openProfileActivity(activity)
    }
}
