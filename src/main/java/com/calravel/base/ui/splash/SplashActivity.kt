/*
 * Runs the first-launch sign-up screen. When the presenter finds no stored user, it calls
 * showContent. That links the terms and privacy text, fades in the gender, agreement, nickname and
 * start controls, and wires their clicks. Picking a gender in a bottom sheet stores selectedGender
 * and enables start, which then asks the presenter to sign in with or without a nickname. A
 * successful result fades out the logo and fades in the welcome view, then calls the subclass's
 * onSplashFinished about 1.5 seconds later. Timer errors go to ThrowableLogAction instead of
 * crashing the app.
 */
package com.calravel.base.ui.splash

import android.content.DialogInterface
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import com.crashlytics.android.Crashlytics
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.LinkBuilder
import com.google.firebase.iid.FirebaseInstanceId
import com.calravel.base.R
import com.calravel.base.binding.GenderSelectBaseBinding
import com.calravel.base.core.AppConfig
import com.calravel.base.core.BaseActivity
import com.calravel.base.exception.FindBackPressureException
import com.calravel.base.model.Gender
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.util.DeviceInfo
import com.calravel.base.util.KeyboardUtils
import com.calravel.base.util.ToastHelper
import com.trello.rxlifecycle.android.ActivityEvent

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.splash_activity.*

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

abstract class SplashActivity : BaseActivity(), SplashContract.SplashView {

