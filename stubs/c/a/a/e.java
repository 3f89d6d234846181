package c.a.a;

/**
 * Stand-in for the runtime-permission helper's callback, which no registry here serves.
 */
public interface e {

    /** Every permission of the request was answered. */
    void a();

    /** The permission was refused. */
    void a(d_2 permission, boolean isGranted);

    /** The permission was granted. */
    void a(d_2 permission);
}
