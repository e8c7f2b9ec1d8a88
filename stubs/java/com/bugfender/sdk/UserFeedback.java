// Stand-in for the Bugfender user-feedback screen: a small local form; the feedback is written to the log.
package com.bugfender.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class UserFeedback extends Activity {
    private static final String TAG = "UserFeedback";
    /** The request code the app's screens check in onActivityResult. */
    private static final int REQUEST_CODE = 2222;

    public static void sendFeedback(Activity activity) {
        activity.startActivityForResult(new Intent(activity, UserFeedback.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText subject = new EditText(this);
        subject.setHint("Subject");
        EditText message = new EditText(this);
        message.setHint("Message");
        Button send = new Button(this);
        send.setText("Send");
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        layout.addView(subject);
        layout.addView(message);
        layout.addView(send);
        layout.addView(cancel);
        setContentView(layout);

        send.setOnClickListener(v -> {
            // Only logs the subject and message locally, unlike Bugfender's own feedback call,
            // which uploads them to the Bugfender dashboard.
            Log.i(TAG, "feedback: " + subject.getText() + " | " + message.getText());
            setResult(RESULT_OK);
            finish();
        });
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }
}
