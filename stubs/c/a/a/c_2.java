package c.a.a;

/**
 * Stand-in for the runtime-permission helper's request, which no registry here serves: the
 * permissions asked for together.
 */
public class c_2 {

    public final d_2[] a;

    /** The rationale text is not shown by this stand-in. */
    public c_2(d_2[] permissions, String rationale) {
        this.a = permissions;
    }
}
