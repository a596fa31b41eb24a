/*
 * Orders String-keyed map entries by comparing only their keys in natural order.
 */
package com.valtaro.android.ui.screens.backup

import java.util.Comparator

import kotlin.comparisons.compareValues

private val byKeyComparatorLambda = Comparator<Map.Entry<String, *>> { a, b -> compareValues(a.key, b.key) }
