/*
 * Binds candidate rows to the list. getView fills one list_row layout per position with that
 * VoteData's name, its vote count as text, and its status. It reuses the row the list hands back
 * for recycling when there is one.
 */
package com.talnoza.android.app.smsvote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * CustomListAdapter : Shows each candidate row with its name, vote count and status
 */
public class CustomListAdapter extends ArrayAdapter<VoteData> {

    public CustomListAdapter(Context context, ArrayList<VoteData> voteDatas) {
        super(context, R.layout.list_row, voteDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the three text views, so only a missing row is inflated.
        // Passing false keeps the new row unattached, because the list adds the row itself.
        View row = (null != convertView) ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
        VoteData voteData = getItem(position);
        ((TextView) row.findViewById(R.id.row_name)).setText(voteData.getCandidateName());
        ((TextView) row.findViewById(R.id.row_count)).setText(String.valueOf(voteData.getVoteCount()));
        ((TextView) row.findViewById(R.id.row_status)).setText(voteData.getStatus());
        return row;
    }
}
