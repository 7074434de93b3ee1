/*
 * Declares the app's REST endpoints for Retrofit, which ApiClient turns into one shared
 * implementation whose requests all carry its header set. Calls that return data give an rx
 * Observable of the Gson-parsed model. Calls whose reply body is not used give an rx Completable,
 * which only signals success or failure. Nothing is sent until a caller subscribes, and
 * ApiClient's call adapter then runs the request on the io scheduler. Most arguments go as URL
 * query parameters, some as JSON bodies, and media uploads go as multipart forms.
 */
package com.calravel.base.api

import com.calravel.base.model.AddOpenChat
import com.calravel.base.model.AttendanceEvent
import com.calravel.base.model.BotCheck
import com.calravel.base.model.Chat
import com.calravel.base.model.CountryPurchaseResponse
import com.calravel.base.model.CountryResponse
import com.calravel.base.model.FriendRequest
import com.calravel.base.model.GetUser
import com.calravel.base.model.OpenChat
import com.calravel.base.model.PointInfo
import com.calravel.base.model.PointProperty
import com.calravel.base.model.PointValidationResponse
import com.calravel.base.model.Product
import com.calravel.base.model.Properties
import com.calravel.base.model.RandomCodeResponse
import com.calravel.base.model.Report
import com.calravel.base.model.ReportMacro
import com.calravel.base.model.SavePointResponse
import com.calravel.base.model.SecureResponse
import com.calravel.base.model.SignOutResponse
import com.calravel.base.model.Typing
import com.calravel.base.model.UpgradeResponse
import com.calravel.base.model.User

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import rx.Observable

/**
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path the base URL carries.
 */
interface APIService {
    @POST("/v1/users/sign_out")
    fun signOut(@Query("reasonType") reasonType: Int, @Query("reasonMessage") reasonMessage: String): Observable<SignOutResponse>

    @GET("/v1/force_update")
    fun getUpgrade(): Observable<UpgradeResponse>

    /**
     * There are two getUser overloads: this one POSTs a GetUser body, while the one below GETs the
     * signed-in user and takes no arguments.
     */
    @POST("/v1/users")
    fun getUser(@Body body: GetUser): Observable<User>

    @GET("/v1/users/me")
    fun getUser(): Observable<User>

    @POST("/v1/typing")
    fun typing(@Body body: Typing): rx.Completable

    @GET("/v1/point/properties")
    fun getPointProperties(): Observable<List<PointProperty>>

    @POST("/v1/point/save")
    fun sendPointInfo(@Body body: PointInfo): Observable<SavePointResponse>

    @POST("/v1/event/attend")
    fun getAttendance(@Query("timeZoneId") timeZoneId: String): Observable<AttendanceEvent>

    @GET("/v1/properties")
    fun getProperties(@Query("clientType") clientType: Int,
                      @Query("locale") locale: String): Observable<Properties>

    @GET("/v1/product/list")
    fun getProductList(): Observable<List<Product>>

    @POST("/v1/point/consume")
    fun consumePoint(@Query("point") point: Int): rx.Completable

    @POST("/v1/report")
    fun reportPartner(@Body body: Report): rx.Completable

    @POST("/v1/report/macro")
    fun reportMacro(@Body body: ReportMacro): rx.Completable

    @GET("/v1/event/starplus")
    fun getStarPlus(): Observable<List<Int>>

    @POST("/v2/message/send")
    fun sendChat(@Body body: Chat): rx.Completable

    /**
     * Each upload is a multipart form. The three text values become named parts, and the media
     * goes as a ready-made MultipartBody.Part, such as ApiClient.createFilePart builds, which
     * keeps its own part name.
     */
    @Multipart
    @POST("/v2/image/send")
    fun sendImage(@Part("partnerUserId") partnerUserId: String,
                  @Part("partnerToken") partnerToken: String,
                  @Part("stamp") stamp: String,
                  @Part image: MultipartBody.Part): rx.Completable

    /**
     * The video and its thumbnail travel as two separate file parts of the same request.
     */
    @Multipart
    @POST("/v2/video/send")
    fun sendVideo(@Part("partnerUserId") partnerUserId: String,
                  @Part("partnerToken") partnerToken: String,
                  @Part("stamp") stamp: String,
                  @Part video: MultipartBody.Part,
                  @Part thumbnail: MultipartBody.Part): rx.Completable

