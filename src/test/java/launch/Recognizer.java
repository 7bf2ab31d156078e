package launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stands in for a TV's speech recognizer, which answers a RecognizerIntent as a screen of its own:
 * the start's `say <words>` hands the words back as its results, and BACK cancels.
 */
public class Recognizer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView prompt = new TextView(this);
        prompt.setText("Speak now");
        setContentView(prompt);
    }

    /** Hands back what was said as the recognizer's results, as a device's recognizer does. */
    public void heard(String words) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList(words))));
        finish();
    }
}
