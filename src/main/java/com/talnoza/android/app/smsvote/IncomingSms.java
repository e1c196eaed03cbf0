/*
 * Counts incoming SMS messages as votes while the vote is started and below its limit. Each PDU in
 * the broadcast becomes one message, and its lowercased text is checked against every candidate
 * id. A vote is added only when exactly one id appears, so a message naming two candidates counts
 * for none. The list is refreshed after each message, whether or not a vote was counted.
 */
package com.talnoza.android.app.smsvote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import com.talnoza.android.app.smsvote.core.Candidate;
import com.talnoza.android.app.smsvote.core.Vote;
import com.talnoza.android.app.smsvote.database.VoteDBHelper;

import java.util.Locale;

/**
 * IncomingSms : BroadcastListener for SMS listening once Start Vote is clicked
 * Counts incoming SMS against candidates
 */
public class IncomingSms extends BroadcastReceiver {


    final SmsManager sms = SmsManager.getDefault();
    /**
     * The message is lowercased with the device locale, so it is matched against the lowercase
     * candidate ids that ParameterCore.add builds.
     */
    private final Locale mLocale = Locale.getDefault();

    @Override
    public void onReceive(Context context, Intent intent) {

        Vote applicationContext = (Vote) context.getApplicationContext();

        // Information
        if (applicationContext.getInstance().isLimitReached()) {
            // Shown on every broadcast once the limit is reached, even when the vote is not
            // started; no message is read after that.
            Toast.makeText(context, "Limit of " + applicationContext.getInstance().getMaxVote() + " reached.",
                    Toast.LENGTH_LONG).show();
        }


        // Get the SMS message.
        if (applicationContext.getInstance().isStarted()) {
            if (!applicationContext.getInstance().isLimitReached()) {
                Bundle bundle = intent.getExtras();
                String message, senderNum;
                int voteCount;

                if (bundle != null) {
                    // Retrieve the SMS message received.
                    try {
                        // If the bundle has no "pdus" entry, pdus.length throws, and the catch
                        // below handles it.
                        Object[] pdus = (Object[]) bundle.get("pdus");
                        for (int i = 0; i < pdus.length; i++) {
                            SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[i]);
                            // Retrieve the sender address
                            senderNum = msg.getDisplayOriginatingAddress();

                            // Retrieve the SMS message received
                            message = msg.getDisplayMessageBody();

                            Log.i("SmsReceiver", "senderNum: " + senderNum + "; message: " + message);

                            // Number of matching candidates and the matched id
                            int matchCount = 0;
                            // Holds the last matched id; it is only used when exactly one
                            // candidate matched.
                            String candidateId = "";
                            for (Candidate candidate : applicationContext.getInstance().getCandidates()
                                    ) {
                                // Matching is by substring, so an id "ann" also matches the text
                                // "vote joanne".
                                if (message.toLowerCase(mLocale).contains(candidate.getCandidateId())) {
                                    matchCount++;
                                    candidateId = candidate.getCandidateId();
                                }
                            }

                            // Add the count only when exactly one candidate matches
                            if (matchCount == 1) {
                                // A negative return skips the database write; otherwise the new
                                // count is stored as text.
                                voteCount = applicationContext.getInstance().addCount(candidateId, senderNum);
                                // insert to db
                                if (voteCount >= 0)
                                    VoteDBHelper.update(context, candidateId, String.valueOf(voteCount));
                            }

                            // Refresh Listview
                            CandidateSectionFragment.refreshTable(context);
                        }
                    } catch (Exception e) {
                        // Any exception stops the PDUs left in this broadcast and is only logged.
                        Log.e("SmsReceiver", "Exception smsReceiver" + e);
                    }
                }
            }

        }
    }
}
