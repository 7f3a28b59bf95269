/*
 * A static argument check that forwards to Guava's checkArgument, which throws
 * IllegalArgumentException with the formatted template when the condition is false.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean condition, String template, Object... args) {
        Preconditions.checkArgument(condition, template, args);
    }
}
