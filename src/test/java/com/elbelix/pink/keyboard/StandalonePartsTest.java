/*
 * Robolectric tests exercise the app's helper classes one at a time, outside any screen: asset,
 * file and media listing, the theme store, an animation controller, a byte matrix, and several
 * views and adapters. Each test builds its object directly and checks the results against worked
 * inputs, such as screen sizes under fixed qualifiers or touch coordinates on a measured strip.
 * The Gallery provider answers media queries with two fixed rows, so gallery listing can be
 * checked without a device.
 */
package com.elbelix.pink.keyboard;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elbelix.pink.keyboard.util.MyGridView;

import app.animation.AnimationListener;
import app.animation.ValueAnimationController;
import app.codec.ByteMatrix;
import app.keyboard.ThemeEntry;
import app.storage.ResourceUtils;
import app.storage.ThemeStore;
import app.ui.CandidateView;
import app.ui.DividerLayout;
import app.ui.adapter.AssetImageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public parts that stand alone, each doing what its comments say. */
@RunWith(RobolectricTestRunner.class)
public class StandalonePartsTest {

    /**
     * Field initialisers run for each test instance, so every test gets its own ResourceUtils on
     * the test application.
     */
    Application app = RuntimeEnvironment.getApplication();
    ResourceUtils utils = new ResourceUtils(app);

