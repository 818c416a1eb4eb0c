/*
 * Times a run with a single button that toggles running. Each start resets the chronometer to
 * zero, each stop freezes the time shown, and the label shows the next action.
 */
package com.evratix.thinksnsplus.modules.home.acceleration;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.Chronometer;

import androidx.appcompat.app.AppCompatActivity;

import com.us.evtavo.R;

/** Times an acceleration run: the button starts the clock and stops it at the end of the run. */
public class AccelerationTimerActivity extends AppCompatActivity {
    /**
     * False at start; flipped on every tap.
     */
    private boolean running;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceleration_timer);
        setTitle(R.string.tool_acceleration);
        Chronometer timer = findViewById(R.id.chronometer);
        Button button = findViewById(R.id.btn_timer);
        button.setOnClickListener(v -> {
            running = !running;
            if (running) {
                // The base is reset to now, so each run counts from zero; elapsedRealtime is not
                // affected by changes to the wall clock.
                timer.setBase(SystemClock.elapsedRealtime());
                timer.start();
            } else {
                // The last time stays on screen until the next start.
                timer.stop();
            }
            button.setText(running ? R.string.timer_stop : R.string.timer_start);
        });
    }
}
