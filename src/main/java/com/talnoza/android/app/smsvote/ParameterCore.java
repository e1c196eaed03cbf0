package com.talnoza.android.app.smsvote;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talnoza.android.app.smsvote.core.Candidate;
import com.talnoza.android.app.smsvote.core.Vote;
import com.talnoza.android.app.smsvote.database.VoteContract.VoteEntry;
import com.talnoza.android.app.smsvote.database.VoteDBHelper;
import com.talnoza.android.app.smsvote.pref.VotePreferences;

import java.util.ArrayList;

/**
 * ParameterCore : Candidate and Vote Singleton,
 * Access by ParameterInput and ParameterInterface
 */
public class ParameterCore {

    private static ParameterCore core;
    private static Context context;

    /**
     * Prefixed to every candidate id, both in memory and in the database. The SMS matching
     * compares message text against these full ids.
     */
    private static String MARKER = "";

    private ParameterCore() {

    }

    private static ArrayList<ParameterInput.CandidateHolder> getCandidatesFromDatabase() {
        ArrayList<ParameterInput.CandidateHolder> ch = new ArrayList<ParameterInput.CandidateHolder>();
        Cursor cursor;


        // Needs setContext to have been called first, as CandidateSectionFragment does before
        // init.
        SQLiteDatabase db = VoteDBHelper.getVoteDBHelperInstance(ParameterCore.getContext()).getReadableDatabase();

        // All candidates ordered by vote count, highest first
        cursor = db.query(VoteEntry.TABLE_NAME, new String[]{VoteEntry.COLUMN_NAME_VOTE_COUNT, VoteEntry.COLUMN_NAME_ID, VoteEntry.COLUMN_NAME_NAME},
                null, null, null, null, VoteEntry.COLUMN_NAME_VOTE_COUNT + " DESC");

        // Read each row into a holder
        while (cursor.moveToNext()) {
            // Rows arrive in descending vote count, and the holders keep that order.
            String candidateId = cursor.getString(
                    cursor.getColumnIndexOrThrow(
                            VoteEntry.COLUMN_NAME_ID));

            String candidateName = cursor.getString(
                    cursor.getColumnIndexOrThrow(
                            VoteEntry.COLUMN_NAME_NAME));

            String voteCount = cursor.getString(
                    cursor.getColumnIndexOrThrow(
                            VoteEntry.COLUMN_NAME_VOTE_COUNT));
            ParameterInput.CandidateHolder candidateHolder = new ParameterInput.CandidateHolder();
            candidateHolder.candidateId = candidateId;
            candidateHolder.candidateName = candidateName;
            // A null or empty count is read as 0. Any other non-numeric text throws
            // NumberFormatException.
            candidateHolder.voteCount = Integer.valueOf(voteCount == null || voteCount.isEmpty() ? "0" : voteCount);
            ch.add(candidateHolder);
        }
        // Close Cursor
        cursor.close();
        return ch;
    }



    /**
     * Loads candidates from the database and applies the vote limit setting
     */
    public static void init() {
        // Requires setContext to have been called first. Both the database read and the
        // application lookup use that context.
        ArrayList<ParameterInput.CandidateHolder> candidateInputs = getCandidatesFromDatabase();
        // Register users
        if (null != candidateInputs && !candidateInputs.isEmpty())
            ParameterInput.addCandidateInputs(candidateInputs);
        Vote applicationContext = (Vote) context.getApplicationContext();

        // Registers every input held by ParameterInput, not only the rows just read.
        for (ParameterInput.CandidateHolder cd : ParameterInput.getCandidateInputs()
                ) {
            applicationContext.getInstance().addCandidate(cd.candidateName, cd.candidateId, cd.voteCount);
        }

        applySettings();
    }

    /**
     * Applies the settings to the vote: limit, maximum, unique vote and the vote number
     */
    public static void applySettings() {
        Vote applicationContext = (Vote) context.getApplicationContext();

        // Set maximum vote count
        boolean limit = VotePreferences.getSettingBoolean(context, "prefLimitVoteFlag", false);
        // The limit flag is always applied. A maximum is only set when the flag is on.
        applicationContext.setLimited(limit);

        if (limit) {
            // The maximum is stored as text and defaults to "10". A non-numeric value throws
            // NumberFormatException.
            applicationContext.setMaxVote(
                    Integer.parseInt(VotePreferences.getSettingString(context,
                            "prefMaxVote", "10"))
            );
        }
        applicationContext.setUniqueVote(VotePreferences.getSettingBoolean(context, "prefUniqueVote", false));
        VotePreferences.MOBILE_NO = VotePreferences.getSettingString(context, "prefMobileNo", "");
    }


    /**
     * Add candidate during initial sequence
     *
     * @param name  candidate name, first letter is capitalized
     * @param count initial vote count
     */
    public static void add(String name, int count) {

        Vote applicationContext = (Vote) context.getApplicationContext();

        // name must be non-empty, otherwise charAt(0) throws. For example, "bob" becomes the name
        // "Bob" with the id MARKER + "bob".
        char firstChar = Character.toUpperCase(name.charAt(0)); // Extract Leftmost Character
        name = firstChar +
                name.substring(1); // Extract rest of the String

        // The id is the lowercased name, so names differing only in case produce the same id.
        applicationContext.addCandidate(name, MARKER + name.toLowerCase(), count);

        // The database row uses the same id as the in-memory candidate, so later updates by id hit
        // this row.
        VoteDBHelper.insert(context, MARKER + name.toLowerCase(), name);
        // The row starts with the given count, as for an edited candidate
        if (count > 0)
            VoteDBHelper.update(context, MARKER + name.toLowerCase(), String.valueOf(count));
        // The whole list is rebuilt from every candidate, with counts taken from the Vote
        // instance.
        VoteDataList vdl = new VoteDataList();
        for (Candidate cd : applicationContext.getCandidates()
                ) {

            VoteData vd = new VoteData();
            vd.setCandidateName(cd.getCandidateName());
            vd.setCandidateId(cd.getCandidateId());
            vd.setVoteCount(applicationContext.getInstance().getCount(cd.getCandidateId()));
            vdl.addVoteData(vd);
        }

        // Sort desc by vote
        vdl.sortByVoteCount();
        // The existing list object is refilled rather than replaced, so holders of that list see
        // the new contents.
        ParameterInterface.voteDataList.clear();
        ParameterInterface.voteDataList.addAll(vdl.getVoteDatas());
        ParameterInterface.listAdapter.notifyDataSetChanged();

        // Start needs at least two candidates, matching the check in onCreateOptionsMenu.
        if (applicationContext.getCandidates().size() > 1) {
            MainActivity.enableMenuItem(MainActivity.STR_MENU_VOTE_START, true);
        } else {
            MainActivity.enableMenuItem(MainActivity.STR_MENU_VOTE_START, false);
        }
    }

    /**
     * Remove a candidate from the vote, the registered inputs and the database
     *
     * @param candidateId id of the candidate
     */
    public static void remove(String candidateId) {
        Vote applicationContext = (Vote) context.getApplicationContext();
        applicationContext.getInstance().removeCandidate(candidateId);
        ParameterInput.removeCandidateInput(candidateId);
        VoteDBHelper.delete(context, candidateId);
    }

    public static ParameterCore getInstance() {
        if (null == core)
            core = new ParameterCore();
        return core;
    }

    /**
     * @return a {@code Context} to perform resource operation
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Store the Context of the Activity instance, to avoid access to it for every operation
     *
     * @param context - : Context of the main Activity
     */
    public static void setContext(Context context) {
        ParameterCore.context = context;

    }
}
