/*
 * Unchecked, message-only exception that the tests expect MainActivity.onPause to throw when
 * webView was never set.
 */
package app.errors;

/**
 * Thrown when a property that is set late, such as MainActivity's webView, is used before it is set.
 */
public final class UninitializedPropertyException extends RuntimeException {

    public UninitializedPropertyException(String message) {
        super(message);
    }
}
