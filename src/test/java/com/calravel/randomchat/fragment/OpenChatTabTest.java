/*
 * Tests the open-chat tab of the home screen and the screen for adding a post. Before each test
 * the user is signed up and stored, the post time limit is cleared, and Bella is added as a second
 * user. openTab starts the home screen and takes its OpenChatFragment. tapRow, report and
 * pickLanguage drive dialogs through the laid-out list. The tests cover paging, language filters,
 * paid messages, reports, deleting your own post, adding a post with its five-minute limit, and
 * closing dialogs when the home screen is destroyed.
 */
package com.calravel.randomchat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calravel.base.api.ApiClient;
import com.calravel.base.cache.ChatRoomCache;
import com.calravel.base.model.AddOpenChat;
import com.calravel.base.model.GetUser;
import com.calravel.base.model.User;
import com.calravel.base.prefs.AppPreferences;
import com.calravel.base.util.DeviceInfo;
import com.calravel.base.util.LanguageHelper;
import com.calravel.randomchat.OtherPhone;
import com.calravel.randomchat.R;
import com.calravel.randomchat.ReplacedServers;
import com.calravel.randomchat.activity.AddOpenChatActivity;
import com.calravel.randomchat.activity.LanguagePointActivity;
import com.calravel.randomchat.activity.MainActivity;
import com.calravel.randomchat.activity.PointActivity;
import com.google.gson.JsonParser;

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

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The home screen's open-chat tab (OpenChatFragment) and adding a post, against the replaced servers. */
@RunWith(RobolectricTestRunner.class)
public class OpenChatTabTest {
    @Rule public ReplacedServers servers = new ReplacedServers();

    /**
     * Bella is the other user, who posts and receives pushes.
     */
    private OtherPhone bella;
    /**
     * home, tab and homeController are set only by openTab, so any helper that reads them needs
     * openTab to run first.
     */
    private MainActivity home;
    private OpenChatFragment tab;
    private ActivityController<MainActivity> homeController;

    @Before
    public void signUp() throws Exception {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        String device = DeviceInfo.INSTANCE.getDeviceId(RuntimeEnvironment.getApplication());
        AppPreferences.INSTANCE.setCurrentUser(ApiClient.INSTANCE.getService()
                .getUser(new GetUser(null, device, "en", "MALE", "Neo", 1)).toBlocking().first());
        // A creation time of zero clears the five-minute limit on adding a post, so this test's
        // first add is allowed.
        AppPreferences.INSTANCE.setCreateOpenChatTime(0);
        bella = servers.newPhone();
        bella.signUp("FEMALE", "Bella");
    }

    @After
    public void resetHooks() {
        RxJavaHooks.reset();
        ChatRoomCache.INSTANCE.clearAll(); // the room that a message opened
    }

