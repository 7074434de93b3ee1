package com.calravel.base.api

import com.google.gson.GsonBuilder
import com.calravel.base.BaseApplication
import com.calravel.base.core.AppConfig
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.util.DeviceInfo
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.schedulers.Schedulers

/**
 * Singleton that builds one MatchAPIService and adds the per-request values below to every call it
 * makes.
 */
object MatchApiClient {

    private const val MULTIPART_TYPE = "multipart/form-data"
    private var service: MatchAPIService? = null

    /**
     * Each interceptor reads its value again on every request, so changes to the app component or
     * preferences apply without rebuilding the client.
     */
    private val userAgentInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(
                chain.request().newBuilder()
                    .header(AppConfig.userAgentHeader, AppConfig.userAgent)
                    .build()
            )
        }
    }

    private val uuidInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // The app component's device id, or empty when there is no app component or no id.
            return chain.proceed(
                chain.request().newBuilder()
                    .header(AppConfig.uuidHeader, getDeviceId() ?: "")
                    .build()
            )
        }
    }

    private val clientTypeInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Sends the app component's clientType as text, or "0" when there is no app component.
            return chain.proceed(
                chain.request().newBuilder()
                    .header(AppConfig.clientTypeHeader, getClientTypeText())
                    .build()
            )
        }
    }

    private val tokenInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // The stored token is passed only while an app component exists; otherwise, or before a
            // token is stored, the value is empty.
            return chain.proceed(
                chain.request().newBuilder()
                    .header(AppConfig.tokenHeader, getStoredToken() ?: "")
                    .build()
            )
        }
    }

    private val userIdInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // An empty string goes out when no user is stored; the !! throws only if a stored user
            // has a null userId.
            return chain.proceed(
                chain.request().newBuilder()
                    .header(AppConfig.userIdHeader, getUserId()!!)
                    .build()
            )
        }
    }


    private val appVersionInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // AppConfig.appVersionCode matches the build number in AppConfig.userAgent; change both
            // together.
            return chain.proceed(
                chain.request().newBuilder()
                    .header(AppConfig.appVersionHeader, AppConfig.appVersionCode)
                    .build()
            )
        }
    }

    private val installerInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(
                chain.request().newBuilder()
                    .header(AppConfig.installerHeader, DeviceInfo.isInstalledFromPlayStore().toString())
                    .build()
            )
        }
    }

    private val rootedInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(
                chain.request().newBuilder()
                    .header(AppConfig.isRootedHeader, DeviceInfo.isRooted().toString())
                    .build()
            )
        }
    }

    private val deviceTypeInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(
                chain.request().newBuilder()
                    .header(AppConfig.deviceTypeHeader, if (AppPreferences.isEmulator) "emulator" else "android")
                    .build()
            )
        }
    }

    private val languageInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(
                chain.request().newBuilder()
                    .header(AppConfig.languageHeader, DeviceInfo.localeCode)
                    .build()
            )
        }
    }

    /**
     * Built once, lazily, under the object's lock, so concurrent first callers share one instance.
     * The endpoint is read only at that first build; later changes to the app component's matchUrl
     * do not rebuild the service.
     */
    @Synchronized
    fun getService(): MatchAPIService {
        if (service == null) {
            buildService()
        }
        return service!!
    }

    private fun buildService() {
        val builder = OkHttpClient.Builder()
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(clientTypeInterceptor)
            .addInterceptor(tokenInterceptor)
            .addInterceptor(uuidInterceptor)
            .addInterceptor(userIdInterceptor)
            .addInterceptor(appVersionInterceptor)
            .addInterceptor(installerInterceptor)
            .addInterceptor(rootedInterceptor)
            .addInterceptor(deviceTypeInterceptor)
            .addInterceptor(languageInterceptor)
            .addInterceptor(LoggingInterceptor("API"))



        // Falls back to the default match server unless the current state names one
        var endPoint: String? = AppConfig.matchUrl
        // A matchUrl from the app component must be a full base URL ending in '/', because
        // Retrofit rejects base URLs whose path lacks the trailing slash.
        if (BaseApplication.getComponent() != null && BaseApplication.getComponent()!!.matchUrl != null) {
            endPoint = BaseApplication.getComponent()!!.matchUrl
        }

        val gson = GsonBuilder()
            .setLenient()
            .create()

        service = Retrofit.Builder()
            .client(builder.build())
            .baseUrl(endPoint)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(MatchAPIService::class.java)
    }

    private fun getDeviceId(): String? {
        return if (BaseApplication.getComponent() != null)
            BaseApplication.getComponent()!!.deviceId
        else
            null
    }

    private fun getClientTypeText(): String {
        return if (BaseApplication.getComponent() != null)
            BaseApplication.getComponent()!!.clientType.toString()
        else
            "0"
    }

    private fun getStoredToken(): String? {
        return if (BaseApplication.getComponent() != null)
            AppPreferences.token
        else
            null
    }

    private fun getUserId(): String? {
        val user = AppPreferences.currentUser
        return if (user != null)
            user.userId
        else // Return default empty value when no user is stored
            ""
    }
}
