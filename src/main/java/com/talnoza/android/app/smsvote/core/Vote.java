/*
 * Android Application object that holds one voting session: candidates keyed by id, the voters who
 * have voted, a running total, and settings for unique voting and a vote cap. Most state is
 * static, so every Vote object and caller share one session. Candidates are added first, then
 * addCount records each vote after checking the unique-voter and cap rules. getCandidates and
 * getWinningCandidate read the results, and reset clears the session but keeps the unique, limit
 * and maxVote settings.
 */
package com.talnoza.android.app.smsvote.core;

import android.app.Application;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class Vote extends Application {

    /**
     * A ConcurrentHashMap, so getCandidates returns candidates in hash order, not insertion order.
     */
    private static ConcurrentHashMap<String, Candidate> candidates;

    /**
     * Voters by voter id for the unique-vote check; unlike the rest of the state, this map belongs
     * to each object.
     */
    private ConcurrentHashMap<String, Voter> voterMap = null;

    private static Candidate winningCandidate;

    private static boolean started;

    private static boolean uniqueVote;

    private static Vote instance;

    private static int maxVote = 10;

    private static boolean limited;

    private static int totalCount;

    /**
     * Each new Vote runs init, which clears the shared candidates, winner and total for every
     * holder, not just this object.
     */
    public Vote() {
	init();
    }

    public int getMaxVote() {
	return maxVote;
    }

    public void setMaxVote(int maxVote) {
	Vote.maxVote = maxVote;
    }

    public boolean isLimited() {
	return limited;
    }

    public void setLimited(boolean limited) {
	Vote.limited = limited;
    }

    public final boolean isStarted() {
	return started;
    }

    public final boolean isStopped() {
	return !started;
    }

    public final void start() {
	started = true;
    }

    public final void stop() {
	started = false;
    }

    public final boolean isUniqueVote() {
	return uniqueVote;
    }

    public final void setUniqueVote(boolean uniqueVote) {
	Vote.uniqueVote = uniqueVote;
    }

    /**
     * The first call makes this application object the instance, so the shared candidates and
     * total are kept.
     */
    public Vote getInstance() {
	if (instance == null) {
	    synchronized (Vote.class) {
		instance = this;
	    }
	}
	return instance;
    }

    private void init() {
	candidates = null;
	voterMap = null;
	winningCandidate = null;
	candidates = new ConcurrentHashMap<String, Candidate>();
	voterMap = new ConcurrentHashMap<String, Voter>();
	totalCount = 0;
	started = false;
    }

    /**
     * Adds or replaces the candidate under candidateId. A replaced candidate's count leaves
     * totalCount, so loading the same candidates again counts their votes once.
     */
    public final void addCandidate(String name, String candidateId, int count) {
	Candidate candidate = new Candidate();
	candidate.setCandidateName(name);
	candidate.setCandidateId(candidateId);
	candidate.setVoteCount(count);
	Candidate replaced = candidates.put(candidateId, candidate);
	totalCount = totalCount + count - (replaced != null ? replaced.getVoteCount() : 0);
    }

    /**
     * Unlike the three-argument form, leaves totalCount unchanged.
     */
    public final void addCandidate(String name, String candidateId) {
	Candidate candidate = new Candidate();
	candidate.setCandidateName(name);
	candidate.setCandidateId(candidateId);

	candidates.put(candidateId, candidate);
    }

    public final void removeCandidate(String candidateId) {
	candidates.remove(candidateId);
	// Clearing the cached winner makes the next getWinningCandidate rescan every candidate instead
	// of keeping a removed one.
	winningCandidate = null;
    }

    public final boolean hasCandidate() {
	return (candidates != null && candidates.size() > 0) ? true : false;
    }

    /**
     * Example: with limited on and maxVote 10, a total of 10 returns true, and addCount refuses
     * the next vote with -2.
     */
    public boolean isLimitReached() {
	return limited && (totalCount >= getMaxVote()) ? true : false;
    }

    /**
     * Returns -1 when unique voting is on and the voter has already voted, -2 when the cap is
     * reached, and otherwise the candidate's new count. The unique check runs first, so a repeat
     * voter gets -1 even past the cap.
     */
    public final int addCount(String candidateId, String voterId) {

	if (isUniqueVote() && voterMap.containsKey(voterId)) {
	    return -1;
	}

	// Restriction on the total number of vote count.
	if (isLimited() && (totalCount >= getMaxVote())) {
	    return -2;
	}

	Candidate candidate = candidates.get(candidateId);
	int count = candidate.getVoteCount();

	// Increment the total number of vote count.
	totalCount++;

	candidate.setVoteCount(++count);
	candidates.put(candidateId, candidate);

	// A voter's first vote creates a Voter; later votes add to it, and Voter merges repeated picks
	// of one candidate into one count.
	if (!voterMap.isEmpty() && voterMap.containsKey(voterId)) {
	    Voter voter = voterMap.get(voterId);
	    VoterCandidate can = new VoterCandidate();
	    can.setCandidateId(candidateId);
	    can.setCandidateName(candidate.getCandidateName());
	    can.setVoteCount(1);
	    voter.addVoterCandidate(can);
	    voterMap.put(voterId, voter);
	} else {
	    Voter voter = new Voter();
	    VoterCandidate can = new VoterCandidate();
	    can.setCandidateId(candidateId);
	    can.setVoteCount(1);
	    can.setCandidateName(candidate.getCandidateName());

	    voter.setVoterId(voterId);
	    voter.addVoterCandidate(can);
	    voterMap.put(voterId, voter);
	}
	// count already holds the value raised by the pre-increment above.
	return count;
    }

    public final int getCount(String candidateId) {
	Candidate candidate = candidates.get(candidateId);
	// An unknown id reads as 0.
	return (candidate != null) ? candidate.getVoteCount() : 0;
    }

    public final List<Candidate> getCandidates() {
	// Copies the values into a new Vector, so callers can change the returned list without
	// touching the map.
	Vector<Candidate> candids = new Vector<Candidate>();
	for (Map.Entry<String, Candidate> entry : candidates.entrySet()) {
	    candids.add(entry.getValue());
	}
	return candids;
    }

    /**
     * With no cached winner, takes the first candidate with the highest count; otherwise
     * replaces the cached one only with a strictly higher count. When two or more share the top
     * count, returns and caches a new "Draw" candidate with no id. Example: counts 3, 3, 1 give
     * "Draw" with 3.
     */
    public final Candidate getWinningCandidate() {
	int maxCount = -1;
	if (winningCandidate == null) {
	    for (Candidate candidate : getCandidates()) {
		if (candidate.getVoteCount() > maxCount) {
		    maxCount = candidate.getVoteCount();
		    winningCandidate = candidate;
		}
	    }
	} else {
	    for (Candidate candidate : getCandidates()) {
		if (candidate.getVoteCount() > winningCandidate.getVoteCount()) {
		    winningCandidate = candidate;
		}
	    }
	}

	int drawCount = 0;
	for (Candidate candidate : getCandidates()) {
	    if (candidate.getVoteCount() == winningCandidate.getVoteCount()) {
		if (++drawCount > 1) {
		    winningCandidate = new Candidate();
		    winningCandidate.setCandidateName("Draw");
		    winningCandidate.setVoteCount(candidate.getVoteCount());
		}
	    }
	}

	return winningCandidate;
    }

    public void reset() {
	init();
    }

    public int getTotalCount() {
	return totalCount;
    }
}
