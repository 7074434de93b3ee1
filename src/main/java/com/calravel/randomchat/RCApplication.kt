/*
 * Sets up the application process by publishing itself as a global instance, starting crash
 * reporting and subscribing to two kinds of RxBus events, both handled on the main thread.
 * ChatPacket events go to PushEventHandler through BotEventHandler, while RawPushData events have
 * their payload passed to PushHandler. The subscriptions are kept in fields so that onTerminate
 * can end them. getAppComponent gives the base library a new AppConfig on each call.
 */
package com.calravel.randomchat

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.calravel.base.BaseApplication
import com.calravel.base.callback.AppComponent
import com.calravel.base.event.ChatPacket
import com.calravel.base.event.RxBus
import com.calravel.base.chat.PushHandler
import com.calravel.base.model.RawPushData
import com.calravel.randomchat.bot.PushEventHandler
import io.fabric.sdk.android.DefaultLogger
import io.fabric.sdk.android.Fabric
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class RCApplication : BaseApplication() {

    companion object Companion {
        /**
         * Being lateinit, any read before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: RCApplication
    }


    private var subscription: Subscription? = null
    private var pushSubscription: Subscription? = null

    override fun onCreate() {
        super.onCreate()
        // Assigned right after super.onCreate so that AppConfig's deviceId getter, which reads
        // instance, works from here on.
        instance = this
        val core = Crashlytics.Builder().core(CrashlyticsCore.Builder().build()).build()
        // Registers the Crashlytics kit with Fabric on every process start, before the bus
        // subscriptions are made.
        Fabric.with(Fabric.Builder(this)
                .kits(core)
                .logger(DefaultLogger())
                .debuggable(true)
                .build())

        // Bot events from the bus are handled on the main thread
        subscription = RxBus.toObservable(ChatPacket::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BotEventHandler)
        // The bot's push-shaped data goes through PushHandler as a real push would
        pushSubscription = RxBus.toObservable(RawPushData::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { PushHandler.handle(it.data) }
    }

    override fun getAppComponent(): AppComponent {
        // Returns a fresh AppConfig on every call; it holds no state of its own, so the instances
        // are interchangeable.
        return AppConfig()
    }

    override fun onTerminate() {
        subscription?.unsubscribe()
        pushSubscription?.unsubscribe()
        subscription = null
        super.onTerminate()
    }

    /**
     * Wraps onBotEvent as an Rx Action1 so that it can be passed straight to subscribe.
     */
    internal object BotEventHandler : Action1<ChatPacket> {

        override fun call(event: ChatPacket) {
            onBotEvent(event)
        }

        fun onBotEvent(event: ChatPacket) {
            PushEventHandler.handleEvent(event)
        }
    }
}
