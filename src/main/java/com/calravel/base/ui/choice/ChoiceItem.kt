/*
 * Pairs a value with the string id used for preselection and its row text.
 */
package com.calravel.base.ui.choice

open class ChoiceItem<T>(
    val value: T,
    val id: String,
    val text: String?
)
