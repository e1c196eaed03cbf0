/*
 * Records one voter's picks as VoterCandidate entries keyed by voterId, a dash and the candidate
 * id, adding counts when the same candidate is picked again.
 */
package com.talnoza.android.app.smsvote.core;

import java.util.HashMap;

public class Voter {
    private HashMap<String, VoterCandidate> candidate;
    private String voterId;

    public Voter() {
	init();
    }

    private void init() {
	candidate = new HashMap<>();
    }

    public HashMap<String, VoterCandidate> getVoterCandidate() {
	return candidate;
    }

    public VoterCandidate getVoterCandidate(String key) {
	return candidate.get(key);
    }

    public void addVoterCandidate(VoterCandidate candi) {
	// The key uses voterId as set at this moment; for example, voter "v1" picking "A" twice leaves
	// one entry "v1-A" with count 2.
	String key = voterId + "-" + candi.getCandidateId();
	if (candidate.containsKey(key)) {
	    VoterCandidate vc = candidate.get(key);
	    int count = vc.getVoteCount() + candi.getVoteCount();
	    vc.setVoteCount(count);
	    candidate.put(key, vc);
	} else {
	    candidate.put(key, candi);
	}
    }

    public String getVoterId() {
	return voterId;
    }

    public void setVoterId(String voterId) {
	this.voterId = voterId;
    }

}
