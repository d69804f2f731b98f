/*
 * Checks where null-safety errors point: NullSafety's parameter check must blame its caller's
 * frame, MainActivity.onPause must raise the uninitialized-property error from its own frame, and
 * trimStackTrace must leave an unrelated exception whole.
 */
package app.checks;

import app.errors.UninitializedPropertyException;

import com.soldeza.olympus.quest.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class NullSafetyTest {

    @Test
    public void errorsNameTheCallerAndStartAtItsFrame() {
        NullPointerException npe = assertThrows(NullPointerException.class, () -> NullSafety.checkParameterNotNull(null, "value"));
        // Frame 0 must belong to NullSafetyTest, not NullSafety, so the check must drop its own
        // frames before throwing.
        StackTraceElement top = npe.getStackTrace()[0];
        assertEquals("Parameter specified as non-null is null: method " + top.getClassName() + "."
                + top.getMethodName() + ", parameter value", npe.getMessage());
        assertEquals(NullSafetyTest.class.getName(), top.getClassName());

        // The activity is built but never created, so webView is still unset when onPause runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        UninitializedPropertyException uninitialized = assertThrows(UninitializedPropertyException.class, activity::onPause);
        assertEquals("lateinit property webView has not been initialized", uninitialized.getMessage());
        assertEquals("onPause", uninitialized.getStackTrace()[0].getMethodName());

        RuntimeException elsewhere = new RuntimeException();
        int frames = elsewhere.getStackTrace().length;
        // This exception never passed through NullSafety, so trimming must keep every frame.
        NullSafety.trimStackTrace(elsewhere);
        assertEquals(frames, elsewhere.getStackTrace().length);
    }
}
