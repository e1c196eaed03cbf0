/*
 * Turns the application's current candidates and counts into display rows for a list view. Each
 * builder reads candidates from the Vote application object and copies name, id and count into
 * VoteData rows. It sorts them highest count first, then refills the shared voteDataList and wraps
 * it in a new adapter that is also kept in listAdapter.
 */
package com.talnoza.android.app.smsvote;

import android.content.Context;
import android.widget.ListView;

import com.talnoza.android.app.smsvote.core.Candidate;
import com.talnoza.android.app.smsvote.core.Vote;

import java.util.ArrayList;

public class ParameterInterface {

    protected static ArrayList<VoteData> voteDataList = new ArrayList<VoteData>();

    protected static CustomListAdapter listAdapter;

    private static ListView listView;

    public ListView getListView() {
	return listView;
    }

    public static void setListView(ListView listView) {
	ParameterInterface.listView = listView;
    }

    public static CustomListAdapter initListView(Context context) {

	// The application context must be the Vote application, or this cast throws.
	Vote vote = (Vote) context.getApplicationContext();

	VoteDataList list = new VoteDataList();
	for (Candidate candidate : vote.getCandidates()) {
	    VoteData data = new VoteData();
	    data.setCandidateName(candidate.getCandidateName());
	    data.setCandidateId(candidate.getCandidateId());
	    data.setVoteCount(vote.getInstance().getCount(candidate.getCandidateId()));

	    list.addVoteData(data);
	}
	list.sortByVoteCount();
	// Clearing and refilling keeps the same list object, so anything already holding voteDataList
	// sees the new rows.
	voteDataList.clear();
	voteDataList.addAll(list.getVoteDatas());

	listAdapter = new CustomListAdapter(context, voteDataList);

	return listAdapter;
    }

    public static CustomListAdapter getWinner(Context context) {
	Vote vote = (Vote) context.getApplicationContext();

	VoteDataList list = new VoteDataList();
	Candidate winner = vote.getWinningCandidate();

	for (Candidate candidate : vote.getCandidates()) {
	    VoteData data = new VoteData();
	    data.setCandidateName(candidate.getCandidateName());
	    data.setCandidateId(candidate.getCandidateId());
	    data.setVoteCount(vote.getInstance().getCount(candidate.getCandidateId()));
	    // Rows are matched to the winner by name; on a draw every row gets "?", so counts 3, 3, 1
	    // mark all three rows "?".
	    if (winner.getCandidateName().equals(candidate.getCandidateName())) {
		data.setStatus("Winner");
	    } else if (winner.getCandidateName().equals("Draw")) {
		data.setStatus("?");
	    } else {
		data.setStatus("");
	    }
	    list.addVoteData(data);
	}
	list.sortByVoteCount();
	voteDataList.clear();
	voteDataList.addAll(list.getVoteDatas());

	listAdapter = new CustomListAdapter(context, voteDataList);

	return listAdapter;
    }

}
