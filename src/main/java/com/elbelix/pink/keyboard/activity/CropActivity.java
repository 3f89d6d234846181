/*
 * Shows a full-screen crop view for the image whose file path is held in ThemeCache.path, locked
 * to a 5:3 frame. The two rotate buttons are handled by onClick in this class. The done, cancel
 * and back controls each get a separate listener object built with this activity, which can reach
 * the public cropImageView through it.
 */
package com.elbelix.pink.keyboard.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;
import com.elbelix.pink.keyboard.R;

import app.storage.ThemeCache;
import app.ui.listeners.CropBackListener;
import app.ui.listeners.CropCancelListener;
import app.ui.listeners.CropSaveListener;

public class CropActivity extends AppCompatActivity implements View.OnClickListener{

    public CropImageView cropImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        cropImageView = (CropImageView)findViewById(R.id.cropImageView);

        findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this);

        // Fixes the crop frame to a 5:3 aspect ratio, so a frame 500 pixels wide is 300 tall.
        cropImageView.setCustomRatio(5, 3);
        cropImageView.setImageDrawable(Drawable.createFromPath(ThemeCache.path));

        findViewById(R.id.buttonDone).setOnClickListener(new CropSaveListener(this));
        findViewById(R.id.buttonCancel).setOnClickListener(new CropCancelListener(this));
        findViewById(R.id.layBack).setOnClickListener(new CropBackListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonRotateLeft:
                // ROTATE_M90D turns the image 90 degrees counter-clockwise and ROTATE_90D turns it
                // clockwise; any other id reaching this switch is ignored.
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
        }
    }
}