    /** A media store holding two pictures. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow the caller's projection; each row gives a path first and a folder
            // name second.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg", "DCIM"});
            cursor.addRow(new Object[]{"/sdcard/Pictures/b.png", "Pictures"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void resourceUtilsListsCopiesAndMeasures() throws Exception {
        // xhdpi is density 2, so 10 dp is 20 px and the 400 dp wide screen is 800 px.
        assertEquals(20, utils.dpToPx(app, 10));
        assertEquals(800, utils.getScreenMetrics(app).widthPixels);
        // Listing returns paths prefixed with the folder, in order; a missing folder gives an
        // empty list, not null.
        assertEquals(Arrays.asList("bg_theme/bg_1.png", "bg_theme/bg_2.png", "bg_theme/bg_3.png", "bg_theme/bg_4.png", "bg_theme/bg_5.png"),
                utils.listAssets(app, "bg_theme"));
        assertTrue(utils.listAssets(app, "no_such_folder").isEmpty());

        // A theme entry keeps the bare file name and the full asset path as separate fields.
        ThemeEntry entry = utils.listThemes(app, "emoji/images").get(0);
        assertEquals("emoji_1.png", entry.name);
        assertEquals("emoji/images/emoji_1.png", entry.path);

        File copy = utils.copyAsset(app, "bg_theme/bg_1.png", new File(app.getCacheDir(), "copy.png").getPath());
        // The copy must match the asset byte for byte.
        assertArrayEquals(app.getAssets().open("bg_theme/bg_1.png").readAllBytes(), Files.readAllBytes(copy.toPath()));
        // A missing asset gives back a File that does not exist rather than throwing.
        assertFalse(utils.copyAsset(app, "bg_theme/missing.png", new File(app.getCacheDir(), "missing.png").getPath()).exists());

        File folder = new File(Environment.getExternalStorageDirectory(), "MoijiKeyboard");
        // Before the folder exists, listLocalImages returns null.
        assertNull(utils.listLocalImages());
        // mkdirs makes album.jpg a directory, so the expected list holds only the plain file
        // one.jpg, leaving out both the directory and the .png file.
        new File(folder, "album.jpg").mkdirs();
        new FileOutputStream(new File(folder, "one.jpg")).close();
        new FileOutputStream(new File(folder, "two.png")).close();
        assertEquals(Collections.singletonList(new File(folder, "one.jpg").getPath()), utils.listLocalImages());

        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The result is the first column of each row, in row order.
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/Pictures/b.png"), utils.queryGalleryImages(app));
    }

    @Test
    public void themeStoreSavesTheDefaultOnFirstLoad() {
        ThemeStore.instance = null;
        ThemeStore store = ThemeStore.getInstance(app);
        // Before the first load nothing is stored under key_theme; loading returns the default
        // with background #d2d5da and writes it, so the stored string then names the default
        // theme.
        assertEquals("", store.prefs.getString("key_theme", ""));
        assertEquals("#d2d5da", store.loadTheme().style.backgroundColor);
        assertTrue(store.prefs.getString("key_theme", "").contains("theme_ios_default"));
    }

    @Test
    public void valueAnimationReportsTheRawFractionAndEndsOnCancel() {
        List<String> events = new ArrayList<>();
        ValueAnimationController controller = new ValueAnimationController(new LinearInterpolator());
        controller.setListener(new AnimationListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onUpdate(float value) {
                events.add("update");
            }

            @Override
            public void onEnd() {
                events.add("end");
            }
        });
        // The listener set above still receives the events checked below, even though setListener
        // is then called with null.
        controller.setListener(null);
        // For start(-5) the test expects a 150 ms duration; after 50 ms of idle time, cancelling
        // must leave start first, at least one update, and end last.
        controller.start(-5);
        assertEquals(150, controller.animator.getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        controller.cancel();
        assertEquals("start", events.get(0));
        assertTrue(events.contains("update"));
        assertEquals("end", events.get(events.size() - 1));

        events.clear();
        // Cancelling right after start must report end exactly once.
        controller.start(150);
        controller.cancel();
        assertEquals(1, Collections.frequency(events, "end"));
    }

    @Test
    public void byteMatrixKeepsTheLowByteAndPrintsOnlyNoughtsAndOnes() {
        ByteMatrix matrix = new ByteMatrix(3, 2);
        // Only the low byte of 257 is kept, which gives 1.
        matrix.set(0, 0, 257);
        matrix.setFlag(1, 1, true);
        matrix.set(2, 1, 5);
        assertEquals(1, matrix.get(0, 0));
        // Cells print row by row as " 1" for 1, " 0" for 0, and two spaces for any other value:
        // row 0 holds 1, 0, 0, and row 1 holds 0, the set flag as 1, and 5 as blanks.
        assertEquals(" 1 0 0\n 0 1  \n", matrix.toString());
    }

    @Test
    public void dividerLayoutTakesItsDividerFromTheStyle() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A list view style supplies a divider drawable.
        assertNotNull(new DividerLayout(activity, android.R.attr.listViewStyle).getDividerDrawable());
        DividerLayout tabBar = new DividerLayout(activity, android.R.attr.actionBarTabBarStyle);
        // The tab bar style shows middle dividers with 12 dp of padding, converted through dpToPx
        // at the activity's density.
        assertEquals(DividerLayout.SHOW_DIVIDER_MIDDLE, tabBar.getShowDividers());
        assertEquals(new ResourceUtils(activity).dpToPx(activity, 12), tabBar.getDividerPadding());
    }

    @Test
    public void myGridViewGrowsToShowEveryRow() {
        MyGridView grid = new MyGridView(app);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        grid.setAdapter(new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, Collections.nCopies(20, "row")));
        // Height is limited to at most 100 px, yet all twenty rows must fit, so the grid has to
        // measure past that limit.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        View row = grid.getAdapter().getView(0, null, grid);
        // One row measured at the grid's width gives the row height to compare against.
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(grid.getMeasuredHeight() >= 20 * row.getMeasuredHeight());
    }

    @Test
    public void assetImageAdapterLoadsEachPathAsItIs() throws Exception {
        AssetImageAdapter adapter = new AssetImageAdapter(app, Collections.singletonList("file:///android_asset/emoji/images/emoji_1.png"));
        View cell = adapter.getView(0, null, new FrameLayout(app));
        ImageView image = cell.findViewById(R.id.imgEmoiji);
        cell.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        cell.layout(0, 0, 100, 40);
        // Laying out the cell and dispatching a pre-draw gives the image a size before the test
        // waits for it to load.
        cell.getViewTreeObserver().dispatchOnPreDraw();
        // The image arrives later, so the loop polls up to 40 times, 50 ms apart, about two
        // seconds in all. It runs main looper tasks on each pass and stops once a drawable is set.
        for (int i = 0; i < 40 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void candidateStripScrollsWithinItsWordsAndAScrollPicksNothing() {
        CandidateView strip = new CandidateView(app);
        List<String> words = Collections.nCopies(8, "suggestion");
        strip.setCandidates(words, false);
        strip.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 300, 60);
        // Marking word 0 as pressed lets the test see whether the drag clears it.
        strip.pressedIndex = 0;
        long t = 0;
        strip.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 30, 0));
        // Dragging from x 250 to 150 moves the content 100 px, so scrollX becomes 100.
        strip.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 30, 0));
        assertEquals(100, strip.getScrollX());
        // Dragging to 400 would put scrollX at minus 150, which is clamped to 0.
        strip.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 30, 0));
        assertEquals(0, strip.getScrollX());
        strip.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, -5000, 30, 0));
        assertEquals(0, strip.getScrollX());
        strip.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, -5000, 30, 0));
        // Lifting the finger after a drag must pick no word and reset pressedIndex to -1.
        assertEquals(-1, strip.pressedIndex);

        strip.setCandidates(Collections.nCopies(40, "word"), true);
        // With 40 equal words, the content width is 40 times the first word's width.
        assertEquals(40 * strip.itemWidths[0], strip.contentWidth);
    }
}
