/*
 * Builds and caches the single Retrofit APIService, wiring an OkHttp client whose interceptors
 * stamp each outgoing request with identity headers and then log it. getService creates the
 * service on its first call, under a lock, and returns the same instance afterwards. That means
 * the base URL, the Gson setup and the interceptor list are fixed when the service is first built.
 * The header interceptors read their values on every request from the app component,
 * AppPreferences and DeviceInfo, so a change of signed-in user or device state shows up on the
 * next call without a rebuild. createFilePart prepares files for the multipart upload endpoints.
 */
package com.calravel.base.api

import com.google.gson.GsonBuilder
import com.calravel.base.BaseApplication
import com.calravel.base.core.AppConfig
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.model.User
import com.calravel.base.util.DeviceInfo

import java.io.File

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import rx.schedulers.Schedulers

object ApiClient {

    /**
     * Each field refers to an interceptor object declared below. createService registers them in
     * its own order, not the order of these fields.
     */
    private val userAgentInterceptor = UserAgentInterceptor
    private val uuidInterceptor = UuidInterceptor
    private val clientTypeInterceptor = ClientTypeInterceptor
    private val tokenInterceptor = TokenInterceptor
    private val userIdInterceptor = UserIdInterceptor
    private val appVersionInterceptor = AppVersionInterceptor
    private val installerInterceptor = InstallerInterceptor
    private val rootedInterceptor = RootedInterceptor
    private val deviceTypeInterceptor = DeviceTypeInterceptor
    private val localeInterceptor = LocaleInterceptor

    private const val multipartContentType = "multipart/form-data"

    private var service: APIService? = null

    @Synchronized fun getService(): APIService {
        if (service == null) {
            createService()
        }

        return service as APIService
    }

    /**
     * Returns an empty string when there is no app component or no device id, so the header is
     * still sent.
     */
    private fun loadDeviceId(): String {
        val component = BaseApplication.getComponent()
        return component?.deviceId ?: ""
    }

    /**
     * Falls back to "0" when there is no app component.
     */
    private fun loadClientType(): String {
        val component = BaseApplication.getComponent()
        return component?.clientType?.toString() ?: "0"
    }

    private fun loadUserId(): String {
        val user: User? = AppPreferences.currentUser
        return user?.userId ?: ""
    }

    private fun createService() {
        // OkHttp runs application interceptors in the order they were added, and each one builds a
        // new request from the previous one. LoggingInterceptor comes last, so the request it logs
        // and sends already carries every header. header() replaces any earlier value under the
        // same name.
        val okhttpBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(clientTypeInterceptor)
                .addInterceptor(tokenInterceptor)
                .addInterceptor(uuidInterceptor)
                .addInterceptor(userIdInterceptor)
                .addInterceptor(appVersionInterceptor)
                .addInterceptor(installerInterceptor)
                .addInterceptor(rootedInterceptor)
                .addInterceptor(deviceTypeInterceptor)
                .addInterceptor(localeInterceptor)
                .addInterceptor(LoggingInterceptor("API"))

        val url: String = AppConfig.apiUrl
        // Uses the app component's apiUrl if it is present at first build, otherwise the configured
        // API URL. The cached service keeps that choice afterwards.
        val baseUrl : String = BaseApplication.getComponent()?.apiUrl ?: url
        // Lenient Gson accepts replies that are not strictly well-formed JSON instead of failing
        // the parse.
        val gson = GsonBuilder().setLenient().create()

        val retrofit = Retrofit.Builder()
                .client(okhttpBuilder.build())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()

        service = retrofit.create(APIService::class.java)
    }

    object UserAgentInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request : Request = chain.request()
            val newRequest : Request = request.newBuilder()
                    .header(AppConfig.userAgentHeader, AppConfig.userAgent)
                    .build()

            return chain.proceed(newRequest)
        }
    }

    /**
     * Wraps a file as a form-data part named partName and uses the file's own name as the upload
     * filename; the part's content type is set to multipart/form-data whatever the file holds.
     * Example: createFilePart("image", a file named a.jpg) gives a part named image with filename
     * a.jpg.
     */
    fun createFilePart(partName: String, file: File): MultipartBody.Part {
        val requestFile : RequestBody = RequestBody.create(MediaType.parse(multipartContentType), file)
        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }

    /**
     * Sends the client type, or "0", under the client type header.
     */
    object ClientTypeInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request : Request = chain.request()
            val clientType = loadClientType()

            val newRequest : Request = request.newBuilder()
                    .header(AppConfig.clientTypeHeader, clientType)
                    .build()

            return chain.proceed(newRequest)
        }
    }

    /**
     * Sends DeviceInfo.getStoredToken() under the token header.
     */
    object TokenInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request : Request = chain.request()
            val newRequest : Request = request.newBuilder()
                    .header(AppConfig.tokenHeader, DeviceInfo.getStoredToken())
                    .build()

            return chain.proceed(newRequest)
        }
    }

    /**
     * Sends the stored user's id under the user id header, or an empty value while AppPreferences
     * holds no current user.
     */
    object UserIdInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request : Request = chain.request()
            val userId = loadUserId()
            val newRequest : Request = request.newBuilder()
                    .header(AppConfig.userIdHeader, userId)
                    .build()

            return chain.proceed(newRequest)
        }
    }

    /**
     * Sends the app component's device id, empty when absent, under the uuid header.
     */
    object UuidInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request : Request = chain.request()
            val deviceId = loadDeviceId()

            val newRequest : Request = request.newBuilder()
                    .header(AppConfig.uuidHeader, deviceId)
                    .build()

            return chain.proceed(newRequest)
        }
    }

    /**
     * The header value is AppConfig's fixed version code, not read from the build.
     */
    object AppVersionInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request : Request = chain.request()
            val newRequest : Request = request.newBuilder()
                    .header(AppConfig.appVersionHeader, AppConfig.appVersionCode)
                    .build()

            return chain.proceed(newRequest)
        }
    }

    /**
     * Sends the result of DeviceInfo.isInstalledFromPlayStore() as the text true or false.
     */
    object InstallerInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request : Request = chain.request()
            val newRequest : Request = request.newBuilder()
                    .header(AppConfig.installerHeader, DeviceInfo.isInstalledFromPlayStore().toString())
                    .build()

            return chain.proceed(newRequest)
        }
    }

    /**
     * Sends the result of DeviceInfo.isRooted() as the text true or false.
     */
    object RootedInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request : Request = chain.request()
            val newRequest : Request = request.newBuilder()
                    .header(AppConfig.isRootedHeader, DeviceInfo.isRooted().toString())
                    .build()

            return chain.proceed(newRequest)
        }
    }

    object DeviceTypeInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request : Request = chain.request()
            // The value is "emulator" when AppPreferences flags an emulator and "android"
            // otherwise, read fresh on each request.
            val deviceType = if(AppPreferences.isEmulator) "emulator" else "android"

            val newRequest : Request = request.newBuilder()
                    .header(AppConfig.deviceTypeHeader, deviceType)
                    .build()

            return chain.proceed(newRequest)
        }
    }

    /**
     * Sends DeviceInfo.localeCode, read on each request, under the language header.
     */
    object LocaleInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request : Request = chain.request()
            val deviceLocale: String = DeviceInfo.localeCode

            val newRequest : Request = request.newBuilder()
                    .header(AppConfig.languageHeader, deviceLocale)
                    .build()

            return chain.proceed(newRequest)
        }
    }
}
