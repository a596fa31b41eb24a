/*
 * Adapts a receiver into a no-argument callback that cancels reply editing; a null or
 * non-ForumViewModel receiver throws at the cast.
 */
package com.valtaro.android.ui.screens.forum


internal class CancelEditReplyReference(private val receiver: Any?) : Function0<Unit> {
    override fun invoke() {
        (receiver as ForumViewModel).cancelEditReply()
    }
}
