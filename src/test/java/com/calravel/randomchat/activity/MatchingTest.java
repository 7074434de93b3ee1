/*
 * Exercises random matching and nickname search under Robolectric against ReplacedServers:
 * MainActivity's find-new button and its bot-check code dialog, LoadingActivity's gender and
 * language choice and the waiting queue, and FindNewFriendActivity. Setup signs this device up as
 * a male user and a second client, bella, as a female user. Each test can then see what reached
 * the other side by counting bella's pushes. Tests click views, drain the main looper with idle,
 * and read dialogs, toasts, started intents and stored points. Caches are cleared and RxJava hooks
 * reset after each test so rooms and schedulers do not carry over.
 */
package com.calravel.randomchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calravel.base.api.ApiClient;
import com.calravel.base.cache.CacheManager;
import com.calravel.base.cache.ChatRoomCache;
import com.calravel.base.model.BotCheck;
import com.calravel.base.model.ChatRoom;
import com.calravel.base.model.GetUser;
import com.calravel.base.model.User;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.base.util.DeviceInfo;
import com.calravel.randomchat.OtherPhone;
import com.calravel.randomchat.R;
import com.calravel.randomchat.ReplacedServers;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Random matching from the chats tab (bot check, gender, queue) and finding a user by nickname. */
@RunWith(RobolectricTestRunner.class)
public class MatchingTest {
    @Rule public ReplacedServers servers = new ReplacedServers();
    /**
     * The second client, used as the match partner and the search target; its pushes show what the
     * server sent to it.
     */
    private OtherPhone bella;

    @Before
    public void signUp() throws Exception {
        // Server calls on the IO scheduler run synchronously, so the blocking sign-up below and
        // the screens' requests finish before each assertion.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        String device = DeviceInfo.INSTANCE.getDeviceId(RuntimeEnvironment.getApplication());
        // Signs up with the current push token and stores the user the server returns as the
        // current user.
        AppPreferences.INSTANCE.setCurrentUser(ApiClient.INSTANCE.getService().getUser(new GetUser(
                FirebaseInstanceId.getInstance().getToken(), device, "en", "MALE", "Neo", 1)).toBlocking().first());
        bella = servers.newPhone();
        // Bella is signed up before every test so she exists for matching and for the nickname
        // search.
        bella.signUp("FEMALE", "Bella");
    }

    @After
    public void reset() {
        // Clears the cached chat rooms, among other caches, so a room made in one test is not
        // found by the next.
        CacheManager.INSTANCE.clearAll();
        RxJavaHooks.reset();
    }

    @Test
    public void theAppAndAnotherUserAreMatchedAndTheChatOpens() throws Exception {
        ApiClient.INSTANCE.getService().sendBotCheck(new BotCheck("MALE", true)).await(); // passed within the hour
        // The controller is kept so the test can pause and resume home after the chat opens.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        idle();
        // With the bot check already passed, find-new starts LoadingActivity directly, and that
        // intent is built into an activity next.
        home.findViewById(R.id.find_new_bottom).performClick();
        idle();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        loading.findViewById(R.id.female).performClick();
        // Choosing female and starting enters the queue; the stop-waiting view exists only while
        // waiting.
        loading.findViewById(R.id.start_chat).performClick();
        idle();
        assertNotNull(loading.findViewById(R.id.stop_waiting));

        bella.connect("FEMALE", "ANYONE", "en");
        // Exactly one connect push reaching Bella shows that the app was in the queue when she
        // joined.
        assertEquals(1, pushes(bella, "connect"));
        ReplacedServers.pumpPushes();
        idle();
        // The match stores a room keyed by Bella's user id and named after her nickname.
        ChatRoom room = ChatRoomCache.INSTANCE.getChatRoomByFriendId(bella.userId);
        assertEquals("Bella", room.getName());
        assertTrue(loading.isFinishing());
        // LoadingActivity returns RESULT_OK to home, which then starts ChatActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(loading).getResultCode());
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Points are read from the server before home resumes, so the charge is measured from this
        // value: 100 becomes 90.
        int points = ApiClient.INSTANCE.getService().getUser().toBlocking().first().getPoint();
        controller.pause().resume(); // back home: the chosen gender is charged (GenderSelect: 10)
        idle();
        assertEquals(points - 10, AppPreferences.INSTANCE.getCurrentUser().getPoint());
    }

