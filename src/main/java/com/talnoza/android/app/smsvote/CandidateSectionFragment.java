package com.talnoza.android.app.smsvote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.talnoza.android.app.smsvote.core.Candidate;
import com.talnoza.android.app.smsvote.core.Vote;
import com.talnoza.android.app.smsvote.database.VoteDBHelper;
import com.talnoza.android.app.smsvote.dialog.AddUserDialogFragment;
import com.talnoza.android.common.utility.ViewToBitmap;

/**
 * CandidateSectionFragment : Custom Section class that renders a listview.
 * Used for the CustomListAdapter adapter for viewing the candidates
 *
 */
public class CandidateSectionFragment extends Fragment {


    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Shared by every caller, including refreshTable, which an incoming SMS reaches. It is only
     * assigned in onCreateView, so refreshTable needs a view to have been created first.
     */
    protected static ListView listView;
    private static Context mContext;
    private static CandidateSectionFragment instance;

    /**
     * Retain fragment instance of this fragment as singleton
     *
     * @param context Context of the Activity instatiating this fragment
     * @return Fragment instance of CandidateSectionFragment
     */
    public static Fragment newInstance(Context context) {

        // Overwritten on every call, even when the existing fragment is returned. onCreateView and
        // tallyMessage always use the context from the latest call.
        mContext = context;

        // Only one fragment object is ever created. Later calls return the same one, whatever
        // context they pass.
        if (null == instance) {
            instance = new CandidateSectionFragment();
        }
        return instance;
    }


    /*
     * Creating a fragment
     * Set Fragment Layout and widget
     * Populates the List in the Candidate/Winner Tab
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {


        // Setup the Context in Core to access resource and support val
        ParameterCore.setContext(mContext);

        // Initialize parameters
        ParameterCore.init();

        // attachToRoot is false because the pager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_section_list, container, false);
        listView = rootView.findViewById(R.id.custom_list);

        final Button btnAdd = rootView.findViewById(R.id.id_btn_add);
        // The cast requires the manifest's application class to be Vote.
        Vote applicationContext = (Vote) mContext.getApplicationContext();

        // Hide the add button once votes have been counted for existing candidates
        if (applicationContext.getInstance().getTotalCount() > 0 && applicationContext.getInstance().hasCandidate()) {
            // Adding candidates is blocked once any vote has been counted against a non-empty
            // candidate list.
            btnAdd.setVisibility(View.GONE);
        }

        // Show the add candidate dialog on click
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddUserDialogFragment addUser = new AddUserDialogFragment();
                addUser.show(getFragmentManager(), "addUser");
            }
        });

        // Share Result : Default Functionality
        // Save the layout to disk  and allow the user to share via sms
        // email or other available sharing framework
        final Button btnFinalize = rootView.findViewById(R.id.id_btn_finalize);
        btnFinalize.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(final View v) {
                // getWinner must run first. It prepares ParameterInterface.listAdapter, which is
                // read on the next line.
                ParameterInterface.getWinner(mContext);
                listView.setAdapter(ParameterInterface.listAdapter);
                btnFinalize.setVisibility(View.GONE);
                // updateInterface picks its next step from the menu title, so this title makes the
                // next vote-menu tap a reset.
                MainActivity.menu.findItem(R.id.menu_vote).setTitle(MainActivity.STR_MENU_VOTE_RESET);
                // Save the layout to disk. Share saved PNG file.
                ViewToBitmap.saveToDisk(ViewToBitmap.viewToBitmap(mContext, listView.getRootView()), MainActivity.IMAGE);
                // The URI points at the PNG written on the line above. The authority string must
                // match the file provider declared for the app.
                Uri uri = ViewToBitmap.getFileUri(MainActivity.IMAGE, mContext, "com.talnoza.android.app.smsvote.provider");
                MenuItem shareItem = MainActivity.menu.findItem(R.id.menu_item_share);
                // The share item was hidden in onCreateOptionsMenu. It is filled with an intent
                // here and only then made visible.
                ShareActionProvider actionProvider =
                        (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
                actionProvider.setShareIntent(
                        new Intent()
                                .setAction(Intent.ACTION_SEND)
                                .putExtra(Intent.EXTRA_TEXT, tallyMessage())
                                .putExtra(Intent.EXTRA_STREAM, uri)
                                .setType("image/png"));
                // Show the hidden menu
                shareItem.setVisible(true);
            }
        });

        // Add Context Menu
        registerForContextMenu(listView);

        // Initialize the List
        ParameterInterface.initListView(container.getContext());

        // This adapter was just rebuilt by initListView, so the list shows the data as currently
        // stored.
        listView.setAdapter(ParameterInterface.listAdapter);
        return rootView;
    }

    /*
     * Refresh listview with the current data
     */
    protected static void refreshTable(Context context) {
        // Load the datasource
        CustomListAdapter customListAdapter = ParameterInterface.initListView(context);

        // Attach the adapter to a ListView
        listView.setAdapter(customListAdapter);
        // Runs after the adapter is attached, so the list redraws with the reloaded data.
        customListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Closes the shared database helper when the single fragment instance goes away.
        VoteDBHelper.closeVoteDBHelper(getContext());
        super.onDestroy();
    }

    /**
     * Generates the tally message for sharing
     *
     * @return {@code String} of tally results
     */
    private static String tallyMessage() {
        // Example output for two candidates: "Final Tally\n\nCandidate: Ann\nVote: 3\nCandidate:
        // Bob\nVote: 1".
        StringBuilder stringBuilder = new StringBuilder();
        Vote applicationContext = (Vote) mContext.getApplicationContext();
        stringBuilder.append("Final Tally\n");
        for (Candidate cd : applicationContext.getCandidates()
                ) {
            stringBuilder.append("\nCandidate: ");
            stringBuilder.append(cd.getCandidateName());
            stringBuilder.append("\nVote: ");
            stringBuilder.append(cd.getVoteCount());
        }
        return stringBuilder.toString();
    }
}
