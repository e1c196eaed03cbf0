/*
 * Stand-in for the maker's common utility library, which is not served: the three calls that SMS
 * Vote makes, written from its callers. It draws a view into a PNG in external storage and gives
 * the file's FileProvider URI.
 */
package com.talnoza.android.common.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ViewToBitmap {

    private ViewToBitmap() {
    }

    public static Bitmap viewToBitmap(Context context, View view) {
        // Lays out what is still pending, such as a list just given a new adapter, before drawing
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveToDisk(Bitmap bitmap, String fileName) {
        try (FileOutputStream out = new FileOutputStream(getFile(fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ViewToBitmap", "Cannot save " + fileName, e);
        }
    }

    public static Uri getFileUri(String fileName, Context context, String authority) {
        return FileProvider.getUriForFile(context, authority, getFile(fileName));
    }

    private static File getFile(String fileName) {
        return new File(Environment.getExternalStorageDirectory(), fileName);
    }
}