    @Multipart
    @POST("/v2/audio/send")
    fun sendVoice(@Part("partnerUserId") partnerUserId: String,
                  @Part("partnerToken") partnerToken: String,
                  @Part("stamp") stamp: String,
                  @Part voice: MultipartBody.Part): rx.Completable

    @GET("/v1/random_code")
    fun getShowRandomCode(): Observable<RandomCodeResponse>

    @POST("/v1/bot-check")
    fun sendBotCheck(@Body body: BotCheck): rx.Completable

    @POST("/v1/ad_click")
    fun clickAd(@Query("id") id: Long): rx.Completable

    @GET("/v1/country")
    fun getCountryList(): Observable<CountryResponse>

    @POST("/v1/country/purchase")
    fun purchaseLanguage(@Query("purchaseTime") purchaseTime: Long): Observable<CountryPurchaseResponse>

    @GET("/v1/secure")
    fun getSecureKey(): Observable<SecureResponse>

    @POST("/v1/users/change/nickname")
    fun modifyNickName(@Query("nickName") nickName: String): Observable<User>

    /**
     * The friend calls all send friendUserId as a query parameter. Request, accept and delete only
     * signal completion, while getFriend returns that user.
     */
    @POST("/v1/friends/request")
    fun requestFriend(@Query("friendUserId") friendUserId: String): rx.Completable

    @POST("/v1/friends/accept")
    fun acceptFriend(@Query("friendUserId") friendUserId: String): rx.Completable

    @GET("/v1/friends")
    fun getFriend(@Query("friendUserId") friendUserId: String): Observable<User>

    @GET("/v1/friends/list")
    fun getFriendList(): Observable<List<FriendRequest>>

    @GET("/v1/users/search")
    fun searchUser(@Query("nickname") nickname: String, @Query("lastAccessAt") lastAccessAt: Long): Observable<List<User>>

    @POST("/v1/friends/delete")
    fun deleteFriend(@Query("friendUserId") friendUserId: String): rx.Completable

    /**
     * The Boolean is written into the query string as the text true or false.
     */
    @POST("/v1/users/change/exposure")
    fun sendSearchExposure(@Query("exposure") exposure: Boolean): rx.Completable

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null purchaseTime sends the
     * request without it.
     */
    @POST("/v1/point/validation")
    fun getPointValidation(@Query("packageName") packageName: String,
                           @Query("productId") productId: String,
                           @Query("token") token: String,
                           @Query("orderId") orderId: String,
                           @Query("purchaseTime") purchaseTime: Long?): Observable<PointValidationResponse>

    @POST("/v1/report/first_message")
    fun reportFirstMessage(@Query("message") message: String): rx.Completable

    @POST("/v1/users/send_message")
    fun sendMessageByFindFriend(@Query("receiveUserId") receiveUserId: String,
                          @Query("message") message: String): rx.Completable

    /**
     * The Kotlin parameter is named receiverUserId, but the query key stays receiveUserId, the
     * same key the two send_message calls use.
     */
    @POST("/v1/users/reconnect")
    fun reconnectPartner(@Query("receiveUserId") receiverUserId: String,
                                @Query("message") message: String): rx.Completable

    @POST("/v1/openchat/create")
    fun createOpenChat(@Body body: AddOpenChat): Observable<OpenChat>

    @GET("/v1/openchat/list")
    fun getOpenChatList(@Query("openChatId") openChatId: Long,
                        @Query("locale") locale: String): Observable<List<OpenChat>>

    @POST("/v1/openchat/delete")
    fun deleteOpenChat(@Query("openChatId") openChatId: Long): rx.Completable

    @POST("/v1/openchat/send_message")
    fun sendMessageByOpenChat(@Query("receiveUserId") receiveUserId: String,
                          @Query("message") message: String): rx.Completable

    /**
     * All four report details go in the query string rather than in a body, so Retrofit
     * URL-encodes the message text.
     */
    @POST("/v1/openchat/report")
    fun reportOpenChat(@Query("openChatId") openChatId: Long,
                          @Query("reportUserId") reportUserId: String,
                          @Query("reportReasonType") reportReasonType: Int,
                          @Query("message") message: String): rx.Completable
}
