package com.talnoza.android.app.smsvote;

import com.talnoza.android.app.smsvote.core.Candidate;

/**
 * VoteData : one row of the candidate list, with the status shown once the vote is finalized
 */
public class VoteData extends Candidate {
    private String status = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
