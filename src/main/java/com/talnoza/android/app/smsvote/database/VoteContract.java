package com.talnoza.android.app.smsvote.database;

import android.provider.BaseColumns;

public class VoteContract {
    // To prevent someone from accidentally instantiating the contract class,
    // give it a private constructor.
    private VoteContract() {
    }

    /* Inner class that defines the table contents */
    public static class VoteEntry implements BaseColumns {
        /**
         * Names used by VoteDBHelper. The id column holds the candidate id as text and is the
         * primary key.
         */
        public static final String TABLE_NAME = "vote_entry";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_VOTE_COUNT = "vote_count";
    }
}
