// Stand-in for the ad SDK's missing class ir.tapsell.sdk.serialization.internal.ReflectionUtils:
// checkNotNull throws NullPointerException on null and otherwise returns its argument.
package ir.tapsell.sdk.serialization.internal;

public class ReflectionUtils {
    public static <T> T checkNotNull(T obj) {
        if (obj == null) throw new NullPointerException();
        return obj;
    }
}
