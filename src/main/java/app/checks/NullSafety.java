/*
 * Static helpers that throw null-check exceptions whose stack traces begin at the calling code
 * instead of inside these helpers. checkParameterNotNull also names the calling method in its
 * message. throwUninitializedWebView raises UninitializedPropertyException for a webView field
 * that is still null.
 */
package app.checks;

import java.util.Arrays;

import app.errors.UninitializedPropertyException;

public abstract class NullSafety {

    /**
     * Does nothing for a non-null value; otherwise it finds its caller's frame on the current
     * thread's stack and puts that method's name into the message.
     */
    public static void checkParameterNotNull(Object value, String parameterName) {
        if (value == null) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String thisClassName = NullSafety.class.getName();
            // The first loop skips the frames above this class, such as Thread.getStackTrace
            // itself; the second skips this class's own frames, so index lands on the caller's
            // frame.
            int index = 0;
            while (!stackTrace[index].getClassName().equals(thisClassName)) index++;
            while (stackTrace[index].getClassName().equals(thisClassName)) index++;
            StackTraceElement caller = stackTrace[index];
            String message = "Parameter specified as non-null is null: method " +
                caller.getClassName() + "." +
                caller.getMethodName() +
                ", parameter " + parameterName;
            NullPointerException npe = new NullPointerException(message);
            trimStackTrace(npe);
            throw npe;
        }
    }

    public static void trimStackTrace(RuntimeException exception) {
        String thisClassName = NullSafety.class.getName();
        StackTraceElement[] stackTrace = exception.getStackTrace();
        // Stays -1 when no frame belongs to this class, so the copy keeps the whole trace;
        // otherwise it ends on the deepest frame of this class, and every frame up to it is
        // dropped.
        int index = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (thisClassName.equals(stackTrace[i].getClassName())) {
                index = i;
            }
        }
        exception.setStackTrace(Arrays.copyOfRange(stackTrace, index + 1, stackTrace.length));
    }

    public static void throwUninitializedWebView() {
        UninitializedPropertyException exception = new UninitializedPropertyException("lateinit property webView has not been initialized");
        trimStackTrace(exception);
        throw exception;
    }
}
