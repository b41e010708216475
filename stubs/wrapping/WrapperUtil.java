// Stand-in for the ad SDK's unwrapping helper.
package wrapping;

public final class WrapperUtil {
    public static Object unwrap(WrappedObject wrapper) {
        return wrapper == null ? null : wrapper.value;
    }
}