    @Test
    public void aGenderIsRefusedWithoutEnoughPoints() throws Exception {
        // Spending 95 of the 100 sign-up points leaves 5, below the 10 that choosing a gender
        // costs.
        ApiClient.INSTANCE.getService().consumePoint(95).await();
        // The stored user is refreshed so the screen sees the reduced points.
        AppPreferences.INSTANCE.setCurrentUser(ApiClient.INSTANCE.getService().getUser().toBlocking().first());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idle();
        loading.findViewById(R.id.female).performClick();
        loading.findViewById(R.id.start_chat).performClick();
        idle();
        Dialog shortage = ShadowDialog.getLatestDialog();
        assertEquals(loading.getString(R.string.select_gender_need_more_points_msg),
                ((TextView) shortage.findViewById(R.id.message)).getText().toString());
        // The shortage dialog's positive button leads to the point shop.
        shortage.findViewById(R.id.positive).performClick();
        assertEquals(PointActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        // No stop-waiting view means the queue was never joined, so Bella's connect below brings
        // her no push.
        assertNull(loading.findViewById(R.id.stop_waiting));
        bella.connect("FEMALE", "ANYONE", "en");
        assertEquals(0, pushes(bella, "connect"));

        loading.findViewById(R.id.language).performClick();
        idle();
        RecyclerView languages = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Measuring and laying out the list by hand creates its rows so getChildAt can reach them;
        // the 2000-pixel height gives the rows room to be created.
        languages.measure(0, 0);
        languages.layout(0, 0, 480, 2000);
        for (int i = 0; i < languages.getChildCount(); i++) {
            View row = languages.getChildAt(i);
            // The first row whose free label is hidden is a paid language; with only 5 points,
            // tapping it leads to LanguagePointActivity.
            if (row.findViewById(R.id.free).getVisibility() == View.GONE) {
                row.findViewById(R.id.container).performClick();
                break;
            }
        }
        idle();
        assertEquals(LanguagePointActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBotCheckRefusesAWrongCodeAndPassesTheRightOne() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        home.findViewById(R.id.find_new_bottom).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The code the dialog shows is read so the test can type it back exactly.
        String code = ((TextView) dialog.findViewById(R.id.random_code)).getText().toString();
        TextView input = dialog.findViewById(R.id.code_input);
        assertTrue(input.isShown());
        // Each wrong entry must toast its own message and leave the dialog open. Two digits fail
        // the length check, 12a4 fails the number check, and a four-digit number that differs from
        // the shown code fails the comparison.
        assertRefused(dialog, input, "12", R.string.code_length_wrong);
        assertRefused(dialog, input, "12a4", R.string.code_not_number);
        assertRefused(dialog, input, code.equals("1000") ? "1001" : "1000", R.string.code_wrong);
        // None of the refused entries starts LoadingActivity.
        assertNull(shadowOf(home).getNextStartedActivity());

        input.setText(code);
        dialog.findViewById(R.id.positive).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(LoadingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        String me = AppPreferences.INSTANCE.getCurrentUser().getUserId();
        // The server logs one failed and then one passed bot check for this user, in that order.
        assertEquals(Arrays.asList(me + " bot-check false", me + " bot-check true"), servers.server().moderationLog());
    }

    @Test
    public void findNewIsRefusedAtTheRoomLimitAndWhenBlockedAndWarnsOnceAfterReports() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View findNew = home.findViewById(R.id.find_new_bottom);
        User me = AppPreferences.INSTANCE.getCurrentUser();
        // A room limit of 0 refuses find-new outright.
        me.setChatListMaxCount(0);
        assertEquals(R.string.exceed_max_chat_room_count_msg, tapFindNew(findNew, me));
        me.setChatListMaxCount(30);
        // With room left, 10 blocks refuse find-new.
        me.setBlockCount(10);
        assertEquals(R.string.chat_block_msg, tapFindNew(findNew, me));
        // With 7 blocks find-new only warns, and the warning is checked next.
        me.setBlockCount(7);
        assertEquals(R.string.report_alert_msg, tapFindNew(findNew, me));
        // Accepting the warning continues to the bot-check dialog rather than starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.random_code));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void stopWaitingLeavesTheQueue() throws Exception {
        // LoadingActivity is built directly, without going through home, and no gender is chosen
        // before starting.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idle();
        loading.findViewById(R.id.start_chat).performClick();
        idle();
        loading.findViewById(R.id.stop_waiting).performClick();
        idle();
        assertTrue(loading.isFinishing());
        // Leaving the queue finishes the screen with RESULT_CANCELED, so home opens no chat.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(loading).getResultCode());

        bella.connect("FEMALE", "ANYONE", "en");
        // Bella's connect after leaving brings her no push, which shows the app left the queue.
        assertEquals(0, pushes(bella, "connect"));
    }

    @Test
    public void aNicknameSearchFindsTheOtherUserAndAFirstMessageReachesThem() throws Exception {
        AppPreferences.INSTANCE.setSearchCount(10); // every 10th search asks for the code first
        FindNewFriendActivity screen = Robolectric.buildActivity(FindNewFriendActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.find_friend)).setText("bel");
        screen.findViewById(R.id.search).performClick();
        idle();
        Dialog code = ShadowDialog.getLatestDialog();
        TextView input = code.findViewById(R.id.code_input);
        String shown = ((TextView) code.findViewById(R.id.random_code)).getText().toString();
        // The search's code dialog refuses the same three kinds of wrong entry as the bot check.
        assertRefused(code, input, "12", R.string.code_length_wrong);
        assertRefused(code, input, "12a4", R.string.code_not_number);
        assertRefused(code, input, shown.equals("1000") ? "1001" : "1000", R.string.code_wrong);
        input.setText(shown);
        code.findViewById(R.id.positive).performClick();
        idle();
        RecyclerView list = screen.findViewById(R.id.list);
        // Laying out the list creates its rows so the first one can be tapped.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.container).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message field is reached through the parent of the point notice inside the
        // first-message dialog.
        View form = (View) dialog.findViewById(R.id.point_inform).getParent();
        ((TextView) form.findViewById(R.id.message)).setText("hello Bella");
        dialog.findViewById(R.id.positive).performClick();
        idle();

        boolean reached = false;
        // Any push to Bella that carries the text counts; her other pushes are ignored.
        for (Map<String, String> push : bella.pushes()) reached |= "hello Bella".equals(push.get("message"));
        assertTrue(reached);
        assertTrue(ChatRoomCache.INSTANCE.getChatRoomByFriendId(bella.userId).isChatting());
        // The 100 sign-up points less 10 for the first message leave 90.
        assertEquals(90, AppPreferences.INSTANCE.getCurrentUser().getPoint());

        User me = AppPreferences.INSTANCE.getCurrentUser();
        me.setPoint(9); // a first message costs 10
        AppPreferences.INSTANCE.setCurrentUser(me);
        Thread.sleep(600); // a row takes one tap in 500 ms
        list.getChildAt(0).findViewById(R.id.container).performClick();
        idle();
        Dialog shortage = ShadowDialog.getLatestDialog();
        // With 9 points the tap brings the same shortage message that a gender choice uses.
        assertEquals(screen.getString(R.string.select_gender_need_more_points_msg), ((TextView) shortage.findViewById(R.id.message)).getText().toString());
        shortage.findViewById(R.id.positive).performClick();
        assertEquals(PointActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchingIsBlockedForAnHourAfter100Searches() {
        FindNewFriendActivity screen = Robolectric.buildActivity(FindNewFriendActivity.class).setup().get();
        TextView input = screen.findViewById(R.id.find_friend);
        input.setText("bel");
        for (int i = 0; i < 100; i++) {
            // The count is reset before every search, so the loop sends 100 plain searches through
            // the keyboard's search action.
            AppPreferences.INSTANCE.setSearchCount(1); // no code check in between
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idle();
        }
        // Bella is the only match, so after 100 searches the list holds one row.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount());
        // The 101st search is refused with the block dialog.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(screen.getString(R.string.block_search_api), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());

        screen.finish();
        // A new screen is refused too, so the block outlasts the first screen, and its list stays
        // empty.
        FindNewFriendActivity again = Robolectric.buildActivity(FindNewFriendActivity.class).setup().get();
        ((TextView) again.findViewById(R.id.find_friend)).setText("bel");
        again.findViewById(R.id.search).performClick();
        idle();
        assertEquals(again.getString(R.string.block_search_api), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    /** Taps "find new" as this user and returns the message of the dialog it shows. */
    private static int tapFindNew(View findNew, User me) throws Exception {
        // Storing the edited user makes find-new see the room limit and block count the caller
        // set.
        AppPreferences.INSTANCE.setCurrentUser(me);
        // Without this pause the tap could be ignored by the button's 500 ms tap limit.
        Thread.sleep(600); // the button takes one tap in 500 ms
        findNew.performClick();
        idle();
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
        // Maps the dialog text back to one of three string ids; returns 0 when none matches, which
        // fails the caller's assertEquals.
        for (int id : new int[] {R.string.exceed_max_chat_room_count_msg, R.string.chat_block_msg, R.string.report_alert_msg}) {
            if (findNew.getContext().getString(id).equals(message)) return id;
        }
        return 0;
    }

    /**
     * Types a value and confirms. The given string must be the latest toast and the dialog must
     * stay open.
     */
    private static void assertRefused(Dialog dialog, TextView input, String typed, int message) {
        input.setText(typed);
        dialog.findViewById(R.id.positive).performClick();
        idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /**
     * Counts the pushes the phone received whose pushType equals type: one connect push and one
     * message push give 1 for "connect".
     */
    private static int pushes(OtherPhone phone, String type) throws Exception {
        int n = 0;
        for (Map<String, String> push : phone.pushes()) if (type.equals(push.get("pushType"))) n++;
        return n;
    }

    /**
     * Runs every task currently due on the main looper before the caller asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
