/*
 * Starts a local JDK HttpServer on a free port, points both the API and match base URLs of
 * TestApplication at it, and records each request's headers and path in arrival order. It then
 * makes one API call and two match calls and checks the headers: client type and device id come
 * from the app component, and user id and token from AppPreferences. Reflection clears each
 * client's static service before and after every test.
 */
package com.calravel.base.api;

import static org.junit.Assert.assertEquals;

import com.calravel.base.TestApplication;
import com.calravel.base.model.Gender;
import com.calravel.base.model.User;
import com.calravel.base.model.UserInfo;
import com.calravel.base.prefs.AppPreferences;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ApiClientTest {

    /** Both clients keep the service built first, with its base URL; other tests use other servers. */
    @Before
    @After
    public void forgetBuiltServices() throws Exception {
        for (Class<?> client : new Class<?>[]{ApiClient.class, MatchApiClient.class}) {
            java.lang.reflect.Field service = client.getDeclaredField("service");
            service.setAccessible(true);
            service.set(null, null);
        }
    }

    @Test
    public void bothClientsSendTheHeadersTheServersRead() throws Exception {
        List<Headers> headers = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        // Port 0 lets the OS choose a free port, which getAddress reads back when the base URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            headers.add(exchange.getRequestHeaders());
            paths.add(exchange.getRequestURI().getPath());
            // Only /v1/users/me gets a JSON body for getUser to parse; every other path gets an
            // empty body.
            byte[] body = exchange.getRequestURI().getPath().equals("/v1/users/me")
                    ? "{\"userId\":\"42\",\"nickName\":\"neo\",\"gender\":\"MALE\",\"point\":5}".getBytes(StandardCharsets.UTF_8)
                    : new byte[0];
            // A length of -1 tells HttpServer the response has no body; 0 would instead start a
            // chunked body of unknown length.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            TestApplication.apiUrl = TestApplication.matchUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            User me = new User();
            me.setUserId("42");
            AppPreferences.INSTANCE.setCurrentUser(me);
            AppPreferences.INSTANCE.setToken("fcm-1");

            // toBlocking().first() waits for the response, and the handler records headers before
            // it answers, so headers.get(0) is filled by the time it is read.
            User user = ApiClient.INSTANCE.getService().getUser().toBlocking().first();
            assertEquals("neo", user.getNickName());
            assertEquals(Gender.Male, user.getGender());
            Headers api = headers.get(0);
            assertEquals("17", api.getFirst("client-type"));
            assertEquals("device-1", api.getFirst("uuid"));
            assertEquals("42", api.getFirst("user-id"));
            assertEquals("fcm-1", api.getFirst("token"));
            assertEquals("2070299", api.getFirst("app-version"));
            assertEquals("android", api.getFirst("device_type"));
            assertEquals("false", api.getFirst("installer"));

            // Before an FCM token is stored the match server still gets every header.
            AppPreferences.INSTANCE.setToken(null);
            MatchApiClient.INSTANCE.getService().leave(new UserInfo("device-1", 1, 2070299, "en", Gender.Male, Gender.Anyone)).await();
            Headers match = headers.get(1);
            assertEquals("/v1/leave", paths.get(1));
            // With the stored token set to null, the token header is still sent, as an empty
            // string, rather than left out.
            assertEquals("", match.getFirst("token"));
            assertEquals("device-1", match.getFirst("uuid"));
            assertEquals("42", match.getFirst("user-id"));
            assertEquals("17", match.getFirst("client-type"));

            // With no device id in the app component the uuid goes out empty.
            TestApplication.deviceId = null;
            MatchApiClient.INSTANCE.getService().leave(new UserInfo("device-1", 1, 2070299, "en", Gender.Male, Gender.Anyone)).await();
            assertEquals("", headers.get(2).getFirst("uuid"));
        } finally {
            // deviceId is static and shared by every test, so it is restored here even when an
            // assertion above fails.
            TestApplication.deviceId = "device-1";
            server.stop(0);
        }
    }
}
