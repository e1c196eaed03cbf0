/*
 * Plain holder for a candidate's id, display name and counted votes, with a getter and setter for
 * each. The count starts at 0, and the id and name start at null until they are set.
 */
package com.talnoza.android.app.smsvote.core;

/**
 * A candidate and the votes counted for him/her.
 */
public class Candidate {
    private String candidateId;
    private String candidateName;
    private int voteCount;

    public String getCandidateId() {
	return candidateId;
    }

    public void setCandidateId(String candidateId) {
	this.candidateId = candidateId;
    }

    public String getCandidateName() {
	return candidateName;
    }

    public void setCandidateName(String candidateName) {
	this.candidateName = candidateName;
    }

    public int getVoteCount() {
	return voteCount;
    }

    public void setVoteCount(int voteCount) {
	this.voteCount = voteCount;
    }
}
