/*
 * Checks the crop screen over a blank 100 x 60 bitmap: a right then a left rotation, and what
 * Done, Cancel and Back leave in the activity result and in the static ThemeCache.image.
 */
package com.elbelix.pink.keyboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.elbelix.pink.keyboard.activity.CropActivity;

import app.storage.ThemeCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /** The crop screen over a 100 x 60 picture. */
    CropActivity open() {
        // ThemeCache.image is static and outlives a test, so it is cleared first; otherwise an
        // earlier crop would fail assertNull.
        ThemeCache.image = null;
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        activity.cropImageView.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)));
        return activity;
    }

    @Test
    public void rotateTurnsThePictureAQuarterTurnAndTheCropKeepsFiveToThree() {
        CropActivity activity = open();
        activity.findViewById(R.id.buttonRotateRight).performClick();
        Bitmap turned = ((BitmapDrawable) activity.cropImageView.getDrawable()).getBitmap();
        assertEquals(60, turned.getWidth());
        assertEquals(100, turned.getHeight());
        Bitmap crop = activity.cropImageView.getCroppedBitmap();
        // After the turn the picture is 60 wide, and keeping five to three gives a height of 60 *
        // 3 / 5 = 36.
        assertEquals(60, crop.getWidth());
        assertEquals(36, crop.getHeight());

        activity.findViewById(R.id.buttonRotateLeft).performClick();
        // Turning back restores 100 x 60, which is already five to three, so the crop covers the
        // whole picture.
        assertEquals(100, activity.cropImageView.getCroppedBitmap().getWidth());
        assertEquals(60, activity.cropImageView.getCroppedBitmap().getHeight());
    }

    @Test
    public void doneHandsTheCropBackAndCancelOrBackLeaveWithout() {
        CropActivity activity = open();
        activity.findViewById(R.id.buttonDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Done stores the crop in ThemeCache.image; its width 100 is the full picture width.
        assertEquals(100, ThemeCache.image.getWidth());
        assertTrue(activity.isFinishing());

        // Each button gets a fresh screen, so one exit path cannot hide the result of the other.
        for (int button : new int[]{R.id.buttonCancel, R.id.layBack}) {
            activity = open();
            activity.findViewById(button).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            assertNull(ThemeCache.image);
        }
    }
}
