/*
 * Drives a whole exam against the stub server as a printed walkthrough rather than a set of
 * assertions. Its loop interleaves main-looper tasks with short real sleeps and virtual clock
 * steps. It detects each newly drawn page by the identity of its first row, fills the page in and
 * presses Next. It prints each change of the prompt bar and of the visible dialog until the
 * submit-success dialog appears.
 */
package com.ixnevel.mockexam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.adapterv1.a_2;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * mvn -q test -Dtest=StartExam [-Dpaper=stubs/paper.json]: answers each page, presses Next in manual mode,
 * prints the rows, prompts and dialogs, confirms the completion dialog and prints the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StartExam {

    @Test
    public void start() throws Exception {
        Host host = new Host(true);
        // The paper path comes from the paper system property, defaulting to stubs/paper.json;
        // isH5 and canStop are both false.
        TestPaperV1Activity activity = host.open(Files.readString(Paths.get(System.getProperty("paper", "stubs/paper.json"))), false, false);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.id_mock_exam_test_rv);
        TextView next = activity.findViewById(R.id.nextBt);
        Object firstRow = null;
        String prompt = "";
        String dialogText = "";
        // Gives up after 300 s of real time if the success dialog never shows.
        for (long end = System.currentTimeMillis() + 300_000; System.currentTimeMillis() < end; ) {
            // When the looper is idle, 1 ms of real time lets worker threads move and 10 ms of
            // virtual time lets timers fire. Otherwise exactly one task runs, so each UI change is
            // observed.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Host.sleep(1);
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            List<Object> rows = ((a_2) list.getAdapter()).getAllData();
            // A new first-row object means drawPaper gave the adapter a new page.
            if (!rows.isEmpty() && rows.get(0) != firstRow) {
                firstRow = rows.get(0);
                // Lets the RecyclerView lay out its children before they are read.
                Host.idle();
                System.out.println("== 页面");
                // Pairs child i with data row i, relying on the tall h2000dp screen to lay out
                // every row at once.
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    System.out.println("  " + rows.get(i).getClass().getSimpleName() + ": " + ((TextView) row.findViewById(R.id.tv_text)).getText());
                    View choices = row.findViewById(R.id.rg_choices);
                    // Select rows get their first choice and edit rows a fixed text, so each page
                    // has answers to queue.
                    if (choices != null) {
                        ((ViewGroup) choices).getChildAt(0).performClick();
                    }
                    View edit = row.findViewById(R.id.et_answer);
                    if (edit != null) {
                        ((EditText) edit).setText("an apple");
                    }
                }
                // Next is shown only in manual mode; its label is printed before the press.
                if (next.getVisibility() == View.VISIBLE) {
                    System.out.println("[按 " + next.getText() + "]");
                    next.performClick();
                }
            }
            // The timer text counts only while it is visible.
            String time = activity.findViewById(R.id.tap_time).getVisibility() == View.VISIBLE ? Host.text(activity, R.id.tap_time) : "";
            String now = Host.text(activity, R.id.tap_title) + " " + time;
            if (!now.equals(prompt)) {
                System.out.println("提示栏: " + (prompt = now));
            }
            Dialog dialog = Host.dialog();
            // Holds the dialog's title and message, or is empty when no dialog shows, so each
            // appearance and disappearance is printed once.
            String shown = dialog != null && dialog.isShowing() ? Host.text(dialog, android.R.id.title) + " " + Host.text(dialog, android.R.id.message) : "";
            if (!shown.equals(dialogText)) {
                System.out.println("对话框: " + (dialogText = shown));
            }
            // Pressing button2 of the success dialog starts the records screen, which is then
            // built from the started intent and printed.
            if (shown.startsWith("提交成功")) {
                System.out.println("[按 确定]");
                dialog.findViewById(android.R.id.button2).performClick();
                break;
            }
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        System.out.println("打开: " + host.build(MockExamRecordsActivity.class, opened).getLocalClassName());
        host.close();
    }
}
