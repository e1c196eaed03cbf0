/*
 * Holds VoteData rows in an ArrayList that callers fill, sort in place by count or name, and
 * iterate; getVoteDatas hands out that same list.
 */
package com.talnoza.android.app.smsvote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class VoteDataList implements Iterable<VoteData> {
    private ArrayList<VoteData> voteDatas = new ArrayList<VoteData>();

    public final void addVoteData(VoteData data) {
        voteDatas.add(data);
    }

    public final ArrayList<VoteData> getVoteDatas() {
        return voteDatas;
    }

    /**
     * Subtracts the first row's count from the second's, giving descending order: counts 2, 5, 3
     * sort to 5, 3, 2.
     */
    private static Comparator<VoteData> byVoteCount = new Comparator<VoteData>() {
        @Override
        public int compare(VoteData a1, VoteData a2) {
            return a2.getVoteCount() - a1.getVoteCount();
        }
    };

    /**
     * Ascending by String.compareTo, so uppercase names sort before lowercase ones.
     */
    private static Comparator<VoteData> byName = new Comparator<VoteData>() {
        @Override
        public int compare(VoteData a1, VoteData a2) {
            return a1.getCandidateName().compareTo(a2.getCandidateName());
        }
    };

    public final void sortByVoteCount() {
        Collections.sort(voteDatas, byVoteCount);
    }

    public final void sortByName() {
        Collections.sort(voteDatas, byName);
    }

    @Override
    public Iterator<VoteData> iterator() {
        return voteDatas.iterator();
    }
}
