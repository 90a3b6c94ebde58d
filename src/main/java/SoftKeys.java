/**
 * Global, mutable soft-key codes (left -6, right -7) plus an enabled flag.
 */
public final class SoftKeys {
    public static int softLeftKey = -6;
    public static int softRightKey = -7;
    public static boolean enabled = false;

}
