/*
 * Shows a list of language codes, each with its display name, a highlight for the selected
 * language and a free marker for the user's own languages. setLanguages and setSelectedLanguage
 * store state and redraw every row, and onBindViewHolder reads both each time a row is drawn. A
 * row tap passes the language code, and whether it counts as the user's own, to the listener given
 * to setSelectionListener.
 */
package com.calravel.base.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calravel.base.BaseApplication
import com.calravel.base.R
import com.calravel.base.databinding.LanguageListItemBinding
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.util.LanguageHelper
import com.calravel.base.recycler.BindingViewHolder
import java.util.Locale

class LanguageListAdapter : RecyclerView.Adapter<BindingViewHolder<*>>() {
    private var languages: List<String> = arrayListOf()
    private var myLanguages: List<String> = arrayListOf()
    private var selectionListener: ((String, Boolean) -> Unit)? = null
    private var selectedLanguage: String? = null
    private val locale: Locale

    init {
        locale = BaseApplication.instance!!.resources.configuration.locale
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.language_list_item, parent, false)
        return BindingViewHolder<LanguageListItemBinding>(view)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        val binding = holder.binding as LanguageListItemBinding
        val language = languages[position]
        binding.text.text = LanguageHelper.getLanguageName(language)
        val colorId: Int
        // Case is ignored here, so a selected "en" highlights a row holding "EN".
        if (selectedLanguage == null || !language.equals(selectedLanguage!!, ignoreCase = true)) {
            colorId = R.color.gray_900
        } else {
            colorId = R.color.blue_500
        }
        binding.text.setTextColor(ContextCompat.getColor(BaseApplication.instance, colorId))
        binding.free.visibility = if (isMyLanguage(language)) View.VISIBLE else View.GONE
        // Taps do nothing until both a listener and a selected language are set, and tapping the
        // already selected row does nothing. Unlike the highlight above, this equality check is
        // case-sensitive.
        binding.container.setOnThrottledClickListener(listener = {
            if (selectionListener == null || selectedLanguage == null || language == selectedLanguage) {
                return@setOnThrottledClickListener
            }
            selectionListener!!.invoke(language, isMyLanguage(language))
        })
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    fun setLanguages(languageList: List<String>, myLanguageList: List<String>) {
        this.languages = languageList
        this.myLanguages = myLanguageList
        notifyDataSetChanged()
    }

    /**
     * A null argument is ignored, so an earlier selection cannot be cleared through this method.
     */
    fun setSelectedLanguage(selectedLanguage: String?) {
        if (selectedLanguage == null) {
            return
        }

        this.selectedLanguage = selectedLanguage
        notifyDataSetChanged()
    }

    fun setSelectionListener(listener: ((String, Boolean) -> Unit)?) {
        this.selectionListener = listener
    }

    /**
     * The list lookup is case-sensitive, but GLOBAL matches in any case, so that entry always
     * counts as the user's own.
     */
    fun isMyLanguage(language: String): Boolean {
        return myLanguages.contains(language) || language.equals(globalLanguage, true)
    }

    companion object {
        private var globalLanguage = "GLOBAL"
    }
}
