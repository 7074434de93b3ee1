/*
 * Drives the chat screen end to end under Robolectric: before each test the user Neo signs up, a
 * second phone signs up as Bella, the match servers pair them, and ChatActivity opens on their
 * room. Each test then works the screen's views and checks what Bella's phone received as pushes,
 * what the list shows and what the caches keep. Rx IO work runs at once on the calling thread,
 * while computation work waits on a TestScheduler that only open() and tick() move. Helpers type,
 * click and drawer each end by running what their step queued, and row lays the list out before
 * reading a row.
 */
package com.calravel.randomchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calravel.base.api.ApiClient;
import com.calravel.base.api.MatchApiClient;
import com.calravel.base.cache.CacheManager;
import com.calravel.base.cache.ChatRoomCache;
import com.calravel.base.cache.FriendCache;
import com.calravel.base.dao.ChatMessageDao;
import com.calravel.base.model.ChatRoom;
import com.calravel.base.model.Gender;
import com.calravel.base.model.GetUser;
import com.calravel.base.model.User;
import com.calravel.base.model.UserInfo;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.base.ui.chat.ChatAdapter;
import com.calravel.base.util.DeviceInfo;
import com.calravel.randomchat.OtherPhone;
import com.calravel.randomchat.R;
import com.calravel.randomchat.ReplacedServers;
import com.calravel.randomchat.fragment.VoiceRecordFragment;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** The chat screen as a match opens it, against the replaced servers with a second user (Bella). */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * The rule resets the stub server's state before each test, so users, rooms and pushes from an
     * earlier test never leak in.
     */
    @Rule public ReplacedServers servers = new ReplacedServers();

    /**
     * Stands in for Rx's computation scheduler; nothing scheduled on it runs until open() triggers
     * it or tick() advances it, so click throttles and timers fire only when a test says so.
     */
    private final TestScheduler clock = new TestScheduler();
    private final Context app = RuntimeEnvironment.getApplication();
    private OtherPhone bella;
    private User me;
    private ChatRoom room;
    private ChatActivity screen;
    /**
     * Kept so a test can destroy the chat screen itself; open() replaces it along with screen.
     */
    private ActivityController<ChatActivity> controller;

    @Before
    public void matchAndOpenTheChat() throws IOException {
        // Network calls then complete inside the call that starts them, before the next line runs.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // Throttles and timers scheduled on the computation scheduler land on the test clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        // rooms, friends and messages stay in the singletons' database between tests
        ChatRoomCache.INSTANCE.clearAll();
        FriendCache.INSTANCE.clearAll();
        ChatMessageDao.Companion.getInstance().deleteAll();
        // a signed app, so that its device id stamp can be made with the key from GET /v1/secure
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        // The same token is stored in the preferences and sent with the sign-up, so the pushes the
        // servers queue for this user and the app's own token agree.
        String pushToken = FirebaseInstanceId.getInstance().getToken();
        AppPreferences.INSTANCE.setToken(pushToken);
        String device = DeviceInfo.INSTANCE.getDeviceId(app);
        // toBlocking().first() waits for the sign-up answer; the IO hook above makes it run on
        // this thread.
        me = ApiClient.INSTANCE.getService().getUser(new GetUser(pushToken, device, "en", "MALE", "Neo", 1)).toBlocking().first();
        AppPreferences.INSTANCE.setCurrentUser(me);
        // CacheManager's current user id holds the key from GET /v1/secure rather than the user
        // id; the failed-send test swaps it to make sending fail.
        CacheManager.INSTANCE.setCurrentUserId(ApiClient.INSTANCE.getService().getSecureKey().toBlocking().first().getKey());

        // Bella signs up and queues for a match first; Neo's connect below then lets the match
        // server pair the two.
        bella = servers.newPhone();
        bella.signUp("FEMALE", "Bella");
        bella.connect("FEMALE", "ANYONE", "en");
        MatchApiClient.INSTANCE.getService().connect(new UserInfo(device, 1, 2070299, "en", Gender.Male, Gender.Anyone)).await();
        // Delivers the match push to the app's messaging service, and idle() runs what that posts,
        // so the room exists in the cache by the next line.
        ReplacedServers.pumpPushes();
        idle();
        // The room is found by Bella's user id; every test relies on it being present.
        room = ChatRoomCache.INSTANCE.getChatRoomByFriendId(bella.userId);
        screen = open();
        // Read once here so that the pushes caused by the match are not counted among those the
        // tests check later.
        bella.pushes();
    }

    @After
    public void resetHooks() {
        // Puts back the real schedulers so other test classes do not inherit the immediate IO
        // scheduler or the paused test clock.
        RxJavaHooks.reset();
        // Clears the key set in the setup so no other test starts with it.
        CacheManager.INSTANCE.setCurrentUserId(null);
    }

    @Test
    public void textGoesEachWayAndStaysInTheRoom() throws IOException {
        // Typing and tapping send pushes exactly one chat push to Bella; her reply, once pumped,
        // becomes the list's third row.
        type("hi Bella");
        click(R.id.send);
        assertEquals("hi Bella", only(bella.pushes(), "chat").get("message"));

        bella.sendText(me.getUserId(), "hi Neo");
        ReplacedServers.pumpPushes();
        idle();
        // Row 0 is the header, row 1 Neo's message and row 2 Bella's reply.
        assertEquals("hi Neo", ((TextView) row(2).findViewById(R.id.text)).getText().toString());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.icon_sent_fail).getVisibility());

        screen.finish();
        screen = open();
        // The reopened screen reloads the room's messages from the database: header plus two
        // messages gives 3.
        assertEquals(3, adapter().getItemCount());
        assertEquals("hi Bella", ((TextView) row(1).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aFailedTextIsMarkedAndResentByATap() throws IOException {
        String key = CacheManager.INSTANCE.getCurrentUserId();
        // A key other than the one from GET /v1/secure makes the send fail; the row still appears
        // with its fail icon and nothing reaches Bella.
        CacheManager.INSTANCE.setCurrentUserId("ZZZZZZZZZZZZZZZZ");
        type("hello?");
        click(R.id.send);
        assertEquals(2, adapter().getItemCount());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.icon_sent_fail).getVisibility());
        assertTrue(all(bella.pushes(), "chat").isEmpty());

        // With the key restored, tapping the failed row sends it again; the count stays 2, so the
        // resend updates that row instead of adding another.
        CacheManager.INSTANCE.setCurrentUserId(key);
        row(1).findViewById(R.id.container).performClick();
        tick();
        assertEquals("hello?", only(bella.pushes(), "chat").get("message"));
        assertEquals(2, adapter().getItemCount());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.icon_sent_fail).getVisibility());
    }

    @Test
    public void aPictureFromTheGalleryIsSentShownAndOpened() throws Exception {
        // A real 40 by 30 PNG on disk, so the picked URI points at a file the app can read and
        // upload.
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(R.id.send_image);
        // The gallery pick is captured, and receiveResult returns the file's URI to the screen as
        // the gallery would.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        tick();

        // The image push carries a URL under the stub server's files/ path, where the upload was
        // stored.
        assertTrue(only(bella.pushes(), "image").get("imageUrl").startsWith(servers.server().baseUrl() + "files/"));
        View image = row(1).findViewById(R.id.image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.icon_sent_fail).getVisibility());
        // Tapping the picture opens PhotoActivity; its setup is wrapped because the row's blur may
        // fail on the main looper at that moment.
        image.performClick();
        Intent photo = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        ActivityController<PhotoActivity> viewer = Robolectric.buildActivity(PhotoActivity.class, photo);
        passingTheBlur(viewer::setup);
        assertFalse(viewer.get().isFinishing());

        // both screens go, then the blurs under way arrive here rather than in another test
        viewer.destroy();
        controller.destroy();
        // Fifty rounds of 20 ms give Picasso's thread about a second to finish the blurs it
        // started, each round swallowing a Transformation failure.
        for (int i = 0; i < 50; i++) {
            passingTheBlur(ChatScreenTest::idle);
            Thread.sleep(20);
        }
    }

    @Test
    public void aVoiceMessageIsRecordedSentAndPlayed() throws Exception {
        click(R.id.send_voice);
        DialogFragment recorder = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("record_dialog_tag");
        Dialog dialog = recorder.getDialog();
        // The record button starts recording on the first tap and stops it on the second; the tick
        // between them moves the clock one second, hence 00:01.
        dialog.findViewById(R.id.record_button).performClick();
        tick();
        dialog.findViewById(R.id.record_button).performClick();
        tick();
        assertEquals("00:01", ((TextView) dialog.findViewById(R.id.time)).getText().toString());
        // what the microphone wrote (the recorder under test writes nothing)
        Field path = recorder.getClass().getDeclaredField("filePath");
        path.setAccessible(true);
        String voice = (String) path.get(recorder);
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[] {1, 2, 3});
        }
        // The positive button uploads the file written above and sends it to Bella as an audio
        // push.
        dialog.findViewById(R.id.positive).performClick();
        tick();

        assertNotNull(only(bella.pushes(), "audio").get("audioUrl"));
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.icon_sent_fail).getVisibility());
        // Registers a 3000 ms duration for the voice file's data source, so the player dialog
        // opened from the row reads 00:03 before playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        row(1).findViewById(R.id.voice_wrapper).performClick();
        idle();
        Dialog player = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("play_dialog_tag")).getDialog();
        assertEquals("00:03", ((TextView) player.findViewById(R.id.time)).getText().toString());
        player.findViewById(R.id.play_button).performClick();
        tick();
        assertEquals("00:00", ((TextView) player.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void sendingWhileStillRecordingFinishesTheRecordingFirst() {
        click(R.id.send_voice);
        // The fragment is cast to its own class here because setListener and its recorder field
        // are read from it.
        VoiceRecordFragment recorder = (VoiceRecordFragment) screen.getSupportFragmentManager().findFragmentByTag("record_dialog_tag");
        Dialog dialog = recorder.getDialog();
        dialog.findViewById(R.id.record_button).performClick();
        tick();
        MediaRecorder mic = ReflectionHelpers.getField(recorder, "recorder");
        // An array so the lambda can write to it; -1 stays if the listener never runs, which fails
        // the assertion.
        int[] micWhenSent = {-1};
        // Captures the microphone's state at the moment the recorded path is handed on, to show it
        // was already released by then.
        recorder.setListener(path -> micWhenSent[0] = shadowOf(mic).getState());
        dialog.findViewById(R.id.positive).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, micWhenSent[0]);
    }

    @Test
    public void typingIsShownAndSent() throws IOException {
        // Bella's typing post reaches the app as a push and adds one row, the typing animation,
        // after the header.
        bella.post("v1/typing", "{\"opponentUserId\":" + me.getUserId() + "}");
        ReplacedServers.pumpPushes();
        idle();
        assertEquals(2, adapter().getItemCount());
        assertNotNull(row(1).findViewById(R.id.animation));

        // Setting one character sends exactly one typing push to Bella.
        type("h");
        assertEquals(1, all(bella.pushes(), "typing").size());
    }

    @Test
    public void theFriendRequestIsAccepted() throws IOException {
        // Bella's friend request shows the add-friend bar; accepting sends a friendAccept push,
        // stores her in the friend cache and hides the bar.
        bella.post("v1/friends/request?friendUserId=" + me.getUserId(), null);
        ReplacedServers.pumpPushes();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_friend_wrapper).getVisibility());
        click(R.id.add_friend_yes);

        assertEquals(1, all(bella.pushes(), "friendAccept").size());
        assertNotNull(FriendCache.INSTANCE.getFriend(bella.userId));
        assertEquals(View.GONE, screen.findViewById(R.id.add_friend_wrapper).getVisibility());
    }

    @Test
    public void theRoomIsRenamedAndKeepsTheName() {
        // The drawer's rename item starts ModifyNameActivity for this room.
        drawer(R.id.nav_edit_name);
        // the intent crosses to the new screen as a parcel, as the system carries it
        Parcel parcel = Parcel.obtain();
        shadowOf(screen).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The intent goes through a parcel round trip, so the room extra has to survive parceling
        // as it would on a device.
        Intent rename = Intent.CREATOR.createFromParcel(parcel);
        ModifyNameActivity editor = Robolectric.buildActivity(ModifyNameActivity.class, rename).setup().get();
        ((EditText) editor.findViewById(R.id.edit_name)).setText("Bee");
        editor.findViewById(R.id.confirm).performClick();
        // After confirming, the chat screen's title shows the new name.
        tick();
        assertEquals("Bee", ((TextView) screen.findViewById(R.id.title)).getText().toString());

        // Sending a message after the rename must not put the old name back into the cached room.
        type("hi Bee");
        click(R.id.send);
        assertEquals("Bee", ChatRoomCache.INSTANCE.getChatRoom(room.getId()).getName());
    }

    @Test
    public void aReportIsSent() {
        // The report dialog's positive button goes out with no reason chosen; the stub server logs
        // one line that starts with reporter id, the word report and the reported id, with
        // reportType 0.
        drawer(R.id.nav_report);
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.findViewById(R.id.reasons).isShown());
        report.findViewById(R.id.positive).performClick(); // no reason touched: the first one goes out
        idle();
        List<String> log = servers.server().moderationLog();
        assertEquals(1, log.size());
        assertTrue(log.get(0), log.get(0).startsWith(me.getUserId() + " report " + bella.userId));
        assertTrue(log.get(0), log.get(0).contains("\"reportType\":0"));
    }

    @Test
    public void blockingThePartnerClosesTheChat() {
        // Blocking from the drawer finishes the screen at once and marks Bella blocked in the
        // friend cache.
        drawer(R.id.nav_block);
        assertTrue(screen.isFinishing());
        assertTrue(FriendCache.INSTANCE.getFriend(bella.userId).isBlocked());
    }

    @Test
    public void leavingTellsThePartnerAndCloses() throws IOException {
        // Leaving needs the confirm dialog; its positive button sends one disconnect push to Bella
        // and finishes the screen.
        drawer(R.id.nav_leave);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        idle();
        assertEquals(1, all(bella.pushes(), "disconnect").size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePartnerLeavingEndsTheChatAndAReconnectCostsPoints() throws IOException {
        // Bella's disconnect, once pumped, disables chatting, turns row 1 into the reconnect view
        // and marks the room as not chatting.
        bella.post("v1/disconnect", "{\"opponentUserId\":" + me.getUserId() + "}");
        ReplacedServers.pumpPushes();
        idle();
        assertFalse(adapter().isChatEnabled());
        assertNotNull(row(1).findViewById(R.id.reconnect));
        assertFalse(ChatRoomCache.INSTANCE.getChatRoom(room.getId()).isChatting());

        // a reconnect to the former partner, with a message, for the reconnect price in points
        type("come back?");
        // The text typed first goes with the reconnect and becomes row 1 once chatting is enabled
        // again.
        row(1).findViewById(R.id.reconnect).performClick();
        tick();
        assertEquals("come back?", only(bella.pushes(), "chatReconnect").get("message"));
        assertTrue(adapter().isChatEnabled());
        assertEquals("come back?", ((TextView) row(1).findViewById(R.id.text)).getText().toString());
        // The expected balance is the 100 points the check starts from minus 35 for the reconnect.
        assertEquals(100 - 35, AppPreferences.INSTANCE.getCurrentUser().getPoint());
    }

    private ChatActivity open() {
        // The intent is the one ChatActivity builds for the room; setup() runs the screen through
        // create, start and resume.
        controller = Robolectric.buildActivity(ChatActivity.class, ChatActivity.Companion.createIntent(app, room));
        ChatActivity activity = controller.setup().get();
        // Runs what is due now on the test clock without moving it, then whatever that posted on
        // the main looper.
        clock.triggerActions();
        idle();
        return activity;
    }

    /**
     * Runs a step that idles the main looper while the picture row's blur may be due: the row's
     * picture is blurred on Picasso's thread, the legacy bitmaps under test hold no pixels, so the
     * blur fails there and Picasso rethrows its failure on the main looper.
     */
    private static void passingTheBlur(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException e) {
            // Only failures whose message starts with Transformation are swallowed; a null message
            // becomes the text null, which does not match, so it is rethrown with all others.
            if (!String.valueOf(e.getMessage()).startsWith("Transformation")) throw e;
        }
    }

    private void type(String text) {
        ((EditText) screen.findViewById(R.id.chat)).setText(text);
        idle();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // The tick moves the clock past the click throttle, so the click's action runs before the
        // helper returns.
        tick();
    }

    private void drawer(int item) {
        // The NavigationView is found as the grandparent of its header's name_icon_text, so this
        // depends on how that header nests.
        NavigationView nav = (NavigationView) screen.findViewById(R.id.name_icon_text).getParent().getParent();
        // performIdentifierAction runs the item's listener as a tap on it would.
        nav.getMenu().performIdentifierAction(item, 0);
        tick();
    }

    /** Moves the Rx clock past the click throttle and runs what is due on the main looper. */
    private void tick() {
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
    }

    private ChatAdapter adapter() {
        return (ChatAdapter) ((RecyclerView) screen.findViewById(R.id.list)).getAdapter();
    }

    /** The view of a row (0 is the header), laid out as the screen shows it. */
    private View row(int position) {
        RecyclerView list = screen.findViewById(R.id.list);
        // Measuring and laying out at 480 by 4000 binds every row the tests reach;
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<Map<String, String>> all(List<Map<String, String>> pushes, String type) {
        List<Map<String, String>> out = new ArrayList<>();
        // Pushes are told apart by their pushType entry; the order of the input list is kept.
        for (Map<String, String> p : pushes) if (type.equals(p.get("pushType"))) out.add(p);
        return out;
    }

    private static Map<String, String> only(List<Map<String, String>> pushes, String type) {
        List<Map<String, String>> found = all(pushes, type);
        // The whole push list is the failure message, so a wrong count shows what actually
        // arrived.
        assertEquals(pushes.toString(), 1, found.size());
        return found.get(0);
    }

    private static void idle() {
        // Runs the tasks due now on the main looper; it does not move the Rx test clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
