/*
 * Stand-in for the platform's build constants (amazon.os.Build), which no registry serves: the
 * values are handed on from android.os.Build.
 */
package amazon.os;

public final class Build {
    public static final String SERIAL = android.os.Build.SERIAL;
    public static final String DEVICE = android.os.Build.DEVICE;

    private Build() {}
}
