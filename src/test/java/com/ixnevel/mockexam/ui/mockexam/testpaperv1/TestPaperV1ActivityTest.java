/*
 * Robolectric tests of the exam screen and its presenter. They cover page drawing in auto and
 * manual mode, answer collection, recording and redo, and skipping prompts. They also cover
 * uploads and finish with and without a reachable server, the missing-user dialog, the
 * deleted-work notice and the upload banner. Most tests build pages from the PAGE template through
 * open, which waits for the first rows, and close shuts the host down after each test.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import static com.ixnevel.mockexam.Host.TASK;
import static com.ixnevel.mockexam.Host.dialog;
import static com.ixnevel.mockexam.Host.idleUntil;
import static com.ixnevel.mockexam.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.mockexam.Host;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.ExamServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TestPaperV1ActivityTest {
    /**
     * One page: a two-choice select (id 7), a title, an edit (id 9) and an empty row wrapping a
     * paragraph (id 11); %s sets record. org.json accepts the single quotes, and Host reports the
     * tips and audio paths as 2000 ms clips.
     */
    private static final String PAGE = "{'tips':'t','audio':'q','wait':1,'answer':1,'record':%s,'rows':[{'type':'select','id':'7',"
            + "'choices':[{'answer':'A'},{'answer':'B'}]},{'type':'title','text':'T'},{'type':'edit','id':9},{'type':'empty','tag':{'type':'paragraph','id':'11'}}]}";
    /**
     * Static because Robolectric, not the test, creates the Home instance that appends to it.
     */
    private static final List<EventBusManager.MessageEvent> EVENTS = new ArrayList<>();
    private Host host;
    private TestPaperV1Activity activity;

    /**
     * A home screen that records the events it receives instead of handling them.
     */
    public static class Home extends AnswerHomeActivity {
        @Override
        public void onEventHandler(EventBusManager.MessageEvent event) {
            EVENTS.add(event);
        }
    }

    @After
    public void close() {
        host.close();
    }

    /**
     * Builds a paper of identical PAGE copies; auto, record, isH5 and canStop switch the modes
     * under test.
     */
    private void open(boolean server, boolean auto, int pages, boolean record, boolean isH5, boolean canStop) throws Exception {
        host = new Host(server);
        String paper = "{'auto':" + auto + ",'papers':[" + String.join(",", Collections.nCopies(pages, String.format(PAGE, record))) + "]}";
        activity = host.open(paper, isH5, canStop);
        assertTrue(idleUntil(() -> ((RecyclerView) view(R.id.id_mock_exam_test_rv)).getChildCount() > 0));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private View row(int position) {
        return ((RecyclerView) view(R.id.id_mock_exam_test_rv)).getChildAt(position);
    }

    /**
     * Picks choice B in row 0 and types into row 2, the edit row.
     */
    private void answer(String typed) {
        ((ViewGroup) row(0).findViewById(R.id.rg_choices)).getChildAt(1).performClick();
        ((EditText) row(2).findViewById(R.id.et_answer)).setText(typed);
    }

    private boolean dialogShows(String title) {
        return idleUntil(() -> dialog() != null && dialog().isShowing() && text(dialog(), android.R.id.title).equals(title));
    }

    private static void click(int buttonId) {
        dialog().findViewById(buttonId).performClick();
    }

    @Test
    public void opensFirstPageWithPromptBarInAutoAndNextInManual() throws Exception {
        // Auto mode shows the tips prompt and keeps Next hidden; manual mode below is the reverse.
        open(false, true, 2, false, false, false);
        assertEquals("T", ((TextView) row(1).findViewById(R.id.tv_text)).getText().toString());
        assertEquals(2, ((ViewGroup) row(0).findViewById(R.id.rg_choices)).getChildCount());
        assertEquals("请听提示...", text(activity, R.id.tap_title));
        assertEquals(View.VISIBLE, view(R.id.tapLl).getVisibility());
        assertEquals(View.GONE, view(R.id.nextBt).getVisibility());
        host.close();
        open(false, false, 2, false, false, false);
        assertEquals(View.GONE, view(R.id.tapLl).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.nextBt).getVisibility());
    }

    @Test
    public void withoutPaperShowsErrorAndFinishes() throws Exception {
        // An intent without a paper shows a toast and finishes.
        host = new Host(false);
        TestPaperV1Activity empty = host.build(TestPaperV1Activity.class, new Intent(host.home, TestPaperV1Activity.class));
        assertEquals("试卷加载失败，请重新进入", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void answersOfPageSkipRowsWithoutProblemId() throws Exception {
        open(false, false, 1, false, false, false);
        answer("cat");
        // The title row is skipped, so answers are numbered 0..2 over rows 0, 2 and 3; the
        // paragraph inside the empty row is included with an empty result.
        assertEquals("{answers[0][problem_id]=7, answers[0][result]=B, answers[1][problem_id]=9, answers[1][result]=cat, "
                + "answers[2][problem_id]=11, answers[2][result]=}", activity.getAnswerOfQuestion(0, 3).toString());
    }

    @Test
    public void autoPageRecordsPracticesUploadsAndOpensRecords() throws Exception {
        // Server up, auto mode, one recorded page, redo allowed.
        open(true, true, 1, true, false, true);
        View panel = view(R.id.submitLl);
        assertTrue(idleUntil(() -> panel.getVisibility() == View.VISIBLE));
        assertEquals("录音结束", text(activity, R.id.tap_title));
        File wav = new File(activity.getNativeCachePath(), TASK + "_0.wav");
        // More than 16000 bytes means over half a second of 32000 bytes/s audio was captured.
        assertTrue(wav.length() > 16000);
        // A redo restarts the answer time, and the panel returns after the second recording.
        view(R.id.againtAnswerTv).performClick();
        assertTrue(idleUntil(() -> text(activity, R.id.tap_title).equals("录音时间")));
        assertTrue(idleUntil(() -> panel.getVisibility() == View.VISIBLE));
        view(R.id.submitTv).performClick();
        assertTrue(dialogShows("提交成功，评分需要几分钟时间，"));
        // The eval reply's score reaches the server inside page 0's answers form.
        assertEquals("71", host.server.answers.get(TASK).get("0").get("score"));
        assertEquals(1, (int) host.server.finished.get(TASK));
        click(android.R.id.button2);
        assertEquals(MockExamRecordsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipLabelEndsPromptEarly() throws Exception {
        open(false, true, 1, false, false, true);
        View skip = view(R.id.tap_title_jump_audio);
        assertTrue(idleUntil(() -> skip.getVisibility() == View.VISIBLE));
        long start = SystemClock.uptimeMillis();
        skip.performClick();
        assertTrue(idleUntil(() -> text(activity, R.id.tap_title).equals("请听题")));
        // The tips clip lasts 2000 ms, so a gap under 1000 ms shows the skip ended it.
        assertTrue(SystemClock.uptimeMillis() - start < 1000);
    }

    @Test
    public void manualH5PaperThroughNextSendsAnswersAndConfirmClosesHome() throws Exception {
        // Manual H5 paper of two pages with the server up.
        open(true, false, 2, false, true, false);
        answer("cat");
        view(R.id.nextBt).performClick();
        // On the last page the Next button reads as submit.
        assertTrue(idleUntil(() -> text(activity, R.id.nextBt).equals("提交")));
        view(R.id.nextBt).performClick();
        assertTrue(dialogShows("提交成功，评分需要几分钟时间，"));
        assertEquals("完成试卷", text(activity, R.id.tap_title));
        assertEquals("cat", host.server.answers.get(TASK).get("0").get("answers[1][result]"));
        assertEquals(2, (int) host.server.finished.get(TASK));
        click(android.R.id.button2);
        // For an H5 paper, confirming also finishes the home screen.
        assertTrue(host.home.isFinishing());
    }

    @Test
    public void backKeyWarnsOfQueuedUploads() throws Exception {
        open(false, false, 2, false, false, false);
        // With nothing queued, the dialog shows the deadline.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(dialogShows("退出作答吗？"));
        assertEquals("请在18:00前完成试卷", text(dialog(), android.R.id.message));
        click(android.R.id.button2);
        answer("cat");
        view(R.id.nextBt).performClick();
        // Next queued page 0's form, and without a server it stays queued, so the warning text
        // changes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(dialogShows("有未上传成功答案，退出将丢失作答记录？"));
        click(android.R.id.button1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerRetriesThenSavesAndGoesHome() throws Exception {
        // No server, so every upload try fails.
        open(false, false, 1, false, false, false);
        // Starts a Home that records events.
        host.build(Home.class, null);
        view(R.id.nextBt).performClick();
        assertTrue(dialogShows("网络异常，提交失败"));
        // The dialog for the second failure, from showSubmitMultipleFailed(2, 3), shows before the
        // final one.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> text(d, android.R.id.message).startsWith("提交失败…2/3次")));
        // The unsent form was saved as task-1.json.
        assertTrue(new File(activity.getNativeCachePath(), TASK + ".json").exists());
        EVENTS.clear();
        click(android.R.id.button1);
        assertTrue(idleUntil(() -> !EVENTS.isEmpty()));
        // The event sent on confirm carries the task id.
        assertEquals(TASK, EVENTS.get(0).data);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishFailureRetriesUntilServerAnswers() throws Exception {
        host = new Host(false);
        // One page with only a title, so nothing is queued and Next goes straight to the finish
        // post, which fails without a server.
        activity = host.open("{'papers':[{'rows':[{'type':'title'}]}]}", false, false);
        assertTrue(idleUntil(() -> view(R.id.nextBt).isShown()));
        view(R.id.nextBt).performClick();
        assertTrue(dialogShows("网络不稳定，请切换网络再试"));
        click(android.R.id.button2);
        assertTrue(dialogShows("网络不稳定，请稍后再试"));
        // Starting the server before the second retry lets that finish post succeed.
        host.server = new ExamServer(8089);
        click(android.R.id.button2);
        assertTrue(dialogShows("提交成功，评分需要几分钟时间，"));
        assertEquals(0, (int) host.server.finished.get(TASK));
    }

    @Test
    public void missingUserIdAsksUntilItExists() throws Exception {
        host = new Host(false);
        // Clears the stored id so the presenter's check fails.
        com.singsound.d.a_2.a().setUserId(null);
        activity = host.open(String.format("{'papers':[%s]}", String.format(PAGE, false)), false, false);
        assertTrue(dialogShows("未获取到用户信息，请登录后继续"));
        Dialog first = dialog();
        click(android.R.id.button2);
        // Confirming while the id is still missing brings up a new dialog.
        assertTrue(idleUntil(() -> dialog() != first && dialog().isShowing()));
        com.singsound.d.a_2.a().setUserId("student-1");
        click(android.R.id.button2);
        // Once the id exists, confirming lets the first page draw.
        assertTrue(idleUntil(() -> row(0) != null));
    }

    @Test
    public void deletedWorkShowsNoticeOnceAndStops() throws Exception {
        open(false, false, 2, false, false, false);
        // The test relies on this server's reply to page 0's answers to bring up the deleted-work
        // notice.
        host.server = new ExamServer(8089, TASK);
        view(R.id.nextBt).performClick();
        assertTrue(dialogShows("该作业已被老师删除"));
        // The notice stops the presenter.
        assertFalse(activity.mTpCorePresenter.isOnAttached());
        // A further event must not show the notice a second time.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000116));
        Host.idle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> text(d, android.R.id.title).equals("该作业已被老师删除")).count());
        click(android.R.id.button1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkChangeHidesUploadBanner() throws Exception {
        open(false, false, 1, false, false, false);
        // Simulates one pending upload.
        activity.updateEvalQueueSize(1, 1, 1);
        assertEquals(View.VISIBLE, view(R.id.id_queue_tv_size).getVisibility());
        assertEquals("答案上传中（当前为4G网络）", text(activity, R.id.id_queue_tv_size));
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Switching to a connected Wi-Fi network and broadcasting the change hides the banner.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
        assertEquals(View.GONE, view(R.id.id_queue_tv_size).getVisibility());
    }
}
