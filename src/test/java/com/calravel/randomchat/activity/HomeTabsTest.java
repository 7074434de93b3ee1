/*
 * Drives the home screen's chats, friends and settings tabs under Robolectric against the replaced
 * servers. Before each test Neo signs up; the test then launches MainActivity, finds the fragment
 * of the wanted tab and works its rows, long-press sheets and dialogs. Results are checked on the
 * screen, in the singleton caches and on the server by reading back through ApiClient. Rx IO work
 * runs at once on the calling thread, so a server call completes inside the click that starts it,
 * and idle() then runs what the answer posted on the main looper. Second users made by newPhone
 * act as the partner or friend.
 */
package com.calravel.randomchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calravel.base.api.ApiClient;
import com.calravel.base.api.MatchApiClient;
import com.calravel.base.cache.ChatRoomCache;
import com.calravel.base.cache.FriendCache;
import com.calravel.base.model.ChatRoom;
import com.calravel.base.model.Gender;
import com.calravel.base.model.GetUser;
import com.calravel.base.model.UserInfo;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.base.util.DeviceInfo;
import com.calravel.randomchat.OtherPhone;
import com.calravel.randomchat.R;
import com.calravel.randomchat.ReplacedServers;
import com.calravel.randomchat.fragment.ChatRoomFragment;
import com.calravel.randomchat.fragment.FriendListFragment;
import com.calravel.randomchat.fragment.SettingFragment;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The home screen's chats, friends and settings tabs against the replaced servers. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * The rule resets the stub server before each test and hands out numbered second phones.
     */
    @Rule public ReplacedServers servers = new ReplacedServers();
    private String device;
    private MainActivity home;
    private ActivityController<MainActivity> controller;

    @Before
    public void signUp() {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        FriendCache.INSTANCE.clearAll();
        ChatRoomCache.INSTANCE.clearAll();
        device = DeviceInfo.INSTANCE.getDeviceId(RuntimeEnvironment.getApplication());
        // Neo is stored as the current user; befriend and the tabs read his user id from here.
        AppPreferences.INSTANCE.setCurrentUser(ApiClient.INSTANCE.getService()
                .getUser(new GetUser(null, device, "en", "MALE", "Neo", 1)).toBlocking().first());
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
    }

    @Test
    public void aRoomIsRenamedFromItsLongPressSheet() {
        // The room is put straight into the cache, with no server involved, so the chats tab lists
        // it as row 0 when launched.
        ChatRoomCache.INSTANCE.addChatRoom(new ChatRoom("42", "token-42", "Alice", 5));
        View tab = launch(ChatRoomFragment.class);
        row(tab, 0).findViewById(R.id.container).performLongClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.modify_name).performClick();
        idle();

        // The editor is built from the intent the home screen started; confirming finishes it and
        // the tab's row shows the new name.
        ModifyNameActivity rename = Robolectric.buildActivity(ModifyNameActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) rename.findViewById(R.id.edit_name)).setText("Bob");
        rename.findViewById(R.id.confirm).performClick();
        idle();
        assertTrue(rename.isFinishing());
        assertEquals("Bob", ((TextView) row(tab, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void leavingARoomDisconnectsThePartnerAndEmptiesTheList() throws Exception {
        // The tab is launched before the match, so the match push updates a list that is already
        // on screen and hides the empty view.
        View tab = launch(ChatRoomFragment.class);
        OtherPhone bella = servers.newPhone();
        bella.signUp("FEMALE", "Bella");
        bella.connect("FEMALE", "ANYONE", "en");
        MatchApiClient.INSTANCE.getService().connect(new UserInfo(device, 1, 2070299, "en", Gender.Male, Gender.Anyone)).await();
        ReplacedServers.pumpPushes();
        idle();
        assertEquals(View.GONE, tab.findViewById(R.id.no_chat_wrapper).getVisibility());
        // Read here so that the disconnect sent by leaving is the first push left in Bella's list.
        bella.pushes();

        // Leaving takes a long press, the sheet's leave item and a confirm; the room leaves both
        // the list and the cache.
        row(tab, 0).findViewById(R.id.container).performLongClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.leave).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_chat_wrapper).getVisibility());
        assertEquals(0, ChatRoomCache.INSTANCE.getAllChatRooms().size());
        assertEquals("disconnect", bella.pushes().get(0).get("pushType"));
    }

    @Test
    public void friendsAreListedFromTheServerAndATapOpensTheirChat() throws Exception {
        // The friendship is made on the server before the launch, so the friends tab loads Bella
        // from there.
        befriend("Bella");
        View tab = launch(FriendListFragment.class);
        assertEquals(View.GONE, tab.findViewById(R.id.no_friend_wrapper).getVisibility());
        assertEquals("Bella", ((TextView) row(tab, 0).findViewById(R.id.name)).getText().toString());

        // Tapping a friend starts ChatActivity for her.
        row(tab, 0).findViewById(R.id.container).performClick();
        idle();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void aSignedOutFriendIsDeletedOnTheServerAndFromTheList() throws Exception {
        OtherPhone bella = befriend("Bella");
        // Bella signs out after the friendship; the sheet for her row then hides its block item.
        bella.post("v1/users/sign_out?reasonType=1", "");
        View tab = launch(FriendListFragment.class);
        row(tab, 0).findViewById(R.id.container).performLongClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.block).getVisibility());
        // Deleting with the confirm empties the tab and removes her from the server's friend list.
        sheet.findViewById(R.id.delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_friend_wrapper).getVisibility());
        assertTrue(ApiClient.INSTANCE.getService().getFriendList().toBlocking().first().isEmpty());
    }

    @Test
    public void theNicknameChangesOnTheServerButNotToAProhibitedWord() {
        View tab = launch(SettingFragment.class);
        tab.findViewById(R.id.nick_name_wrapper).performClick();
        idle();
        Intent edit = shadowOf(home).getNextStartedActivity();

        // The same edit intent opens two editors: the first refuses a name with a prohibited word,
        // shows the toast and stays open.
        ModifyNameActivity refused = Robolectric.buildActivity(ModifyNameActivity.class, edit).setup().get();
        ((EditText) refused.findViewById(R.id.edit_name)).setText("Developer Neo");
        refused.findViewById(R.id.confirm).performClick();
        idle();
        assertFalse(refused.isFinishing());
        assertEquals(refused.getString(R.string.modify_name_prohibited_word), ShadowToast.getTextOfLatestToast());

        // The second editor accepts Nemo and ends with RESULT_OK; the server's user already
        // carries the new nickname.
        ModifyNameActivity accepted = Robolectric.buildActivity(ModifyNameActivity.class, edit).setup().get();
        ((EditText) accepted.findViewById(R.id.edit_name)).setText("Nemo");
        accepted.findViewById(R.id.confirm).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(accepted).getResultCode());
        // The home screen gets the result by hand, since the editor was built apart from it; it
        // then refreshes the shown nickname.
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, null);
        idle();
        assertEquals("Nemo", ((TextView) tab.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("Nemo", ApiClient.INSTANCE.getService().getUser().toBlocking().first().getNickName());
    }

    @Test
    public void notificationSwitchesAreKeptInThePreferences() {
        // Both switches start on, so each click below turns one off.
        AppPreferences.INSTANCE.setNotiEnable(true);
        AppPreferences.INSTANCE.setNotiSound(true);
        View tab = launch(SettingFragment.class);
        tab.findViewById(R.id.alarm).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.sound).performClick();
        // The preference is written at the click, with no looper idling needed.
        assertFalse(AppPreferences.INSTANCE.getNotiSound());
        sheet.findViewById(R.id.enable).performClick();
        // Turning notifications off also hides the popup row and unchecks the switch.
        assertFalse(AppPreferences.INSTANCE.getNotiEnable());
        assertEquals(View.GONE, sheet.findViewById(R.id.popup).getVisibility());
        assertFalse(((CompoundButton) sheet.findViewById(R.id.enable)).isChecked());
    }

    @Test
    public void blockingMessagesHidesTheUserOnTheServer() {
        View tab = launch(SettingFragment.class);
        // Confirming message blocking shows the on label and turns the user's exposure off on the
        // server.
        tab.findViewById(R.id.block_messages_wrapper).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        idle();
        assertEquals(home.getString(R.string.on), ((TextView) tab.findViewById(R.id.block_message)).getText().toString());
        assertFalse(ApiClient.INSTANCE.getService().getUser().toBlocking().first().getExposure());
    }

    @Test
    public void answersThatArriveAfterTheHomeScreenHasGoneAreLeftAlone() {
        List<Throwable> crashes = new ArrayList<>(); // what would stop the app
        // Collects what RxJava reports as unhandled errors, so the test can check that none arose.
        RxJavaHooks.setOnError(crashes::add);
        View tab = launch(SettingFragment.class);
        tab.findViewById(R.id.block_messages_wrapper).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick(); // its answer waits on the main looper
        tab.findViewById(R.id.language).performClick(); // and so does the language list
        // The screen is destroyed before idling, so both queued answers arrive after it has gone.
        controller.pause().stop().destroy();
        idle();
        assertEquals(Collections.emptyList(), crashes);
        assertNull(ShadowToast.getTextOfLatestToast()); // no error shown for a list nobody waits for
        // The server was changed within the click, as IO runs at once, so only the answer's
        // handling was left behind.
        assertFalse(ApiClient.INSTANCE.getService().getUser().toBlocking().first().getExposure());
    }

    /**
     * The new phone asks for the friendship and Neo accepts through ApiClient; await blocks until
     * the server has taken it.
     */
    private OtherPhone befriend(String name) throws Exception {
        OtherPhone phone = servers.newPhone();
        phone.signUp("FEMALE", name);
        phone.post("v1/friends/request?friendUserId=" + AppPreferences.INSTANCE.getCurrentUser().getUserId(), "");
        ApiClient.INSTANCE.getService().acceptFriend(phone.userId).await();
        return phone;
    }

    /**
     * Builds and resumes a fresh home screen, idles it, and returns the root view of the first
     * hosted fragment of the given class, or fails if none is hosted.
     */
    private View launch(Class<? extends Fragment> tab) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView();
        }
        throw new AssertionError(tab + " not hosted");
    }

    private static View row(View tab, int position) {
        RecyclerView list = tab.findViewById(R.id.list);
        // Zero measure specs are unspecified ones; the layout at 480 by 800 then creates the
        // visible rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // getChildAt counts laid-out children, which match adapter positions only while the list
        // is unscrolled.
        return list.getChildAt(position);
    }

    private static void idle() {
        // Runs the tasks due now on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
