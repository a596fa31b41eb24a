/*
 * Compares map entries by key alone, so entries with equal keys compare as equal.
 */
package com.valtaro.android.ui.screens.backup

import java.util.Comparator

import kotlin.comparisons.compareValues

private val byKeyComparatorLambda = Comparator<Map.Entry<String, *>> { a, b -> compareValues(a.key, b.key) }
