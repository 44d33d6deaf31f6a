/*
 * startActivity opens the records screen from another activity, passing type as an int extra under
 * a package-qualified key.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.app.Activity;
import android.content.Intent;

/**
 * The mock-exam records of the larger program.
 */
public class MockExamRecordsActivity extends Activity {
    private static final String EXTRA_TYPE = "com.ixnevel.mockexam.records.type";

    public static void startActivity(Activity activity, int type) {
        activity.startActivity(new Intent(activity, MockExamRecordsActivity.class).putExtra(EXTRA_TYPE, type));
    }
}
