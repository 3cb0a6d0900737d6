/*
 * Shows a single button that toggles recording. The first tap creates a time-named file in the
 * cache directory and starts the recorder. The second tap stops it, posts the path and duration,
 * and closes the screen. The recording flag lets onDestroy stop a recorder left running.
 */
package com.drabetro.cloud.broken.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.EBAudioRecordEntity;

import java.io.File;

import de.greenrobot.event.EventBus;
import recorder.AudioRecorder;

/**
 * Records a voice clip: the button starts the recorder and stops it; the recording is told on
 * the EventBus and the screen closes.
 */
public class BrokeAudioRecordActivity extends Activity {

    private final AudioRecorder recorder = new AudioRecorder();
    private File file;
    private boolean recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button record = new Button(this);
        record.setId(R.id.audio_record_button);
        record.setText(R.string.audio_record_start);
        record.setOnClickListener(v -> {
            // The file is set on the first tap and never cleared, so every later tap takes the
            // stop branch.
            if (file == null) {
                file = new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".amr");
                recorder.start(file);
                recording = true;
                record.setText(R.string.audio_record_stop);
            } else {
                int duration = recorder.stop();
                recording = false;
                EventBus.getDefault().post(new EBAudioRecordEntity(file.getPath(), duration));
                finish();
            }
        });
        setContentView(record);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the second tap stops the recorder without posting anything, and the file
        // stays in the cache.
        if (recording) {
            recording = false;
            recorder.stop();
        }
        super.onDestroy();
    }
}
