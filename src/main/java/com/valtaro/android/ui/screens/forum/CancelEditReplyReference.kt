package com.valtaro.android.ui.screens.forum

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Zero-argument function object that calls cancelEditReply on its receiver, which must be a
 * ForumViewModel.
 */
internal class CancelEditReplyReference(receiver: Any?) :
    FunctionReferenceImpl(0, receiver, ForumViewModel::class.java, "cancelEditReply", "cancelEditReply()V", 0),
    Function0<Unit> {
    override fun invoke() {
        (receiver as ForumViewModel).cancelEditReply()
    }
}
