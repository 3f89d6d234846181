package c.a.a;

import android.content.Context;

/**
 * Stand-in for the runtime-permission helper, which no registry here serves: it passes each
 * permission's answer of a request on to the callback.
 */
public class b_2 {

    public final c_2 request;
    public final e callback;

    public b_2(c_2 request, e callback, Context context) {
        this.request = request;
        this.callback = callback;
    }

    /** Below API 23 permissions come with the install, so each one counts as granted. */
    public void a() {
        for (d_2 permission : request.a) {
            callback.a(permission);
        }
    }

    public void a(d_2 permission, boolean granted) {
        if (granted) callback.a(permission);
        else callback.a(permission, false);
    }
}
