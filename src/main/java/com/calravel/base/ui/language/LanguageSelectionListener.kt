package com.calravel.base.ui.language

/**
 * Receives the language a user picks from a language list.
 */
interface LanguageSelectionListener {
    fun onLanguageSelected(language: String)
}
