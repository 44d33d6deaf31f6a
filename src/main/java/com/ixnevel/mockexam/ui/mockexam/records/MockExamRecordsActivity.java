package com.ixnevel.mockexam.ui.mockexam.records;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The mock-exam records of the larger program.
 */
public class MockExamRecordsActivity extends Activity {
    private static final String EXTRA_TYPE = "com.ixnevel.mockexam.records.type";

    public static void startActivity(Activity activity, int type) {
        activity.startActivity(new Intent(activity, MockExamRecordsActivity.class).putExtra(EXTRA_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("模考记录");
        setContentView(title);
    }
}