    /**
     * Created and attached in onCreate and detached in onDestroy; the start click returns early
     * while it is null.
     */
    private var presenter: SplashPresenter<SplashContract.SplashView>? = null
    /**
     * Null until a gender is picked in the bottom sheet; while it stays null the start click only
     * shows a select-gender toast.
     */
    private var selectedGender: Gender? = null
    /**
     * Holds only the most recent sheet, since showGenderDialog builds a new one on each call;
     * onDestroy dismisses it so it does not outlive the activity.
     */
    private var genderDialog: BottomSheetDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)

        presenter = SplashPresenter<SplashContract.SplashView>()
        // The view must be attached before the next call, because the presenter's onPause returns
        // at once when it has no view.
        presenter!!.attachView(this)
        // The presenter's onPause picks the first screen: onSplashFinished when a user is already
        // stored, otherwise showContent.
        presenter!!.onPause()

        val instanceId = FirebaseInstanceId.getInstance()
        instanceId.getToken()
    }

    override fun onDestroy() {
        // Dismissing here also fires GenderDialogDismissListener, which unbinds the sheet's data
        // binding.
        genderDialog?.dismiss()
        super.onDestroy()
        presenter!!.detachView()
    }

    override fun showContent() {
        // Makes the terms and privacy words in agree_check's text clickable before the checkbox is
        // faded in.
        showTermsDialog()

        // fade in the sign-up controls after a short delay
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<Long> {
                    // One 1000 ms animation object is shared by all four views, so they fade in
                    // together, starting 500 ms after showContent runs.
                    val anim = AlphaAnimation(0f, 1f)
                    anim.duration = 1000
                    gender.visibility = View.VISIBLE
                    gender.animation = anim

                    agree_check.visibility = View.VISIBLE
                    agree_check.animation = anim

                    nick_name.visibility = View.VISIBLE
                    nick_name.animation = anim

                    start.visibility = View.VISIBLE
                    start.animation = anim
                }, ThrowableLogAction)

        // Closes the nickname keyboard so the gender sheet opens over an uncovered screen.
        gender.setOnThrottledClickListener {
            KeyboardUtils.hideKeyboard(nick_name)
            showGenderDialog()
        }

        start.setOnThrottledClickListener {
            // Copied into a local val so the null check below smart-casts it for the sign-in
            // calls.
            val gender = selectedGender
            if (presenter == null) {
                return@setOnThrottledClickListener
            }

            if (gender == null) {
                ToastHelper.showToastById(R.string.select_gender)
                return@setOnThrottledClickListener
            }

            // The trim predicate strips leading and trailing spaces and control characters, so a
            // nickname of only blanks, such as "   ", becomes empty and takes the
            // signInWithoutNickname path.
            val nickname = nick_name.text.toString().trim { it <= ' ' }
            KeyboardUtils.hideKeyboard(nick_name)
            if (TextUtils.isEmpty(nickname)) {
                presenter!!.signInWithoutNickname(this, gender)
            } else {
                presenter!!.signIn(this, gender, nickname)
            }
        }
    }

    private fun showTermsDialog() {
        // The link matches the localized term string inside agree_check's text. On click it picks
        // the Korean or English terms URL from DeviceInfo.isKorean and opens it with an
        // ACTION_VIEW intent.
        val termsLink: Link = Link(getString(R.string.term))
                .setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setUnderlined(false)
                .setBold(true)
                .setOnClickListener(Link.OnClickListener { v ->
                    val url: String = if (DeviceInfo.isKorean()) AppConfig.termsUrl else AppConfig.termsUrlEn
                    val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                })

        // Same styling and click handling as termsLink, but it opens the Korean or English privacy
        // URL.
        val privacyLink: Link = Link(getString(R.string.privacy))
                .setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setUnderlined(false)
                .setBold(true)
                .setOnClickListener(Link.OnClickListener { v ->
                    val url: String = if (DeviceInfo.isKorean()) AppConfig.privacyUrl else AppConfig.privacyUrlEn
                    val intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                })

        // Applies both links to agree_check so each matching span of its text becomes clickable.
        LinkBuilder.on(agree_check).addLink(termsLink).addLink(privacyLink).build()
    }

    fun showGenderDialog() {
        // Each call makes a new sheet and binding and overwrites genderDialog, so the field always
        // refers to the latest sheet.
        genderDialog = BottomSheetDialog(this)

        val genderBinding: GenderSelectBaseBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.gender_select_dialog, null, false)

        // A choice records the gender, shows its label on the gender field, enables start and
        // dismisses the sheet, which in turn unbinds the binding.
        genderBinding.male.setOnThrottledClickListener {
            selectedGender = Gender.Male
            gender.setText(getString(R.string.male))
            start.setEnabled(true)
            genderDialog!!.dismiss()
        }

        genderBinding.female.setOnThrottledClickListener {
            selectedGender = Gender.Female
            gender.setText(getString(R.string.female))
            start.setEnabled(true)
            genderDialog!!.dismiss()
        }

        genderDialog!!.setContentView(genderBinding.root)
        // However the sheet closes, its binding is unbound.
        genderDialog!!.setOnDismissListener(GenderDialogDismissListener(genderBinding))
        genderDialog!!.show()
    }

    /**
     * A nested, not inner, class holding only the binding, so the listener keeps no reference to
     * the activity.
     */
    private class GenderDialogDismissListener(val binding: GenderSelectBaseBinding) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            binding.unbind()
        }
    }

    /**
     * Called by the presenter; on failure it only shows a generic error toast and leaves the
     * sign-up controls in place, so start can be pressed again.
     */
    override fun onSignInResult(succeed: Boolean) {
        if (succeed) {
            hideSplashLogo()
            showWelcome()
        } else {
            ToastHelper.showToastById(R.string.error_message)
        }
    }

    private fun showWelcome() {
        // The sequence waits 500 ms, fades welcome_wrapper in over 500 ms, then waits 500 ms more
        // before onSplashFinished. That is about 1.5 s after a successful sign-in.
        // bindUntilEvent(DESTROY) drops both timers if the activity is destroyed first.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent<Long>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<Long> {
                    val anim = AlphaAnimation(0f, 1f)
                    anim.duration = 500

                    anim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            // This timer is scheduled on the main thread, so onSplashFinished runs
                            // on the UI thread.
                            Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                    .compose(bindUntilEvent<Long>(ActivityEvent.DESTROY))
                                    .subscribe(Action1<Long> {
                                        onSplashFinished()
                                    }, ThrowableLogAction)
                        }

                        override fun onAnimationStart(animation: Animation) {
                        }

                    })
                    welcome_wrapper.visibility = View.VISIBLE
                    welcome_wrapper.startAnimation(anim)
                }, ThrowableLogAction)
    }

    /**
     * Subclasses decide what follows the splash; the presenter calls this directly when a user is
     * already stored, skipping the sign-up controls.
     */
    abstract override fun onSplashFinished()

    override fun showMessage(message: String) {
        ToastHelper.showToast(message)
    }

    private fun hideSplashLogo() {
        // Fades splash_first from opaque to transparent over 500 ms and marks it GONE in the same
        // call.
        val anim = AlphaAnimation(1f, 0f)
        anim.duration = 500
        splash_first.animation = anim
        splash_first.visibility = View.GONE
    }

    /**
     * Errors from the fade-in and welcome timers are reported to Crashlytics wrapped in
     * FindBackPressureException instead of crashing the app.
     */
    private object ThrowableLogAction : Action1<Throwable> {
        /**
         * Serves as the onError action of the timer subscriptions, so a failure is logged rather
         * than thrown.
         */
        override fun call(throwable: Throwable) {
            logError(throwable)
        }

        fun logError(throwable: Throwable) {
            Crashlytics.logException(FindBackPressureException(throwable))
        }
    }
}
