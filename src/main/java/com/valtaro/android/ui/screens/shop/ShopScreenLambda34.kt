/*
 * Holds every argument of a vote status card and, when called with a Composer and an Int, renders
 * the card by handing all of them, plus those two values, to voteStatusCard. The values are fixed
 * when the instance is built, so each call renders with those captured values.
 */
package com.valtaro.android.ui.screens.shop

import androidx.compose.runtime.Composer

/**
 * The callbacks, texts, nullable response and loading flag are forwarded untouched, and the three
 * trailing Int fields are passed through without being read here.
 */
internal class ShopScreenLambda34(
    private val enabled: Boolean, 
    private val count: Int, 
    private val onVote: kotlin.jvm.functions.Function0<kotlin.Unit>, 
    private val onCancel: kotlin.jvm.functions.Function0<kotlin.Unit>, 
    private val onClose: kotlin.jvm.functions.Function0<kotlin.Unit>, 
    private val onRefresh: kotlin.jvm.functions.Function0<kotlin.Unit>, 
    private val onDismiss: kotlin.jvm.functions.Function0<kotlin.Unit>, 
    private val onConfirm: kotlin.jvm.functions.Function0<kotlin.Unit>, 
    private val onRetry: kotlin.jvm.functions.Function0<kotlin.Unit>, 
    private val title: String, 
    private val subtitle: String, 
    private val response: com.valtaro.android.data.model.VoteStatusResponse?, 
    private val isLoading: Boolean, 
    private val modifier: androidx.compose.ui.Modifier,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int
) : kotlin.jvm.functions.Function2<Composer, Int, kotlin.Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The order must match voteStatusCard's parameters exactly: seven Function0 callbacks, two
        // Strings and the Int values sit side by side, so a swap would still compile.
        voteStatusCard(
            enabled, 
            count, 
            onVote, 
            onCancel, 
            onClose, 
            onRefresh, 
            onDismiss, 
            onConfirm, 
            onRetry, 
            title, 
            subtitle, 
            response, 
            isLoading, 
            modifier,
            changed,
            changed1,
            defaults,
            p1,
            p2
        )
    }
}
