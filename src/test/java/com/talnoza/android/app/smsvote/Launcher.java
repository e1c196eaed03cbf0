package com.talnoza.android.app.smsvote;

import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnoza.android.common.utility.ViewToBitmap;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts SMS Vote under Robolectric, its host here: Robolectric creates the Vote application and
 * MainActivity from the manifest. Prints what the main screen shows and saves a PNG of it.
 * Not a test: run it with "mvn -q test-compile exec:exec".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        System.out.println("Tab: " + tabs.getTabAt(0).getText());
        ListView list = activity.findViewById(R.id.custom_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row: " + row(list.getChildAt(i)));
        }
        System.out.println("Menu: " + MainActivity.menu.findItem(R.id.menu_vote).getTitle());
        Bitmap bitmap = ViewToBitmap.viewToBitmap(activity, activity.getWindow().getDecorView());
        try (FileOutputStream out = new FileOutputStream("target/sms-vote.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/sms-vote.png");
    }

    /** What a row of the candidate list shows: name, count and status. */
    static String row(View row) {
        return (text(row, R.id.row_name) + " " + text(row, R.id.row_count) + " " + text(row, R.id.row_status)).trim();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
