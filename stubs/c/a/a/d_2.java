package c.a.a;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the runtime-permission helper's permission, which no registry here serves: one
 * permission, asked of the system as it is now.
 */
public class d_2 {

    /** Writing external storage, which the theme screen needs for its photo files. */
    public static final String c = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public final String permission;

    public d_2(String permission) {
        this.permission = permission;
    }

    /** Whether the permission is granted. */
    public boolean a(Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Hands the current answer to the helper. */
    public void a(Context context, b_2 helper) {
        helper.a(this, a(context));
    }
}
