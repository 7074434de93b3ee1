package com.calravel.base;

import com.calravel.base.callback.ChatRoomInfo;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The application under test: the library's BaseApplication with the app config the tests set.
 */
public class TestApplication extends BaseApplication {
    /** API base URL (ChatRoomInfo.friendId) and match base URL (ChatRoomInfo.name). */
    public static String apiUrl;
    public static String matchUrl;
    /** The screen state's token (ChatRoomInfo.token). */
    public static String token = "device-1";

    @Override
    public ChatRoomInfo getAppComponent() {
        return new ChatRoomInfo() {
            @Override public int getRoomType() { return 17; }
            @Override public String getFriendId() { return apiUrl; }
            @Override public String getName() { return matchUrl; }
            @Override public String getToken() { return token; }
        };
    }

    /** Runs the io-scheduler work (DAO writes, cache loads, API calls) on the calling thread. */
    public static void runIoInline() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }
}
