/*
 * Drives SMS Vote end to end under Robolectric. Before each test the process-wide singletons and
 * caches are cleared; each test then launches MainActivity and acts through menus, buttons,
 * dialogs, context menus, the settings screen and SMS_RECEIVED broadcasts. Helpers pack
 * SMS-DELIVER PDUs by hand and read back both the list rows on screen and the vote_entry table, so
 * a test checks what is shown and what is stored. After each action, idle runs the queued
 * main-looper work before anything is asserted.
 */
package com.talnoza.android.app.smsvote;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ShareActionProvider;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnoza.android.app.smsvote.core.Vote;
import com.talnoza.android.app.smsvote.database.VoteDBHelper;
import com.talnoza.android.app.smsvote.pref.VotePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of SMS Vote, each started as a user starts it: from MainActivity, its menus and
 * buttons, and SMS_RECEIVED broadcasts carrying real GSM SMS-DELIVER PDUs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmsVoteTest {

    /**
     * Holds the running activity's lifecycle. start replaces it and close ends it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs before each test: reflection sets the database helper and Vote singletons to null, so
     * none of them outlives the previous test's application.
     */
    @Before
    public void newProcess() throws Exception {
        // Robolectric keeps the app's statics from one test to the next; a new process would not.
        for (Field single : new Field[]{VoteDBHelper.class.getDeclaredField("INSTANCE"),
                Vote.class.getDeclaredField("instance")}) {
            single.setAccessible(true);
            single.set(null, null);
        }
        // Candidate inputs held statically are emptied as well.
        ParameterInput.getCandidateInputs().clear();
        // FileProvider caches its path mapping per authority in a static map. Emptying it makes
        // the share URI resolve again against this test's application.
        Field fileProviders = FileProvider.class.getDeclaredField("sCache");
        fileProviders.setAccessible(true);
        ((Map<?, ?>) fileProviders.get(null)).clear();
    }

    @After
    public void close() {
        // Every test calls start or startWith, so controller is set here. The activity goes
        // through pause, stop and destroy.
        controller.pause().stop().destroy();
    }

    // ---- Helpers

    private void start() {
        // A second launch within one test first ends the earlier activity. Statics are kept, as
        // when the app is reopened in a process that is still running.
        if (null != controller) {
            close();
        }
        // setup drives create, start and resume, then the first layout.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        // Runs every message queued on the main looper, such as posted list updates, fragment
        // transactions and broadcast delivery.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app with Ann and Bob stored with these counts. */
    private void startWith(int annVotes, int bobVotes) {
        // Rows are stored before launch so that the activity loads them at start. update takes the
        // count as a string.
        VoteDBHelper.insert(RuntimeEnvironment.getApplication(), "ann", "Ann");
        VoteDBHelper.update(RuntimeEnvironment.getApplication(), "ann", String.valueOf(annVotes));
        VoteDBHelper.insert(RuntimeEnvironment.getApplication(), "bob", "Bob");
        VoteDBHelper.update(RuntimeEnvironment.getApplication(), "bob", String.valueOf(bobVotes));
        start();
    }

    private void menu(int id) {
        // Clicks the options item as a user would, then lets its posted work finish.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    private String voteTitle() {
        // MainActivity keeps its options menu in a static field, which is read here for the vote
        // item's current title.
        return MainActivity.menu.findItem(R.id.menu_vote).getTitle().toString();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads only the child views the list has laid out, in screen order. Launcher.row turns each
     * one into "name count status".
     */
    private List<String> rows() {
        ListView list = (ListView) view(R.id.custom_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(Launcher.row(list.getChildAt(i)));
        }
        return rows;
    }

    private List<String> storedRows() {
        // Ordered by name, so the result can be compared with a fixed list whatever order the
        // screen uses.
        Cursor cursor = VoteDBHelper.getVoteDBHelperInstance(activity).getReadableDatabase()
                .rawQuery("SELECT name, vote_count FROM vote_entry ORDER BY name", null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + " " + cursor.getInt(1));
        }
        cursor.close();
        return rows;
    }

    /** Types the name in the add dialog, already shown, and taps Add. */
    private AlertDialog enterName(String name) {
        // Lets the pending fragment transaction commit, so that findFragmentByTag finds the
        // dialog.
        idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("addUser");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // The dialog's EditText was given to setView, which places it as the first child of the
        // custom panel.
        ViewGroup custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(name);
        // The click goes through the listener set in onStart, which checks the name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Returned so that the caller can check whether the dialog stayed open.
        return dialog;
    }

    private void add(String name) {
        view(R.id.id_btn_add).performClick();
        enterName(name);
    }

    /** Delivers an SMS-DELIVER PDU from the sender's digits, with the text in the GSM 7-bit alphabet. */
    private void sms(String sender, String text) {
        // Writes fixed header bytes, the sender's digit count, a fixed byte and the sender's
        // digits. Two zero bytes and a fixed seven-byte table follow, then the text length and the
        // packed text.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The length written is the number of digits, not bytes: 7 for 5550100.
        pdu.write(sender.length());
        pdu.write(0x81);
        // Digits are stored two per byte, with the second digit in the high half, and an odd count
        // is padded with F. For 5550100 the string becomes 5550100F and the bytes 0x55, 0x05,
        // 0x10, 0xF0.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x00);
        pdu.write(new byte[]{0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The user-data length counts characters, not packed bytes.
        pdu.write(text.length());
        // n septets take ceil(7n/8) bytes. For example, 3 characters are 21 bits, and (21+7)/8
        // gives 3 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            // Letters, digits and space have the same codes in the GSM default alphabet as in
            // ASCII, so the char's low seven bits are used.
            int septet = text.charAt(i) & 0x7f;
            // Septet i starts at bit 7i. Its low bits go into byte 7i/8, shifted up by 7i mod 8,
            // and the cast drops whatever does not fit.
            packed[bit / 8] |= (byte) (septet << (bit % 8));
            // A septet starting past bit 1 spills its top bits into the next byte. For i = 1 it
            // starts at bit 7: one bit stays in byte 0, and septet >> 1 puts the other six into
            // byte 1. A septet starting at bit 1 fills bits 1 to 7 exactly.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (septet >> (8 - bit % 8));
            }
        }
        pdu.write(packed, 0, packed.length);
        // Sent with the pdus extra the way an incoming SMS arrives, so the app's receiver gets it
        // once idle runs.
        activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}));
        idle();
    }

    private PreferenceActivity settings() {
        // The settings item only asks to start VotePreferences. Robolectric records that intent
        // without launching it, so the screen is built here from the intent.
        menu(R.id.menu_setting);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PreferenceActivity settings = Robolectric.buildActivity(VotePreferences.class, intent).setup().get();
        idle();
        return settings;
    }

    /** Taps the setting at that position of the screen's list; a text setting gets the value and OK. */
    private void set(PreferenceActivity settings, int position, String value) {
        // As the tests use them, position 0 is the limit flag, 1 the maximum, 2 unique vote and 3
        // the vote number.
        ListView list = settings.getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
        // A null value stands for a setting that the click alone changes. With a value, the click
        // has opened the text setting's dialog.
        if (null != value) {
            android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((EditTextPreference) list.getAdapter().getItem(position)).getEditText().setText(value);
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    /** Two candidates, Start Vote, SMS votes as given, Stop Vote, Finalize. */
    private void finalizeVote(int annVotes, int bobVotes) {
        // Every sender number differs (5550100, 5550101 and so on), so the votes still count if
        // unique vote is on.
        startWith(0, 0);
        // The first click starts the vote and the click after the SMS stops it; finalize is tapped
        // after that.
        menu(R.id.menu_vote);
        for (int i = 0; i < annVotes; i++) {
            sms("555010" + i, "Ann");
        }
        for (int i = 0; i < bobVotes; i++) {
            sms("555020" + i, "Bob");
        }
        menu(R.id.menu_vote);
        view(R.id.id_btn_finalize).performClick();
        idle();
    }

    /** Long press on the candidate's row, then the context menu item at that position. */
    private void contextMenu(String name, int item) {
        ListView list = (ListView) view(R.id.custom_list);
        int position = 0;
        // Finds the list position whose candidate has that name, so the name must be in the list.
        while (!((VoteData) list.getItemAtPosition(position)).getCandidateName().equals(name)) {
            position++;
        }
        // The long press opens the context menu, shown as a dialog whose items are clicked by
        // index. As the tests use them, 0 is delete, 1 campaign and 2 edit.
        list.getChildAt(position).performLongClick();
        idle();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
    }

    // ---- Jobs

    @Test
    public void launchShowsStoredCandidatesHighestCountFirst() {
        // Bob's 3 votes put him above Ann's 1, though Ann was stored first.
        startWith(1, 3);
        assertEquals("Candidates", ((TabLayout) view(R.id.tabs)).getTabAt(0).getText());
        assertEquals(Arrays.asList("Bob 3", "Ann 1"), rows());
        // Recreated by a configuration change, the screen is set up again
        controller.recreate();
        // recreate builds a new activity, so the field is fetched again.
        activity = controller.get();
        idle();
        assertEquals(Arrays.asList("Bob 3", "Ann 1"), rows());
    }

    @Test
    public void addCandidatesEnablesStartFromTwo() {
        // The first getInstance keeps the candidates already added
        Vote vote = (Vote) RuntimeEnvironment.getApplication();
        // Ann is added with one vote before any instance exists.
        vote.addCandidate("Ann", "ann", 1);
        assertEquals(1, vote.getInstance().getCount("ann"));
        // After reset, the screen launches with no candidates.
        vote.reset();
        start();
        // The typed "ann" shows as "Ann" with no votes, and one candidate is not enough to start a
        // vote.
        add("ann");
        assertEquals(Arrays.asList("Ann 0"), rows());
        assertFalse(MainActivity.menu.findItem(R.id.menu_vote).isEnabled());
        add("bob");
        assertTrue(rows().containsAll(Arrays.asList("Ann 0", "Bob 0")));
        assertTrue(MainActivity.menu.findItem(R.id.menu_vote).isEnabled());
        assertEquals(Arrays.asList("Ann 0", "Bob 0"), storedRows());

        view(R.id.id_btn_add).performClick();
        // Blank input trims to empty: nothing is added, and the dialog stays open with a toast.
        Dialog dialog = enterName("  ");
        assertEquals(2, rows().size());
        assertTrue(dialog.isShowing());
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startCountStopAndContinue() {
        startWith(0, 0);
        menu(R.id.menu_vote);
        assertEquals("Stop Vote", voteTitle());
        assertEquals("Live Tally", ((TabLayout) view(R.id.tabs)).getTabAt(0).getText());
        assertEquals(View.GONE, view(R.id.id_btn_add).getVisibility());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_SMS));

        sms("5550100", "I vote Ann");
        sms("5550101", "Ann or Bob");
        sms("5550102", "Nobody");
        assertEquals(Arrays.asList("Ann 1", "Bob 0"), rows());
        // Each counted vote is in the table at once.
        assertEquals(Arrays.asList("Ann 1", "Bob 0"), storedRows());

        // Stopping after votes offers Continue and the finalize button. A message arriving while
        // stopped is not counted.
        menu(R.id.menu_vote);
        assertEquals("Continue Vote", voteTitle());
        assertEquals(View.VISIBLE, view(R.id.id_btn_finalize).getVisibility());
        sms("5550103", "Bob");
        assertEquals(Arrays.asList("Ann 1", "Bob 0"), rows());

        // Continuing hides finalize again, and the same sender's Bob message now counts.
        menu(R.id.menu_vote);
        assertEquals("Stop Vote", voteTitle());
        assertEquals(View.GONE, view(R.id.id_btn_finalize).getVisibility());
        sms("5550103", "Bob");
        assertEquals(Arrays.asList("Ann 1", "Bob 1"), storedRows());
    }

    @Test
    public void stopWithoutVotesGoesBackToStart() {
        // Stopping with no votes goes back to Start Vote and the add button, with nothing to
        // finalize.
        startWith(0, 0);
        menu(R.id.menu_vote);
        menu(R.id.menu_vote);
        assertEquals("Start Vote", voteTitle());
        assertEquals(View.VISIBLE, view(R.id.id_btn_add).getVisibility());
        assertEquals(View.GONE, view(R.id.id_btn_finalize).getVisibility());
    }

    @Test
    public void finalizeMarksWinnerAndSharesScreenshot() throws Exception {
        // Ann's 2 votes against Bob's 1 mark her row Winner, and the vote item then offers reset.
        finalizeVote(2, 1);
        assertEquals(Arrays.asList("Ann 2 Winner", "Bob 1"), rows());
        assertEquals("Reset Vote", voteTitle());
        // Finalizing has saved the screenshot in external storage under MainActivity.IMAGE.
        File png = new File(Environment.getExternalStorageDirectory(), MainActivity.IMAGE);
        // The picture shows the rows: the list's part of it has dark text
        byte[] bytes = Files.readAllBytes(png.toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        View list = view(R.id.custom_list);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        boolean text = false;
        // Scans the band of the picture that the list covers, located by its window position, for
        // any pixel whose red value is below 160.
        for (int y = at[1]; y < at[1] + list.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                text |= Color.red(picture.getPixel(x, y)) < 160;
            }
        }
        assertTrue(text);

        MenuItem share = MainActivity.menu.findItem(R.id.menu_item_share);
        assertTrue(share.isVisible());
        // ShareActionProvider keeps its intent in the package-private ActivityChooserModel for its
        // history file. The model for the default file is therefore fetched by reflection and its
        // intent read.
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getDeclaredMethod("get", Context.class, String.class);
        get.setAccessible(true);
        Object chooser = get.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        Method getIntent = model.getDeclaredMethod("getIntent");
        getIntent.setAccessible(true);
        Intent intent = (Intent) getIntent.invoke(chooser);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Final Tally"));
        // The image is shared through the app's FileProvider authority, under the path named
        // external.
        assertEquals("content://com.talnoza.android.app.smsvote.provider/external/" + MainActivity.IMAGE,
                intent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void finalizeOnTieMarksEveryRow() {
        // A 1 to 1 tie marks both rows "?". The rows are sorted because tied rows may show in
        // either order.
        finalizeVote(1, 1);
        List<String> rows = rows();
        Collections.sort(rows);
        assertEquals(Arrays.asList("Ann 1 ?", "Bob 1 ?"), rows);

        // After a reset: Ann's stored votes leave with her, and Bob wins a vote with none
        menu(R.id.menu_vote);
        // The reset emptied the table, so Ann, with 2 votes, and Bob are stored again before a
        // fresh launch.
        startWith(2, 0);
        contextMenu("Ann", 0);
        // The vote is started and then stopped with no SMS, and finalize is then tapped.
        menu(R.id.menu_vote);
        menu(R.id.menu_vote);
        view(R.id.id_btn_finalize).performClick();
        idle();
        assertEquals(Arrays.asList("Bob 0 Winner"), rows());
    }

    @Test
    public void resetClearsVoteAndDatabase() {
        // Unique vote is on from the start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefUniqueVote", true).commit();
        finalizeVote(1, 0);
        // Reset Vote empties the list and the table and hides share.
        menu(R.id.menu_vote);
        assertEquals("Start Vote", voteTitle());
        assertTrue(rows().isEmpty());
        assertTrue(storedRows().isEmpty());
        assertEquals(View.VISIBLE, view(R.id.id_btn_add).getVisibility());
        assertFalse(MainActivity.menu.findItem(R.id.menu_item_share).isVisible());

        // A new vote: the voters of the old one vote again
        add("carl");
        add("dora");
        menu(R.id.menu_vote);
        // 5550100 voted in the finalized vote; after the reset its vote counts again.
        sms("5550100", "Carl");
        assertEquals(Arrays.asList("Carl 1", "Dora 0"), rows());
        // After a relaunch, the count comes back from the table.
        start();
        assertEquals(Arrays.asList("Carl 1", "Dora 0"), rows());
    }

    @Test
    public void deleteLastsAfterRestart() {
        // An underscore in an id is no wildcard: deleting a_n keeps ann
        VoteDBHelper.insert(RuntimeEnvironment.getApplication(), "a_n", "A_n");
        // Three rows are stored: A_n, Ann and Bob, all at 0.
        startWith(0, 0);
        contextMenu("Bob", 0);
        contextMenu("A_n", 0);
        assertEquals(Arrays.asList("Ann 0"), rows());
        assertEquals(Arrays.asList("Ann 0"), storedRows());
        // The deletions reached the table, so a relaunch still shows only Ann.
        start();
        assertEquals(Arrays.asList("Ann 0"), rows());
    }

    @Test
    public void campaignSendsTheVoteNumber() {
        startWith(0, 0);
        set(settings(), 3, "5559999");
        // Item 1 starts an SMS compose intent with no recipient. Its body holds the candidate id
        // on its own line and the vote number just set.
        contextMenu("Ann", 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:", intent.getDataString());
        String body = intent.getStringExtra("sms_body");
        assertTrue(body, body.contains("\nann\n") && body.contains("SEND TO 5559999"));
    }

    @Test
    public void editRenamesKeepingVotes() {
        startWith(2, 0);
        // Item 2 opens the add dialog filled with Ann's name.
        contextMenu("Ann", 2);
        // The new id b_b matches no other row, Bob's included
        enterName("B_b");
        // B_b replaces Ann with her 2 votes and shows above Bob's 0.
        assertEquals(Arrays.asList("B_b 2", "Bob 0"), rows());
        start();
        assertEquals(Arrays.asList("B_b 2", "Bob 0"), rows());
        assertEquals(Arrays.asList("B_b 2", "Bob 0"), storedRows());
    }

    @Test
    public void contextMenuOnlyBeforeVoting() {
        startWith(0, 0);
        menu(R.id.menu_vote);
        // While a vote runs, choosing delete on Ann's row leaves both candidates.
        contextMenu("Ann", 0);
        assertEquals(2, rows().size());
    }

    @Test
    public void limitSettingStopsCountingAtMaximum() {
        startWith(0, 0);
        PreferenceActivity settings = settings();
        set(settings, 1, "");
        // An empty value is not a number, so onPreferenceChange refuses it and the stored value
        // stays 10.
        assertEquals("10", VotePreferences.getSettingString(activity, "prefMaxVote", null));
        set(settings, 0, null);
        set(settings, 1, "2");
        // With the limit on and a maximum of 2, Ann gets one vote before the relaunch and two
        // after; the third is over the limit and dropped.
        menu(R.id.menu_vote);
        sms("5550301", "Ann");
        // Opened again in the same process, the vote counts Ann's vote once towards the limit
        start();
        sms("5550302", "Ann");
        sms("5550303", "Ann");
        assertEquals(Arrays.asList("Ann 2", "Bob 0"), rows());
    }

    @Test
    public void uniqueVoteCountsASenderOnce() {
        startWith(0, 0);
        set(settings(), 2, null);
        // With unique vote on, the second message from 5550401, for Bob, is not counted.
        menu(R.id.menu_vote);
        sms("5550401", "Ann");
        sms("5550401", "Bob");
        assertEquals(Arrays.asList("Ann 1", "Bob 0"), rows());
    }

    @Test
    public void aboutShowsTheAppName() {
        start();
        menu(R.id.menu_about);
        // The about dialog is shown under the tag "about", and its title view holds the app name.
        DialogFragment about = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("about");
        assertEquals("SMS Vote", ((TextView) about.getDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
    }

    @Test
    public void permissionAnswersAreToasted() {
        start();
        // Request code 1 is the SMS read request: a grant is toasted as granted, and empty results
        // as denied.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_SMS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Read SMS granted"));
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Read SMS permission denied"));
        // Request code 2 is the storage request, toasted as granted or denied from its result.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Storage granted"));
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Storage denied"));
    }
}
