/*
 * Holds a single static vote total, set to zero when the class loads and read back through
 * getVoteCount.
 */
package com.talnoza.android.app.smsvote;

public class VoteTally {

    private static int voteCount;

    static {
	setVoteCount(0);
    }

    public static void incrementVoteCount(String candidateId) {
    }

    public static int getVoteCount() {
	return voteCount;
    }

    private static void setVoteCount(int voteCount) {
	VoteTally.voteCount = voteCount;
    }

}
