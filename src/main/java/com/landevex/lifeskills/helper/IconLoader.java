/*
 * Decodes the launcher mipmap into a Bitmap for notification views; on any exception it prints the
 * trace and returns null.
 */
package com.landevex.lifeskills.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.landevex.lifeskills.R;

public class IconLoader {
    public static Bitmap loadLauncherIcon(Context ctx) {
        BitmapFactory.Options opts = new BitmapFactory.Options();

        try {
            return BitmapFactory.decodeResource(
                    ctx.getResources(),
                    R.mipmap.ic_launcher,
                    opts);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Callers must handle null, as decodeResource also yields null for a resource it can't
            // decode.
            return null;
        }
    }
}
