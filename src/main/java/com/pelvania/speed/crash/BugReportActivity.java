/*
 * Shows a crash report from the launching Intent's "demo.stacktrace" extra in the report_text view
 * of bug_report_view, as scrollable text that reacts to neither clicks nor long clicks.
 */
package com.pelvania.speed.crash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.pelvania.speed.R;

public class BugReportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bug_report_view);
        Intent intent = getIntent();
        String report = intent.getStringExtra("demo.stacktrace");

        TextView mText = findViewById(R.id.report_text);
        // ScrollingMovementMethod lets the TextView scroll its own text, so a long stack trace can
        // be read without a surrounding ScrollView.
        mText.setMovementMethod(ScrollingMovementMethod.getInstance());
        mText.setClickable(false);
        mText.setLongClickable(false);
        mText.append(report);
    }
}