    @Test
    public void listsPostsByPageAndByTheChosenLanguage() throws Exception {
        // Bella makes 21 English posts and one Spanish post.
        for (int i = 1; i <= 21; i++) post(bella, "#Music " + i, "en");
        post(bella, "#Fútbol", "es");
        openTab();
        // The first page holds 20 posts, newest first, so "#Music 21" comes first.
        assertEquals(20, count());
        assertEquals("#Music 21", title(0));

        layOut(list(), 800).scrollBy(0, 100_000); // the end of the first page asks for the next
        idle();
        assertEquals(21, count()); // all of "en", none of "es"

        pickLanguage("GLOBAL"); // free: every language
        // The Spanish post was made last, so under every language it comes first.
        assertEquals("#Fútbol", title(0));
        assertEquals(LanguageHelper.INSTANCE.getLanguageName("GLOBAL"), ((TextView) view(R.id.locale)).getText().toString());

        Thread.sleep(600); // past the click throttle of the language button, tapped just before
        // The language list is re-read between the two picks; the list keeps the global posts, and
        // "#Fútbol" stays first.
        pickLanguage("es"); // not free without a pass: the pass shop instead
        assertEquals(LanguagePointActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("#Fútbol", title(0));
    }

    @Test
    public void aMessageToAPosterCostsPointsAndIsRefusedWhenPointsAreShort() throws Exception {
        post(bella, "#Music", "en");
        openTab();
        // Bella's pushes are read and discarded before the message is sent.
        bella.pushes();
        // The user's points are read from the server, so the cost can be checked against them.
        int points = ApiClient.INSTANCE.getService().getUser().toBlocking().first().getPoint();

        Dialog message = tapRow(0, R.id.send_message);
        ((EditText) ((View) message.findViewById(R.id.point_inform).getParent()).findViewById(R.id.message)).setText("hi Bella");
        message.findViewById(R.id.positive).performClick();
        idle();
        assertEquals("hi Bella", bella.pushes().get(0).get("message"));
        assertEquals(points - 10, AppPreferences.INSTANCE.getCurrentUser().getPoint()); // consumed, then fetched again by the home screen

        User me = AppPreferences.INSTANCE.getCurrentUser();
        // Nine points is one fewer than the ten a message costs, so the next try must ask for more
        // points.
        me.setPoint(9);
        AppPreferences.INSTANCE.setCurrentUser(me);
        Thread.sleep(600); // past the click throttle of the row, tapped just before
        Dialog shortage = tapRow(0, R.id.send_message);
        assertEquals(home.getString(R.string.select_gender_need_more_points_msg),
                ((TextView) shortage.findViewById(R.id.message)).getText().toString());
        shortage.findViewById(R.id.positive).performClick();
        assertEquals(PointActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The refused try sends nothing to Bella.
        assertTrue(bella.pushes().isEmpty());
    }

    @Test
    public void aReportIsSentOnceAndAFailedOneIsNotRecorded() throws Exception {
        // "#Gone" is posted first, so with newest first it sits at row 1 and "#Music" at row 0.
        long gone = post(bella, "#Gone", "en");
        long kept = post(bella, "#Music", "en");
        openTab();
        // Bella deletes "#Gone" after the list was loaded, so a report on it fails on the server.
        bella.post("v1/openchat/delete?openChatId=" + gone, null);

        report(1); // the post has been deleted meanwhile
        assertEquals(home.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        // A failed report is not added to the stored report list, while a successful one is.
        assertFalse(AppPreferences.INSTANCE.getReportList().contains(String.valueOf(gone)));

        report(0);
        assertEquals(home.getString(R.string.open_chat_report_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppPreferences.INSTANCE.getReportList().contains(String.valueOf(kept)));
        // The server's moderation log records the report of the kept post.
        assertTrue(servers.server().moderationLog().toString().contains("openchat/report " + kept + " 0"));
    }

    @Test
    public void anOwnPostOffersOnlyDeleteAndIsDeleted() throws Exception {
        // This post is created by the signed-up user, so its sheet offers only delete.
        long mine = ApiClient.INSTANCE.getService().createOpenChat(new AddOpenChat("#Games", "en", null, 2, "en"))
                .toBlocking().first().getOpenChatId();
        openTab();
        layOut(list(), 800).getChildAt(0).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.send_message).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.report).getVisibility());
        sheet.findViewById(R.id.delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        idle();
        assertEquals(home.getString(R.string.open_chat_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count());
        // Bella's global listing no longer holds the deleted post's id.
        assertFalse(bella.get("v1/openchat/list?openChatId=" + Long.MAX_VALUE + "&locale=GLOBAL").contains("\"openChatId\":" + mine + ","));
    }

    @Test
    public void aPostIsAddedThroughTheTopicPickerOnceInFiveMinutes() throws Exception {
        openTab();
        ((View) view(R.id.add_chat)).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(AddOpenChatActivity.class.getName(), add.getComponent().getClassName());
        AddOpenChatActivity screen = Robolectric.buildActivity(AddOpenChatActivity.class, add).setup().get();
        screen.findViewById(R.id.topics).performClick();
        Dialog topics = ShadowDialog.getLatestDialog();
        // A height of 5000 lays out every topic, so rows 2 and 4 exist as children.
        RecyclerView choices = layOut(topics.findViewById(R.id.recycler_view), 5000);
        choices.getChildAt(2).performClick(); // Music
        layOut(choices, 5000).getChildAt(4).performClick(); // Games, once the list is redrawn
        topics.findViewById(R.id.btn_dialog_top).performClick();
        // Each picked topic gets a leading hash and a trailing space, hence the double space and
        // the final space.
        assertEquals("#Music  #Games ", ((TextView) screen.findViewById(R.id.topics)).getText().toString());
        screen.findViewById(R.id.make_open_chat).performClick();
        idle();
        assertTrue(screen.isFinishing());
        // Pausing and resuming the home screen reloads the list so that it shows the new post.
        homeController.pause().resume(); // back to the list
        idle();
        // The listed title has no trailing space.
        assertEquals("#Music  #Games", title(0));

        Thread.sleep(600); // past the click throttle
        ((View) view(R.id.add_chat)).performClick(); // inside 5 minutes of the post
        idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        // The add is refused within five minutes of the post, and the toast gives 4 minutes.
        assertEquals(String.format(home.getString(R.string.open_chat_add_limit_time), 4), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondTopicTappedBeforeTheListIsRedrawnIsPickedToo() {
        // The screen is built without an intent, so it runs without the home screen.
        AddOpenChatActivity screen = Robolectric.buildActivity(AddOpenChatActivity.class).setup().get();
        screen.findViewById(R.id.topics).performClick();
        Dialog topics = ShadowDialog.getLatestDialog();
        RecyclerView choices = layOut(topics.findViewById(R.id.recycler_view), 5000);
        choices.getChildAt(2).performClick(); // Music
        // Row 4 is tapped on the same layout, before the list has been redrawn.
        choices.getChildAt(4).performClick(); // Games, quickly
        topics.findViewById(R.id.btn_dialog_top).performClick();
        assertEquals("#Music  #Games ", ((TextView) screen.findViewById(R.id.topics)).getText().toString());
    }

    @Test
    public void dialogsOpenOnTheTabCloseWithIt() throws Exception {
        post(bella, "#Music", "en");
        openTab();
        Dialog message = tapRow(0, R.id.send_message);
        ((View) view(R.id.locale)).performClick();
        idle();
        Dialog languages = ShadowDialog.getLatestDialog();
        assertTrue(languages != message && languages.isShowing());
        // Destroying the home screen must close both dialogs opened on the tab.
        homeController.pause().stop().destroy();
        assertFalse(message.isShowing());
        assertFalse(languages.isShowing());
    }

    /**
     * Starts the home screen, switches to the open-chat tab and keeps its fragment; the second
     * idle lets the tab's first page arrive.
     */
    private void openTab() {
        homeController = Robolectric.buildActivity(MainActivity.class).setup();
        home = homeController.get();
        idle();
        home.findViewById(R.id.open_chat).performClick();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof OpenChatFragment) tab = (OpenChatFragment) f;
        }
        idle();
    }

    /**
     * Creates a post through Bella's phone with the same value as both country and locale, and
     * returns its id from the JSON reply.
     */
    private static long post(OtherPhone phone, String title, String locale) throws Exception {
        return JsonParser.parseString(phone.post("v1/openchat/create", "{\"title\":\"" + title
                + "\",\"country\":\"" + locale + "\",\"profileId\":1,\"locale\":\"" + locale + "\"}"))
                .getAsJsonObject().get("openChatId").getAsLong();
    }

    /**
     * Opens the language dialog and taps each row whose text matches the language's display name.
     */
    private void pickLanguage(String language) {
        ((View) view(R.id.locale)).performClick();
        idle();
        RecyclerView languages = layOut(ShadowDialog.getLatestDialog().findViewById(R.id.list), 5000);
        String name = LanguageHelper.INSTANCE.getLanguageName(language);
        for (int i = 0; i < languages.getChildCount(); i++) {
            View row = languages.getChildAt(i);
            if (((TextView) row.findViewById(R.id.text)).getText().toString().equals(name)) row.performClick();
        }
        idle();
    }

    /**
     * Opens the report dialog for a row, picks the advertising reason and submits it.
     */
    private void report(int row) {
        Dialog reasons = tapRow(row, R.id.report);
        ((RadioButton) reasons.findViewById(R.id.reason_ad)).setChecked(true);
        reasons.findViewById(R.id.positive).performClick();
        idle();
    }

    /** Taps a row of the list, then an entry of its sheet; returns the dialog that follows. */
    private Dialog tapRow(int row, int entry) {
        layOut(list(), 800).getChildAt(row).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private int count() {
        // Counts the adapter's items, not the child rows, so rows that aren't laid out still
        // count.
        return list().getAdapter().getItemCount();
    }

    private String title(int position) {
        // Scrolls to the position and lays the list out again so that a view holder exists for it.
        RecyclerView list = list();
        list.scrollToPosition(position);
        layOut(list, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    private RecyclerView list() {
        return view(R.id.list);
    }

    private <T extends View> T view(int id) {
        return tab.getView().findViewById(id);
    }

    /**
     * Measures and lays out at exactly 480 wide by the given height; 800 shows only the first
     * rows, and 5000 shows all of a short dialog list.
     */
    private static RecyclerView layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list;
    }

    /**
     * Runs the tasks queued on the main looper, so dialogs and server replies are in place before
     * the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
