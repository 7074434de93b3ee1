/*
 * Serves as the process-wide Application base: on creation it stores itself in a companion field
 * and starts Crashlytics through Fabric, and subclasses supply the AppComponent that getComponent
 * hands out. getScreenState combines the power and keyguard system services with a foreground flag
 * that only setInForeground changes, so that flag must be kept current from outside for the FG/BG
 * answer to mean anything.
 */
package com.calravel.base

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.support.multidex.MultiDexApplication
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.calravel.base.callback.AppComponent
import io.fabric.sdk.android.Fabric
import io.fabric.sdk.android.DefaultLogger
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseApplication : MultiDexApplication() {

    enum class AppScreenState {
        SCREEN_OFF,
        APP_ON_BG,
        APP_ON_FG,
    }

    /**
     * Atomic, so setInForeground and getScreenState may run on different threads without extra
     * locking; it starts false, so the app counts as background until set.
     */
    private val inForeground = AtomicBoolean()

    abstract fun getAppComponent(): AppComponent?

    fun getScreenState(): AppScreenState {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // isInteractive replaces isScreenOn from API 20, and older devices fall back to the older
        // call.
        val screenOn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) powerManager.isInteractive else powerManager.isScreenOn
        if (!screenOn) return AppScreenState.SCREEN_OFF
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // A shown or locked keyguard counts as screen off even while the display is lit;
        // isDeviceLocked exists only from API 22, and inKeyguardRestrictedInputMode is the check
        // before API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (keyguardManager.isKeyguardLocked) return AppScreenState.SCREEN_OFF
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && keyguardManager.isDeviceLocked) {
                return AppScreenState.SCREEN_OFF
            }
        } else if (keyguardManager.inKeyguardRestrictedInputMode()) {
            return AppScreenState.SCREEN_OFF
        }
        val isInForeground = inForeground.get()
        return if (isInForeground) AppScreenState.APP_ON_FG else AppScreenState.APP_ON_BG
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so getInstance works once onCreate has begun; reading the lateinit field
        // before this point throws.
        instance = this
        val crashlyticsKit = Crashlytics.Builder().core(CrashlyticsCore.Builder().build()).build()
        Fabric.with(Fabric.Builder(this).kits(crashlyticsKit).logger(DefaultLogger()).debuggable(true).build())
    }

    companion object {
        lateinit var instance: BaseApplication
            private set

        @JvmName("getApplicationInstance")
        fun getInstance(): BaseApplication {
            return instance
        }

        fun getComponent(): AppComponent? {
            return if (getInstance() != null) getInstance().getAppComponent() else null
        }
    }

    fun setInForeground(value: Boolean) {
        inForeground.set(value)
    }

}
