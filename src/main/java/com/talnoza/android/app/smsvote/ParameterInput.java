/*
 * Keeps one process-wide list of candidate entries that callers add to, remove from by id, and
 * read back. The private constructor leaves only static methods, so every caller shares the same
 * list.
 */
package com.talnoza.android.app.smsvote;

import java.util.ArrayList;

public final class ParameterInput {

    public static class CandidateHolder {
        protected int id;

        protected int voteCount;

        protected String candidateName;

        protected String candidateId;
    }

    private static ArrayList<CandidateHolder> candidates = new ArrayList<CandidateHolder>();

    private ParameterInput() {

    }

    protected static void addCandidateInputs(CandidateHolder candidate) {
        candidates.add(candidate);
    }

    protected static void addCandidateInputs(ArrayList<CandidateHolder> cans) {
        candidates.addAll(cans);
    }

    /**
     * Walks the list counting positions until the first entry whose candidateId matches, then
     * removes at that index; with no match nothing is removed.
     */
    protected static void removeCandidateInput(String candidateId) {
        boolean removed = false;
        int count = 0;
        for (CandidateHolder can : candidates) {
            if (can.candidateId.equals(candidateId)) {
                removed = true;
                break;
            }
            count++;
        }

        if (removed) {
            candidates.remove(count);
        }
    }

    /**
     * Returns the live list, so changes made through it reach every caller.
     */
    protected static ArrayList<CandidateHolder> getCandidateInputs() {
        return candidates;
    }
}
