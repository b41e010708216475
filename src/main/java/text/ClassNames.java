/*
 * Appends a class's full name and a suffix to the given builder and returns all of the builder's
 * text, including anything it already held.
 */
package text;

public final class ClassNames {
    public static String join(Class<?> type, StringBuilder builder, String suffix) {
        return builder.append(type.getName()).append(suffix).toString();
    }
}
