package com.talnoza.android.app.smsvote.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talnoza.android.app.smsvote.ParameterCore;
import com.talnoza.android.app.smsvote.R;
import com.talnoza.android.app.smsvote.VoteData;

/**
 * AddUserDialogFragment : Asks for a candidate's name and adds the candidate,
 * or renames the candidate given to newInstance
 */
public class AddUserDialogFragment extends DialogFragment {

    private static final String ARG_CANDIDATE_ID = "candidate_id";
    private static final String ARG_CANDIDATE_NAME = "candidate_name";
    private static final String ARG_VOTE_COUNT = "vote_count";

    private EditText nameText;

    /**
     * @param voteData candidate to rename: the name is filled in, Add replaces the candidate and keeps its votes
     * @return the dialog for editing the candidate
     */
    public static AddUserDialogFragment newInstance(VoteData voteData) {
        Bundle args = new Bundle();
        args.putString(ARG_CANDIDATE_ID, voteData.getCandidateId());
        args.putString(ARG_CANDIDATE_NAME, voteData.getCandidateName());
        args.putInt(ARG_VOTE_COUNT, voteData.getVoteCount());
        AddUserDialogFragment addUser = new AddUserDialogFragment();
        addUser.setArguments(args);
        return addUser;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        nameText = new EditText(getActivity());
        nameText.setHint(R.string.str_hint_name);
        if (null != getArguments()) {
            nameText.setText(getArguments().getString(ARG_CANDIDATE_NAME));
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.str_btn_add)
                .setView(nameText)
                .setPositiveButton(R.string.str_btn_add, null)
                .setNegativeButton(R.string.str_btn_cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set once the dialog shows, so that an empty name keeps the dialog open
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameText.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.str_toast_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                int count = 0;
                Bundle args = getArguments();
                if (null != args) {
                    // Edit : the old candidate goes, the new name keeps its votes
                    ParameterCore.remove(args.getString(ARG_CANDIDATE_ID));
                    count = args.getInt(ARG_VOTE_COUNT);
                }
                ParameterCore.add(name, count);
                dismiss();
            }
        });
    }
}
