/*
 * Groups stateless helpers for dp conversion, copying and listing assets, finding images on
 * external storage and in the media store, and reading screen metrics. Each method takes its
 * Context as an argument, and the constructor ignores its own. Asset listings come back as paths
 * prefixed with the queried folder, and listThemes turns each path into a ThemeEntry.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.keyboard.ThemeEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResourceUtils {

    public ResourceUtils(Context mContext) {
    }

    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which becomes 26.
        int valueInPixels = (int) (dp * density + 0.5f);
        return valueInPixels;
    }

    /**
     * Copies an asset to newPath in 1 KB chunks and returns the target File even if the copy
     * failed or the asset is missing.
     */
    public File copyAsset(Context mContext, String assetPath, String newPath) {
        InputStream stream = null;
        File fileCopy = new File(newPath);
        try {
            stream = mContext.getAssets().open(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
            return fileCopy;
        }

        // Both streams are closed whether or not the copy finishes; an IOException mid-copy
        // leaves a partial file behind.
        try (InputStream input = stream; OutputStream output = new FileOutputStream(fileCopy)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the asset, which ends the loop.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
        } catch (IOException e) {
        }


        return fileCopy;
    }

    /**
     * If listing fails, fileList stays an empty array and an empty list is returned. Each name is
     * prefixed with the folder, so "a.png" under "emoji" becomes "emoji/a.png".
     */
    public ArrayList<String> listAssets(Context mContext, String assetPath) {
        String[] fileList = new String[0];
        ArrayList<String> myList = new ArrayList<String>();
        try {
            fileList = mContext.getAssets().list(assetPath);

        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < Arrays.asList(fileList).size(); i++) {
            myList.add(assetPath + "/" + Arrays.asList(fileList).get(i));
        }

        return myList;
    }

    public List<String> listLocalImages() {
        List<String> images = new ArrayList<>();
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/MoijiKeyboard");
        File[] file = myDir.listFiles();
        // listFiles returns null when the folder is missing or is not a directory, so callers get
        // null here rather than an empty list.
        if (file == null) {
            return null;
        }
        for (File f : file) {
            // only .jpg files, no directories
            if (!f.isDirectory() && f.getName().toLowerCase().contains(".jpg")) {
                String name = f.getPath();

                images.add(name);
            }
        }
        return images;
    }

    /**
     * Returns the file path (the DATA column) of every image row in the external media store, in
     * the provider's default order because no sort order is given.
     */
    public List<String> queryGalleryImages(Context mContext) {
        List<String> listOfAllImages = new ArrayList<String>();
        Cursor cursor;
        int column_index_data, column_index_folder_name;
        String pathOfImage = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        cursor = mContext.getContentResolver().query(uri, projection, null,
                null, null);

        // query() may return null, which would throw here.
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        column_index_folder_name = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        while (cursor.moveToNext()) {
            pathOfImage = cursor.getString(column_index_data);

            listOfAllImages.add(pathOfImage);
        }
        // Closing the cursor releases the query's resources once all rows are copied into the
        // list.
        cursor.close();

        return listOfAllImages;
    }

    public DisplayMetrics getScreenMetrics(Context mContext) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Fills the metrics from the default display obtained through the window service.
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public ArrayList<ThemeEntry> listThemes(Context mContext, String assetPath) {
        String[] fileList = new String[0];

        ArrayList<ThemeEntry> themeList = new ArrayList<>();

        try {
            // On failure fileList stays empty and an empty theme list is returned.
            fileList = mContext.getAssets().list(assetPath);

        } catch (IOException e) {
            e.printStackTrace();
        }

        // This first pass rewrites each entry in place to its full asset path, and the second pass
        // builds the entries from those paths.
        for (int i = 0; i < fileList.length; i++) {
            fileList[i] = assetPath + "/" + fileList[i];
        }
        for (int i = 0; i < Arrays.asList(fileList).size(); i++) {
            // The name is the third "/"-separated segment: "themes/set/a.png" yields "a.png".
            // assetPath therefore needs at least two segments, or index 2 is out of range.
            ThemeEntry entry = new ThemeEntry(Arrays.asList(fileList).get(i).split("/")[2], Arrays.asList(fileList).get(i));
            themeList.add(entry);
        }
        return themeList;
    }
}
