/*
 * Builds an alert-style dialog from a single inflated layout. Builder collects the title,
 * messages, icon, custom view, buttons and flags through chained setters. create() then fills in
 * or hides each part of the layout, depending on which values were set, and wires up the button
 * clicks and a scroll listener. Values must be set before create(), because each call reads the
 * builder's fields at that moment. ScrollIndicatorListener shows or hides the top and bottom
 * indicators as the content scrolls.
 */
package com.calravel.base.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.annotation.CheckResult
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.widget.NestedScrollView
import android.support.v4.widget.Space
import android.support.v7.app.AppCompatDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calravel.base.R

class BaseDialog {
  /**
   * Toggles the scroll indicators. The up indicator needs a title and the down indicator needs
   * buttons, so neither shows when its edge has nothing to separate.
   */
  private class ScrollIndicatorListener(
      private val upIndicator: View,
      private val hasTitle: Boolean,
      private val downIndicator: View, private val hasButtons: Boolean)
    : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(
        v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
      // canScrollVertically(-1) is true when content lies above the current position. Without a
      // title, the up indicator stays hidden even then.
      upIndicator.visibility = if (hasTitle && v!!.canScrollVertically(-1)) View.VISIBLE else View.GONE
      downIndicator.visibility = if (hasButtons && v!!.canScrollVertically(1)) View.VISIBLE else View.GONE
    }
  }

  /**
   * Pairs a button label with its optional click callback. A null callback means a click only
   * dismisses, and only when dismissOnClick is set.
   */
  private class ButtonInfo(
      val text: CharSequence,
      val listener: ((dialog: DialogInterface, which: Int) -> Unit)?)

  class Builder(private val context: Context) {
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var subMessage: CharSequence? = null
    private var positiveButton: ButtonInfo? = null
    private var negativeButton: ButtonInfo? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var icon: Drawable? = null
    private var customView: View? = null
    private var cancelable = true
    /**
     * When true, either button dismisses the dialog before its listener runs.
     */
    private var dismissOnClick = true

    @CheckResult
    fun setTitle(@StringRes titleId: Int) = setTitle(context.getText(titleId))

    @CheckResult
    fun setTitle(text: CharSequence?) = apply {
      title = text
    }

    @CheckResult
    fun setMessage(@StringRes messageId: Int) = setMessage(context.getText(messageId))

    @CheckResult
    fun setMessage(text: CharSequence?) = apply {
      message = text
    }

    @CheckResult
    fun setSubMessage(text: CharSequence?) = apply {
      subMessage = text
    }

    @CheckResult
    fun setIcon(@DrawableRes iconId: Int) = setIcon(context.resources.getDrawable(iconId))

    @CheckResult
    fun setIcon(drawable: Drawable?) = apply {
      icon = drawable
    }

    @CheckResult
    fun setCustomView(view: View) = apply {
      customView = view
    }

    @CheckResult
    fun setPositiveButton(@StringRes labelId: Int,
                          listener: ((dialog: DialogInterface, which: Int) -> Unit)?) =
        setPositiveButton(context.getText(labelId), listener)

    @CheckResult
    fun setPositiveButton(label: CharSequence,
                          listener: ((dialog: DialogInterface, which: Int) -> Unit)?) =
        apply {
          positiveButton = ButtonInfo(label, listener)
        }

    @CheckResult
    fun setNegativeButton(@StringRes labelId: Int,
                          listener: ((dialog: DialogInterface, which: Int) -> Unit)?) =
        setNegativeButton(context.getText(labelId), listener)

    @CheckResult
    fun setNegativeButton(label: CharSequence,
                          listener: ((dialog: DialogInterface, which: Int) -> Unit)?) =
        apply {
          negativeButton = ButtonInfo(label, listener)
        }

    @CheckResult
    fun setCancelable(cancelable: Boolean) = apply {
      this.cancelable = cancelable
    }

    @CheckResult
    fun setDismissOnClick(dismissOnClick: Boolean) = apply {
      this.dismissOnClick = dismissOnClick
    }

    fun create(): Dialog {
      val dialog = AppCompatDialog(context, R.style.AppTheme_Dialog_Alert)
      // Inflated with no parent; setContentView on the next line attaches it to the dialog.
      val view = LayoutInflater.from(context).inflate(R.layout.base_dialog, null)
      dialog.setContentView(view)
      dialog.setCancelable(cancelable)
      dialog.setOnCancelListener(cancelListener)
      dialog.setOnDismissListener(dismissListener)

      // Titles and messages
      val titleView = view.findViewById<TextView>(R.id.title)
      val subMessageView = view.findViewById<TextView>(R.id.sub_message)
      val scrollView = view.findViewById<NestedScrollView>(R.id.scrollView)
      val noMessageSpacer = view.findViewById<Space>(R.id.textSpacerNoMessage)
      val messageView = view.findViewById<TextView>(R.id.message)
      val messagePanel = view.findViewById<FrameLayout>(R.id.contentPanel)
      val customContainer = view.findViewById<FrameLayout>(R.id.custom)
      val customPanel = view.findViewById<FrameLayout>(R.id.customPanel)
      val buttonPanel = view.findViewById<LinearLayout>(R.id.buttonPanel)
      val negativeView = view.findViewById<TextView>(R.id.negative)
      val positiveView = view.findViewById<TextView>(R.id.positive)
      val buttonGap = view.findViewById<android.widget.Space>(R.id.button_gap)
      val iconView = view.findViewById<ImageView>(R.id.icon)
      val iconTitleGap = view.findViewById<android.widget.Space>(R.id.image_title_gap)
      val iconCustomGap = view.findViewById<android.widget.Space>(R.id.image_custom_gap)
      val scrollIndicatorUp = view.findViewById<View>(R.id.scrollIndicatorUp)
      val scrollIndicatorDown = view.findViewById<View>(R.id.scrollIndicatorDown)

      // TextUtils.isEmpty treats null and "" alike, so an empty title hides the title view and
      // also keeps the up indicator off.
      val hasTitle = !TextUtils.isEmpty(title)
      if (!hasTitle) {
        titleView.visibility = View.GONE
      } else {
        titleView.text = title
      }
      if (TextUtils.isEmpty(subMessage)) {
        subMessageView.visibility = View.GONE
      } else {
        subMessageView.text = subMessage
      }

      scrollView.setFocusable(false)
      val customView = this.customView
      // The message is tested against null rather than for emptiness. A message of "" still shows
      // the message panel, while the spacer appears only when there is neither a message nor a
      // custom view.
      if (message == null && customView == null) {
        noMessageSpacer.visibility = View.VISIBLE
      }

      if (message != null) {
        messageView.text = message
      } else {
        messageView.visibility = View.GONE
        // Besides being hidden, the message view is detached from the scroll view, and its
        // enclosing panel is hidden too.
        scrollView.removeView(messageView)
        messagePanel.visibility = View.GONE
      }

      if (customView != null) {
        // A view can have only one parent, so a second create() moves the custom view out of the
        // earlier dialog into the new one.
        (customView.parent as? ViewGroup)?.removeView(customView)
        customContainer.addView(customView)
      } else {
        customPanel.visibility = View.GONE
      }

      // Buttons
      val negativeButton = this.negativeButton
      val positiveButton = this.positiveButton
      val dismissOnClick = this.dismissOnClick
      // With neither button set, the whole button panel is hidden. hasButtons also decides whether
      // the down indicator can ever appear.
      val hasButtons = negativeButton != null || positiveButton != null
      if (!hasButtons) {
        buttonPanel.visibility = View.GONE
      } else {
        if (negativeButton == null) {
          negativeView.visibility = View.GONE
        } else {
          negativeView.text = negativeButton.text
          negativeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
              if (dismissOnClick) {
                dialog.dismiss()
              }
              // The button and dismiss flag are those taken when this dialog was created, so a
              // later change to the builder affects only dialogs created after it.
              negativeButton.listener?.invoke(dialog, DialogInterface.BUTTON_NEGATIVE)
            }
          })
        }
        if (positiveButton == null) {
          positiveView.visibility = View.GONE
        } else {
          positiveView.text = positiveButton.text
          positiveView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
              if (dismissOnClick) {
                dialog.dismiss()
              }
              positiveButton.listener?.invoke(dialog, DialogInterface.BUTTON_POSITIVE)
            }
          })
        }
        // The gap between buttons shows only when both are set. For example, a negative button
        // alone hides the gap, and adding a positive one shows it.
        buttonGap.visibility = if (this.negativeButton != null && this.positiveButton != null)
          View.VISIBLE
        else
          View.GONE
      }

      // Icon
      val icon = this.icon
      iconView.visibility = if (icon == null) View.GONE else View.VISIBLE
      // With an icon present, the message is drawn bold; otherwise it is drawn normal.
      messageView.setTypeface(null, if (icon == null) Typeface.NORMAL else Typeface.BOLD)
      if (icon != null) {
        iconView.setImageDrawable(icon)
      }
      iconTitleGap.visibility = if (icon == null) View.GONE else View.VISIBLE
      // The gap between the icon and the custom view needs both of them. The icon-title gap needs
      // only the icon.
      iconCustomGap.visibility = if (icon == null || customView == null) View.GONE else View.VISIBLE

      // Show the scroll indicators only while the content can scroll in that direction.
      scrollView.setOnScrollChangeListener(ScrollIndicatorListener(scrollIndicatorUp, hasTitle, scrollIndicatorDown, hasButtons))

      // Replaces the theme's window background with a transparent one, so only what the inflated
      // layout draws is visible.
      dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      return dialog
    }

    /**
     * Each call builds a new dialog through create(), shows it, and returns it so the caller can
     * dismiss it later.
     */
    fun show(): Dialog {
      return with(create()) {
        show()
        return@with this
      }
    }
  }
}
