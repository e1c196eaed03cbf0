package com.talnoza.android.app.smsvote;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talnoza.android.app.smsvote.core.Vote;
import com.talnoza.android.app.smsvote.database.VoteDBHelper;
import com.talnoza.android.app.smsvote.dialog.AboutDialogFragment;
import com.talnoza.android.app.smsvote.dialog.AddUserDialogFragment;
import com.talnoza.android.app.smsvote.pref.VotePreferences;

import java.util.ArrayList;

/**
 * MainActivity : Launches the MainActivity
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The same file name is used to save the screenshot and to build its share URI in
     * CandidateSectionFragment.
     */
    protected static final String IMAGE = "sms_vote.png";
    /**
     * Default : Android Runtime Permission Management Utility
     */
    // Android Runtime Permission Definition
    private static final int PERMISSION_WRITE_STORAGE = 2;
    private static final int PERMISSION_READ_SMS = 1;

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    static SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Assigned only on a fresh start, not when the activity is recreated with saved state.
     */
    static Context context;
    /**
     * Null until onCreateOptionsMenu runs. The fragment and ParameterCore reach the menu through
     * this field.
     */
    protected static Menu menu;
    /**
     * Default : Adapter for the click log list
     */
    ArrayAdapter<String> adapter;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager mViewPager;
    // SMS-Vote : Default Pager Implementation for Tabbed Activity :
    // Added TAB_ID for different view
    private static final int TAB_ID_VOTERS = 2;
    /**
     * Tab ids double as pager positions. getCount returns 1, so only TAB_ID_CANDIDATES is ever
     * shown.
     */
    private static final int TAB_ID_REGISTRATION = 1;
    private static final int TAB_ID_CANDIDATES = 0;

    // Datastore for click logging
    ArrayList<String> listItems = new ArrayList<>();

    int clickCounter = 0;
    /**
     * These titles act as the vote state. updateInterface and the context menu compare the current
     * title to them, so the str_menu_vote_* string resources must hold exactly this text.
     */
    protected static final String STR_MENU_VOTE_STOP = "Stop Vote";
    protected static final String STR_MENU_VOTE_START = "Start Vote";
    protected static final String STR_MENU_VOTE_RESET = "Reset Vote";
    protected static final String STR_MENU_VOTE_RESUME = "Continue Vote";
    protected static final String STR_LABEL_CANDIDATES = "Candidates";

    /**
     * Requests storage permission and sets up the toolbar and tabbed pager
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // SMS-Vote : Default Android Runtime Permission Management
        // Write Permission : Share and Screenshot
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_STORAGE);
            }
        }

        // Set context for Global Varibles
        context = this;

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
    }

    public void addItems(View view) {
        listItems.add("Clicked : " + clickCounter++);
        adapter.notifyDataSetChanged();
    }

    /**
     * Default : Creates the setting icon on action bar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting, menu);
        // Assign menu for global access
        MainActivity.menu = menu;

        // Start is enabled only when there are at least two candidates. It relies on menu being
        // assigned on the line above.
        enableMenuItem(STR_MENU_VOTE_START, (((Vote) getApplicationContext()).getInstance().getCandidates().size() > 1));
        // Share stays hidden until the finalize button produces an image.
        menu.findItem(R.id.menu_item_share).setVisible(false);
        return true;
    }

    /**
     * @param menuLabel     - Label of MenuItem with Option Menu
     * @param enablingValue - Enable or Disable
     */
    protected static void enableMenuItem(String menuLabel, boolean enablingValue) {
        // Calls made before the menu exists do nothing. Items are found by their current title, so
        // an item currently titled Stop or Continue is not affected.
        if (null != menu) {
            for (int i = 0; i < menu.size(); i++) {
                if (menuLabel.equals((menu.getItem(i).getTitle().toString())))
                    menu.getItem(i).setEnabled(enablingValue);
            }
        }
    }

    /**
     * Default : Launch Setting and About section
     * using Intent or Dialog accordingly
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_setting:
                showPreferences();
                return true;
            case R.id.menu_about:
                showDialog();
                return true;
            case R.id.menu_vote:
                // SMS-Vote : Default Android Runtime Permission
                // Granting SMS-Read Permission
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // The permission request is asynchronous. updateInterface runs right away,
                    // whatever the user later answers.
                    checkSMSPermission();
                }

                if (STR_MENU_VOTE_RESUME.equals(MainActivity.menu.findItem(R.id.menu_vote).getTitle())) {
                    updateInterface();
                } else {
                    updateInterface();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * SMS-Vote : Default Android Runtime Permission Management
     * Grant Permission code
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_READ_SMS) {
            // grantResults can be empty when the request is cancelled, and that case is reported
            // as a denial.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                Toast.makeText(this, "Read SMS granted. We could count incoming votes now", Toast.LENGTH_LONG).show();
            } else {
                // Permission denied
                Toast.makeText(this, "Read SMS permission denied. " +
                        "Sorry we can't count incoming SMS votes. See phone settings to enable.", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == PERMISSION_WRITE_STORAGE) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Storage granted. We could use the sharing functionality of the vote results", Toast.LENGTH_LONG).show();

            } else {
                // Permission denied
                Toast.makeText(this, "Storage denied. Sharing vote results will not be fully functional.", Toast.LENGTH_LONG).show();

            }
        } else {
            // Any other request code is passed to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Check permission API level 23+ version
     */
    @TargetApi(23)
    private void checkSMSPermission() {
        if (checkSelfPermission(Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_SMS);
            requestPermissions(new String[]{Manifest.permission.READ_SMS},
                    PERMISSION_READ_SMS);
        }
    }

    /**
     * State machine driven by the vote menu title. Continue goes to Stop (resume). Reset goes to
     * Start (clears votes and the database). Start goes to Stop. Stop goes to Start, or to
     * Continue when votes were counted.
     */
    private void updateInterface() {
        MenuItem menuItem = MainActivity.menu.findItem(R.id.menu_vote);
        Vote applicationContext = (Vote) getApplicationContext();
        final Button btnAdd = findViewById(R.id.id_btn_add);
        final Button btnFinalize = findViewById(R.id.id_btn_finalize);

        // Resume votes
        if (STR_MENU_VOTE_RESUME.equals(menuItem.getTitle())) {
            // Set menu to stop
            btnFinalize.setVisibility(View.GONE);
            // Set from a resource. Later comparisons use the resulting text, so the resource must
            // read "Stop Vote".
            menuItem.setTitle(R.string.str_menu_vote_stop);
            // Set tab caption accordingly
            ((TabLayout) findViewById(R.id.tabs)).getTabAt(TAB_ID_CANDIDATES).setText(R.string.axn_tab_tally);
            applicationContext.getInstance().start();
        } else if (STR_MENU_VOTE_RESET.equals(menuItem.getTitle())) {
            // Clean previous votes other than candidates
            applicationContext.getInstance().reset();
            ParameterInput.getCandidateInputs().clear();
            // Refreshes after the reset so the list no longer shows the old counts.
            CandidateSectionFragment.refreshTable(context);
            // Set menu to start
            menuItem.setTitle(R.string.str_menu_vote_start);
            btnAdd.setVisibility(View.VISIBLE);
            // The old share intent still points at the previous result, so the share item is
            // hidden again.
            menu.findItem(R.id.menu_item_share).setVisible(false);
            // Reset database
            VoteDBHelper.delete(context, null);
        } else if (STR_MENU_VOTE_START.equals(menuItem.getTitle())) {
            // If not started, the start tasks
            if (!applicationContext.getInstance().isStarted()) {
                // Set menu to stop
                menuItem.setTitle(R.string.str_menu_vote_stop);
                // Starting is what lets IncomingSms count messages.
                applicationContext.getInstance().start();
                ((TabLayout) findViewById(R.id.tabs)).getTabAt(TAB_ID_CANDIDATES).setText("Live Tally");
                // Candidates cannot be added while votes are being counted.
                btnAdd.setVisibility(View.GONE);
            }
        } else if (STR_MENU_VOTE_STOP.equals(menuItem.getTitle())) {
            //  Stop the Vote and generate tally
            if (applicationContext.getInstance().isStarted()) {
                //  Set menu to start, or to continue when votes were counted
                menuItem.setTitle(R.string.str_menu_vote_start);
                applicationContext.getInstance().stop();
                ((TabLayout) findViewById(R.id.tabs)).getTabAt(TAB_ID_CANDIDATES).setText(STR_LABEL_CANDIDATES);
                // When votes exist, the user can finalize or continue. With no votes, the title
                // stays Start and adding candidates is allowed again.
                if (applicationContext.getInstance().getTotalCount() > 0) {
                    btnFinalize.setVisibility(View.VISIBLE);
                    btnAdd.setVisibility(View.GONE);
                    menuItem.setTitle(R.string.str_menu_vote_continue);
                } else {
                    btnAdd.setVisibility(View.VISIBLE);
                    btnFinalize.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Default : Custom Dialog Creation
     */
    public final void showDialog() {
        AboutDialogFragment about = new AboutDialogFragment();
        about.show(getSupportFragmentManager(), "about");
    }

    public final void showAddUserDialog(View v) {
        AddUserDialogFragment addUser = new AddUserDialogFragment();
        addUser.show(getSupportFragmentManager(), "addUser");
    }

    /**
     * Default : Launch Preference with Intent
     */
    private void showPreferences() {
        Intent settingsActivity = new Intent(getApplicationContext(), VotePreferences.class);
        startActivityForResult(settingsActivity, 1);

    }


    /**
     * CONTEXT MENU DECLARATION
     */
    private static final int CTX_MNU_DELETE = 0;
    /**
     * Context menu item ids are the indexes into R.array.contextMenu. The array order must stay
     * delete, campaign, edit.
     */
    private static final int CTX_MNU_CAMPAIGN = 1;
    private static final int CTX_MNU_EDIT = 2;

    /**
     * Method to display context menu for Candidate deletion
     */

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.custom_list) {
            String[] menuItems = getResources().getStringArray(R.array.contextMenu);
            MenuItem menuItem = MainActivity.menu.findItem(R.id.menu_vote);
            for (int i = 0; i < menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
                // All items are disabled unless the vote menu reads Start, i.e. while voting,
                // after stopping with votes, or after finalizing.
                if (!STR_MENU_VOTE_START.equals(menuItem.getTitle())) {
                    menu.getItem(i).setEnabled(false);
                }
            }
        }
    }

    /**
     * Remove candidate or
     * Share Names
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);

        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuId = item.getItemId();
        // The menu position is used both to fetch the row here and to remove it from voteDataList
        // below. That list's order must match the rows shown.
        VoteData voteData = (VoteData) CandidateSectionFragment.listView.getItemAtPosition(menuInfo.position);
        String voteNo = VotePreferences.MOBILE_NO;

        switch (menuId) {
            case CTX_MNU_DELETE:

                // The candidate is removed from the vote, the registered inputs and the database,
                // and then from the displayed list.
                ParameterCore.remove(voteData.getCandidateId());

                // Remove from the  listView singleton by current index
                ParameterInterface.voteDataList.remove(menuInfo.position);

                ParameterInterface.listAdapter.notifyDataSetChanged();

                break;

            case CTX_MNU_CAMPAIGN:
                // Campaign message with the candidate id as sample
                String voteText =
                        "TO VOTE VIA SMS, TYPE:\n" +
                                "#name\n" +
                                "SEND TO:\n" +
                                voteNo +
                                "\n\nSample:\n\n" +
                                voteData.getCandidateId() +
                                "\n\nSEND TO " +
                                voteNo;

                // An empty number leaves the recipient for the user to choose in the SMS app.
                sendSMS(voteText, "");
                break;
            case CTX_MNU_EDIT:
                AddUserDialogFragment.newInstance(voteData).show(getSupportFragmentManager(), "addUser");
                break;
        }
        return true;
    }

    // Send SMS logic for user campaign
    private void sendSMS(String message, String mobileNumber) {
        String uri = "smsto:" + mobileNumber;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
        // "sms_body" pre-fills the message text in the composer.
        intent.putExtra("sms_body", message);
        intent.putExtra("compose_mode", true);
        startActivity(intent);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            TextView textView = rootView.findViewById(R.id.section_label);
            // Shows the section number given to newInstance.
            textView.setText(getString(R.string.section_format, getArguments().getInt(ARG_SECTION_NUMBER)));
            return rootView;
        }
    }

    /**
     * SMS-Vote : Built in sample dummy section to create empty fragment pages
     * Not Used
     */
    public static class DummySectionFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        public static final String ARG_SECTION_NUMBER = "section_number";

        public DummySectionFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Create a new TextView and set its text to the fragment's section
            // number argument value.
            View rootView = inflater.inflate(R.layout.fragment_section_dummy, container, false);
            Bundle args = getArguments();
            TextView textView = rootView.findViewById(android.R.id.text1);
            // args comes from getItem, which always sets the section number.
            textView.setText(getString(R.string.dummy_section_text, args.getInt(ARG_SECTION_NUMBER)));
            return rootView;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the tabs.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // SMS-Vote : Custom List Items in First Tabs only
            // Other tabs using dummy section fragment
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case TAB_ID_CANDIDATES:
                    // Always returns the single CandidateSectionFragment instance, refreshed with
                    // the activity context.
                    return CandidateSectionFragment.newInstance(context);
                default:
                    // Return a DummySectionFragment (defined as a static inner class above).
                    Fragment fragment = new DummySectionFragment();
                    Bundle args = new Bundle();
                    // Pages are numbered from 1 in the label, so position 2 shows as section 3.
                    args.putInt(DummySectionFragment.ARG_SECTION_NUMBER, position + 1);
                    fragment.setArguments(args);
                    return fragment;
            }
        }

        /**
         * The candidates tab is the only page. The other cases in getItem and getPageTitle are
         * never reached.
         */
        @Override
        public int getCount() {
            // Only the candidates page is shown
            return 1;
        }

        // SMS-Vote : Get Title on tabs
        @Override
        public CharSequence getPageTitle(int position) {

            String title = null;

            switch (position) {
                case TAB_ID_CANDIDATES:
                    // The title reflects the vote state at the time the pager asks for it.
                    Vote applicationContext = (Vote) MainActivity.context.getApplicationContext();
                    if (applicationContext.getInstance().isStarted())
                        title = "Live Tally";
                    else
                        title = STR_LABEL_CANDIDATES;
                    break;
                case TAB_ID_REGISTRATION:
                    title = "Registration";
                    break;
                case TAB_ID_VOTERS:
                    title = "Voters";
                    break;
                default:
                    title = "Section " + (position + 1);
            }
            return title;
        }
    }
}
