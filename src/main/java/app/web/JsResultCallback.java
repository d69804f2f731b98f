/*
 * Receives the result of the back-press script run by MainActivity and decides whether the
 * activity closes. It clears the activity's backPressed flag, strips surrounding whitespace and
 * then surrounding double quotes from the JSON-encoded result, and finishes the activity unless
 * what remains equals "true", ignoring case.
 */
package app.web;

import android.webkit.ValueCallback;

import app.checks.NullSafety;

import com.soldeza.olympus.quest.MainActivity;

public final class JsResultCallback implements ValueCallback<String> {

    public final MainActivity activity;

    public JsResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        // Starts false, so a null result, or any text other than true, finishes the activity.
        boolean paused = false;
        MainActivity mainActivity = this.activity;
        NullSafety.checkParameterNotNull(mainActivity, "this$0");
        // Clearing the flag lets the next back press run the script again; MainActivity ignores
        // presses while it is true.
        mainActivity.backPressed = false;
        if(value != null) {
            // strip surrounding whitespace
            boolean startFound = false;
            int startIndex = 0;
            int endIndex = value.length() - 1;
            // A single loop scans from the front until startFound is set, then from the back,
            // keeping the characters from startIndex to endIndex. For example, "  \"true\" " ends
            // with startIndex 2 and endIndex 7. An all-whitespace string pushes startIndex past
            // endIndex, so the substring is empty.
            while(startIndex <= endIndex) {
                char current = value.charAt(!startFound?startIndex:endIndex);
                boolean whitespace = Character.isWhitespace(current) || Character.isSpaceChar(current);
                if(!startFound) {
                    if(!whitespace) {
                        startFound = true;
                        continue;
                    }

                    ++startIndex;
                    continue;
                }

                if(!whitespace) {
                    break;
                }

                --endIndex;
            }

            String trimmed = value.subSequence(startIndex, endIndex + 1).toString();
            if(trimmed != null) {
                // strip the quotes around the JSON string result
                char[] quotes = new char[]{'"'};
                startFound = false;
                startIndex = 0;
                endIndex = trimmed.length() - 1;
                // Same two-phase scan, with membership in quotes in place of whitespace, so
                // "\"true\"" becomes "true". Any number of quotes at either end is removed.
                while(startIndex <= endIndex) {
                    char current = trimmed.charAt(!startFound?startIndex:endIndex);
                    int quoteIndex = 0;

                    // Linear search of quotes; quoteIndex ends as -1 when current is not in the
                    // array.
                    while(true) {
                        if(quoteIndex >= quotes.length) {
                            quoteIndex = -1;
                            break;
                        }

                        if(current == quotes[quoteIndex]) {
                            break;
                        }

                        ++quoteIndex;
                    }

                    boolean isQuote = quoteIndex >= 0;
                    if(!startFound) {
                        if(!isQuote) {
                            startFound = true;
                            continue;
                        }

                        ++startIndex;
                        continue;
                    }

                    if(!isQuote) {
                        break;
                    }

                    --endIndex;
                }

                String unquoted = trimmed.subSequence(startIndex, endIndex + 1).toString();
                if(unquoted != null) {
                    // A page that answers true has handled the back press itself, so the activity
                    // stays open.
                    paused = unquoted.equalsIgnoreCase("true");
                }
            }
        }

        if(!paused) {
            mainActivity.finish();
        }

    }
}
