package com.calnolor.video.msgpush;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a pushed notification's title, message and uri, as handed over in the tapped notification's
 * extras.
 */
public class NotificationDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show();
    }

    /** The notification opens this screen single top, so one tapped while it shows comes here. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        show();
    }

    private void show() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(text(getIntent().getStringExtra("NOTIFICATION_TITLE"), 18));
        layout.addView(text(getIntent().getStringExtra("NOTIFICATION_MESSAGE"), 15));
        layout.addView(text(getIntent().getStringExtra("NOTIFICATION_URI"), 13));
        setContentView(layout);
    }

    private TextView text(String value, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(sizeSp);
        return view;
    }
}
