package oa;

/**
 * List helpers used by the UI code.
 */
public final class Lists {
    private Lists() {
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
