/*
 * Captures the activity's window into a bitmap and writes it as a PNG file. On success it logs the
 * path, shows it in a toast and returns it; any exception is logged and gives null.
 */
package com.tornemex.usrcck.units;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenShotUtil {

    /**
     * Draws the activity's window into a PNG in the app's Pictures folder, tells the user where it
     * is, and returns its path; null when it could not be saved.
     */
    public static String screenshot(Activity activity) {
        try {
            View view = activity.getWindow().getDecorView();
            // Before layout the decor view measures 0 wide and high, so the display's size is used
            // instead.
            int width = view.getWidth() > 0 ? view.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
            int height = view.getHeight() > 0 ? view.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // This is the app's own external Pictures folder; when external storage is unavailable
            // it is null and internal files are used instead.
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = activity.getFilesDir();
            }
            dir.mkdirs();
            // The millisecond timestamp in the name keeps shots taken apart from overwriting each
            // other.
            File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            BstLog.i("ScreenShotUtil", "screenshot saved: " + file.getAbsolutePath());
            // The toast says "screenshot saved" followed by the file's path.
            BstLog.Toast(activity, "截图已保存：" + file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (Exception e) {
            BstLog.e("ScreenShotUtil", "screenshot failed", e);
            return null;
        }
    }
}
