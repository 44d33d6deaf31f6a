/*
 * Parses the published paper JSON into pages of view rows and drives them. In auto mode the mFlow
 * thread walks the pages, playing tips and question audio, optionally recording, and blocking on
 * CountDownLatches that view callbacks release; in manual mode pages are only drawn, and
 * submitWithManual advances them. Finished pages become forms in mQueue and each is tried once on
 * mUploader. end() waits for those tries, retries what is left up to three times each, then posts
 * the finish request. stopExam clears mAttached, which each loop checks.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.ITPUIOptionView;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDescEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a paper, on one worker thread (auto) or on Next (manual); each page's answers and recording go
 * on the evaluation queue, uploaded in the background.
 */
public class TPCorePresenter {
    /**
     * Content type for the answers and finish posts, whose bodies come from encode.
     */
    private static final String FORM = "application/x-www-form-urlencoded";
    private final PublishEntity mPublish;
    private final String mResultId;
    private final ITPUIOptionView mView;
    private final boolean mCanStop;
    private final Context mContext;
    private final boolean mAuto;
    /**
     * One JSON object per page; drawPaper, runPaper, enqueue and upload read its rows, tips,
     * audio, times, wait, answer and record keys by page index.
     */
    private final JSONArray mPapers;
    /**
     * Runs startExam's flow, end() and finish retries strictly one after another on one thread.
     */
    private final ExecutorService mFlow = Executors.newSingleThreadExecutor();
    /**
     * A separate single thread for per-page uploads, so network waits do not hold up the page
     * flow; end() also uses it as a barrier.
     */
    private final ExecutorService mUploader = Executors.newSingleThreadExecutor();
    /**
     * Forms waiting for upload, oldest first. They are added by the flow or caller thread and read
     * by both executors, hence the concurrent queue. A form leaves only after a successful upload.
     */
    private final Queue<Map<String, String>> mQueue = new ConcurrentLinkedQueue<>();
    /**
     * Cleared only by stopExam, possibly from another thread, and checked by each loop so the flow
     * ends after its current blocking step.
     */
    private volatile boolean mAttached = true;
    /**
     * Keeps the recorder thread reading; runPaper clears it once drawUIAnswerTime returns, which
     * ends the recording.
     */
    private volatile boolean mRecording;
    /**
     * Index of the drawn page. Auto mode advances it in the startExam loop; manual mode advances
     * it in submitWithManual, nextPaper and prePaper.
     */
    private int mPage;
    /**
     * Index of the drawn page's last row, the upper bound passed to the view when reading or
     * locking answers; for example, four rows give 3.
     */
    private int mLastRow;
    /**
     * The prompt or recording now playing, or null; it is read and written only under this
     * object's monitor, together with mOnPlayDone.
     */
    private MediaPlayer mPlayer;
    private Runnable mOnPlayDone;
    /**
     * Created fresh for each redo-or-submit choice and released by choose, which sets mAgain
     * first.
     */
    private CountDownLatch mChoice;
    private boolean mAgain;

    /**
     * Parses the paper once. A missing auto key means manual mode; invalid JSON or a missing
     * papers array fails the constructor with IllegalArgumentException.
     */
    public TPCorePresenter(int pos, PublishEntity publish, long totalTime, String resultId, String name,
                           String created, ITPUIOptionView view, boolean canStop, Context context) {
        mPage = pos;
        mPublish = publish;
        mResultId = resultId;
        mView = view;
        mCanStop = canStop;
        mContext = context;
        try {
            JSONObject paper = new JSONObject(publish.paper);
            mAuto = paper.optBoolean("auto");
            mPapers = paper.getJSONArray("papers");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Shows the preparing state on the caller's thread, then moves to mFlow and waits until a user
     * id exists. After that it either draws one page and hands over to the view (manual) or runs
     * pages from pos to the end and submits (auto).
     */
    public void startExam(int pos) {
        mPage = pos;
        mView.drawUIGettingPrepareInfo();
        mFlow.execute(() -> {
            // Released directly when an id is stored, otherwise by the view after the user
            // confirms.
            CountDownLatchWithTag latch = CountDownLatchWithTag.instance(1);
            ensureUserInfoExist(latch);
            await(latch);
            mView.drawUIGettingPrepareOver();
            if (!mAuto) {
                drawPaper(mPage);
                return;
            }
            // Starts at pos, so a resumed exam skips earlier pages. It stops early once stopExam
            // clears mAttached, and then end() is not called.
            for (; mPage < mPapers.length() && mAttached; mPage++) {
                runPaper(mPapers.optJSONObject(mPage));
            }
            if (mAttached) {
                end();
            }
        });
    }

    /** Missing user id: the view asks, and its confirm checks again. */
    public void ensureUserInfoExist(CountDownLatchWithTag latch) {
        // Reads the id that a_2 keeps in preferences; both null and empty count as missing.
        if (TextUtils.isEmpty(com.singsound.d.a_2.a().getUserId())) {
            mView.drawUINoUserInfo(latch, "未获取到用户信息，请登录后继续");
        } else {
            latch.countDown();
        }
    }

    /**
     * Builds one entity per row in file order, records the last row index and tells the view
     * whether this is the final page; with two pages, page 1 is final. The list is returned so
     * runPaper can find video rows by position.
     */
    private ArrayList<Object> drawPaper(int page) {
        JSONArray rows = mPapers.optJSONObject(page).optJSONArray("rows");
        ArrayList<Object> entities = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            entities.add(row(rows.optJSONObject(i)));
        }
        mLastRow = entities.size() - 1;
        mView.drawOnePaperOnView(entities, page == mPapers.length() - 1);
        return entities;
    }

    /**
     * Picks the entity by the row's type, and absent text or id become empty strings. Edit rows
     * read id as a number, other rows as a string. Any other type wraps the row built from its tag
     * object, so {'type':'empty','tag':{'type':'paragraph','id':'11'}} gives an empty entity
     * around a paragraph with id 11.
     */
    private Object row(JSONObject row) {
        String text = row.optString("text");
        String id = row.optString("id");
        switch (row.optString("type")) {
            case "title":
                return new SSTypeTitleEntity(text);
            case "dry":
                return new SSTypeDryTipsEntity(text);
            case "desc":
                return new SSTypeModuleDescEntity(text);
            case "original":
                return new SSTypeOriginalEntity(text, row.optString("video"));
            case "select":
                JSONArray choices = row.optJSONArray("choices");
                List<ChoiceItemEntity> items = new ArrayList<>();
                for (int i = 0; i < choices.length(); i++) {
                    // Each choice contributes its answer key and display text, in array order.
                    items.add(new ChoiceItemEntity(choices.optJSONObject(i).optString("answer"), choices.optJSONObject(i).optString("text")));
                }
                return new SSTypeQuestionSelectEntity(text, new ChoiceEntity(id, items));
            case "edit":
                return new SSTypeQuestionEditEntity(row.optInt("id"), text);
            case "paragraph":
                return new SSTypeQuestionParagraphEntity(id, text);
            default:
                return new SSTypeEmptyEntity(row(row.optJSONObject("tag")));
        }
    }

    /**
     * Plays one page on mFlow: draw, tips audio, start the video rows, question audio repeated
     * `times` times, wait, then answering, and finally lock and queue the page. Each audio step
     * blocks until the clip ends or is skipped.
     */
    private void runPaper(JSONObject paper) {
        ArrayList<Object> rows = drawPaper(mPage);
        mView.drawUIListenTips();
        playAudio(paper.optString("tips"), "跳过提示");
        for (int i = 0; i < rows.size(); i++) {
            // An entity's list index equals its row position, which is how the view locates the
            // video to start.
            if (rows.get(i) instanceof SSTypeOriginalEntity) {
                mView.playVideo(i);
            }
        }
        // times defaults to 1. The first pass shows the listen prompt and later passes show the
        // repeat count, so times 3 shows the prompt, then 1, then 2.
        for (int time = 0; time < paper.optInt("times", 1); time++) {
            if (time == 0) {
                mView.drawUIListenQuestion();
            } else {
                mView.drawMoreThanZeroPlay(time);
            }
            playAudio(paper.optString("audio"), "跳过听题");
        }
        mView.drawUIWaitTime(paper.optDouble("wait", 0), mCanStop);
        mView.drawUICurrentReading(0, mLastRow);
        mView.makeUnScrollable();
        boolean record = paper.optBoolean("record");
        // One pass per attempt. With recording, the recorder starts before the answer timer so the
        // whole answer time is captured, and each redo overwrites the same WAV file. Without
        // recording, or when redo is not allowed, one pass is all.
        while (mAttached) {
            Thread recorder = record ? startRecord(wavFile(mPage)) : null;
            mView.drawUIAnswerTime(record, paper.optDouble("answer", 0));
            // Recording lasts exactly as long as drawUIAnswerTime takes to return.
            mRecording = false;
            mView.makeCanScrollable();
            if (!record) {
                break;
            }
            // Waits until the WAV is fully written, before the view offers playback or the page is
            // uploaded.
            join(recorder);
            mView.drawRecordComplete();
            if (!mCanStop) {
                break;
            }
            // Blocks until the view calls againtAnswer or submitWithEval.
            mChoice = new CountDownLatch(1);
            mView.showSubmitUI();
            await(mChoice);
            if (!mAgain) {
                break;
            }
        }
        // Skipped after stopExam, so a stopped exam queues nothing more.
        if (mAttached) {
            mView.disableEdit(0, mLastRow);
            enqueue(mPage);
        }
    }

    /**
     * Returns at once when stopped or when the clip cannot start, so a missing file is logged and
     * the flow moves on. Otherwise the skip label appears only when canStop is set, and the thread
     * waits for completion or stopCurrentAudio.
     */
    private void playAudio(String path, String jumpText) {
        if (!mAttached) {
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        try {
            play(path, done::countDown);
        } catch (Exception e) {
            LogUtils.debug("cannot play " + path + ": " + e);
            return;
        }
        if (mCanStop) {
            mView.showUICanJumpAudio(jumpText);
        }
        await(done);
        mView.hideUICanJumpAudio();
    }

    /**
     * Synchronized with stopCurrentAudio so mPlayer and its done callback are published together.
     * The completion listener goes through stopCurrentAudio, so a natural end and a skip take the
     * same path. The fields are set only after start, so a failing prepare leaves the previous
     * state untouched.
     */
    private synchronized void play(String path, Runnable done) throws IOException {
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.setOnCompletionListener(mp -> stopCurrentAudio());
        player.prepare();
        player.start();
        mPlayer = player;
        mOnPlayDone = done;
    }

    /** Stops the prompt or recording that plays, as if it had ended. */
    public synchronized void stopCurrentAudio() {
        // The null check turns later calls into no-ops, so each play's done runs at most once even
        // if completion and a skip race.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mOnPlayDone.run();
        }
    }

    public synchronized boolean isPlaying() {
        return mPlayer != null;
    }

    /** Plays the user's recording of this page; done runs when it ends or is stopped. */
    public void playCustomRecord(Runnable done) {
        // A failure is only logged, and done is not run.
        try {
            play(wavFile(mPage).getPath(), done);
        } catch (Exception e) {
            LogUtils.debug("cannot play the recording: " + e);
        }
    }

    public void againtAnswer() {
        choose(true);
    }

    public void submitWithEval() {
        choose(false);
    }

    /**
     * Stops any recording playback first, then sets mAgain before releasing the latch. The latch's
     * countDown happens-before the flow thread's await returns, so runPaper sees the new value.
     */
    private void choose(boolean again) {
        stopCurrentAudio();
        mView.hideSubmitUI();
        mAgain = again;
        mChoice.countDown();
    }

    /**
     * One file per task and page: task-1 page 0 gives task-1_0.wav in the view's cache path.
     * Recording, playback and upload all derive the path from here.
     */
    private File wavFile(int page) {
        return new File(mView.getNativeCachePath(), getTaskId() + "_" + page + ".wav");
    }

    /** Records 16 kHz mono PCM until mRecording is cleared, then writes it as a WAV. */
    private Thread startRecord(File wav) {
        // Set before the thread starts, so its read loop cannot see a stale false.
        mRecording = true;
        Thread recorder = new Thread(() -> {
            // The buffer is the platform minimum for 16 kHz mono 16-bit input; each read fills at
            // most that many bytes.
            int size = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            byte[] buffer = new byte[size];
            audioRecord.startRecording();
            // Stops when mRecording is cleared or read returns a negative error code; a zero-byte
            // read writes nothing and the loop continues.
            for (int n; mRecording && (n = audioRecord.read(buffer, 0, size)) >= 0; ) {
                pcm.write(buffer, 0, n);
            }
            audioRecord.stop();
            audioRecord.release();
            // Standard 44-byte PCM WAV header, little-endian: format 1, 1 channel, 16000
            // samples/s, 32000 bytes/s (16000 × 2 bytes), block align 2, 16 bits. The RIFF size is
            // 36 plus the data size, so one second (32000 bytes) gives 32036 and a 32044-byte
            // file.
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + pcm.size()).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.size());
            // A write failure is only logged; the thread still ends normally, so join returns
            // either way.
            try (OutputStream out = new FileOutputStream(wav)) {
                out.write(header.array());
                pcm.writeTo(out);
            } catch (IOException e) {
                LogUtils.debug("cannot write " + wav + ": " + e);
            }
        });
        recorder.start();
        return recorder;
    }

    /**
     * Restores the interrupt flag that shutdownNow sets, so the caller returns early and later
     * blocking calls see the interrupt.
     */
    private static void join(Thread thread) {
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Like join, an interrupt ends the wait early without throwing and leaves the flag set.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Manual mode: queues the drawn page's answers before moving on, because enqueue reads the
     * rows on screen. With two pages, the call on page 1 moves mPage to 2 and runs end() on mFlow
     * instead of drawing.
     */
    public void submitWithManual() {
        enqueue(mPage);
        if (++mPage < mPapers.length()) {
            drawPaper(mPage);
        } else {
            mFlow.execute(this::end);
        }
    }

    /**
     * Sorted keys keep the encoded body order stable; each upload and the finish carry the task
     * and result ids.
     */
    private Map<String, String> taskForm() {
        Map<String, String> form = new TreeMap<>();
        form.put("task_id", getTaskId());
        form.put("result_id", mResultId);
        return form;
    }

    /** A page with neither answers nor a recording has nothing to send. */
    private void enqueue(int page) {
        // Reads rows 0..mLastRow of the page on screen, which must still be the page being queued.
        Map<String, String> answers = mView.getAnswerOfQuestion(0, mLastRow);
        if (answers.isEmpty() && !mPapers.optJSONObject(page).optBoolean("record")) {
            return;
        }
        Map<String, String> form = taskForm();
        form.putAll(answers);
        form.put("page", String.valueOf(page));
        // Added before the upload is scheduled, so hasEvalTask counts the form at once.
        mQueue.add(form);
        // page + 1 makes the shown page number 1-based.
        mView.updateEvalQueueSize(mQueue.size(), page + 1, mPapers.length());
        // Each scheduled task tries whatever form is at the head, not necessarily this one; a
        // failed try leaves the form queued for end().
        mUploader.execute(() -> {
            Map<String, String> head = mQueue.peek();
            if (head != null && upload(head)) {
                uploaded(head);
            }
        });
    }

    private void uploaded(Map<String, String> form) {
        // Removes the same map object that was uploaded, then refreshes the banner with the count
        // that remains.
        mQueue.remove(form);
        mView.updateEvalQueueSize(mQueue.size(), Integer.parseInt(form.get("page")) + 1, mPapers.length());
    }

    /** Scores the page's recording, then sends its answers; false when the server cannot be reached. */
    private boolean upload(Map<String, String> form) {
        // The score is written into the form before the answers post, so that request carries it;
        // a repeated upload posts the recording again and overwrites the score.
        int page = Integer.parseInt(form.get("page"));
        try {
            if (mPapers.optJSONObject(page).optBoolean("record")) {
                File wav = wavFile(page);
                byte[] data = new byte[(int) wav.length()];
                try (DataInputStream in = new DataInputStream(new FileInputStream(wav))) {
                    in.readFully(data);
                }
                form.put("score", post("eval", "audio/wav", data).optString("score"));
            }
            // A reply code of 2 shows the deleted-work notice and stops the exam. Every other code
            // counts as success, so only I/O and JSON errors return false.
            if (post("answers", FORM, encode(form)).optInt("code") == 2) {
                mView.showWorkDeleteDialog();
                stopExam();
            }
            return true;
        } catch (IOException | JSONException e) {
            LogUtils.debug("upload of page " + page + " failed: " + e);
            return false;
        }
    }

    private JSONObject post(String path, String type, byte[] body) throws IOException, JSONException {
        // The base URL comes from the string resource, plus a path such as eval, answers or
        // finish.
        URL url = new URL(mContext.getString(R.string.ssound_server_url) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        // The \A delimiter reads the whole body as one token. An error status makes getInputStream
        // throw IOException, which callers treat as a failed try.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /**
     * URL-encodes keys and values in map order and sends a null value as empty. For example,
     * {answers[0][result]=B, page=0} becomes answers%5B0%5D%5Bresult%5D=B&page=0.
     */
    private static byte[] encode(Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(Objects.toString(field.getValue(), ""), "UTF-8"));
        }
        return body.toString().getBytes("UTF-8");
    }

    /** Submits the queued pages, up to 3 tries each, else saves them under the cache folder; then finishes. */
    private void end() {
        if (mAuto) {
            mView.drawUIAudioEvaluating();
        }
        try {
            // An empty task on mUploader runs only after every upload scheduled before it, so the
            // drain below starts once those tries are over. An interrupt or rejection after
            // stopExam returns without finishing.
            mUploader.submit(() -> { }).get();
        } catch (Exception e) {
            return;
        }
        Map<String, String> form = mQueue.peek();
        if (form != null) {
            mView.drawUIEvalQueueSubmitting(Integer.parseInt(form.get("page")) + 1, mPapers.length());
        }
        // Each head is retried until it uploads. Failures 1 and 2 show 1/3 and 2/3. The third
        // failure writes every form still queued, the current one included, to <taskId>.json in
        // the cache path, then stops without posting finish.
        for (; mAttached && form != null; form = mQueue.peek()) {
            for (int tried = 1; !upload(form); tried++) {
                if (tried == 3) {
                    try (FileWriter out = new FileWriter(new File(mView.getNativeCachePath(), getTaskId() + ".json"))) {
                        out.write(new JSONArray(mQueue).toString());
                    } catch (IOException e) {
                        LogUtils.debug("cannot save the pages: " + e);
                    }
                    mView.drawUINetException();
                    return;
                }
                mView.showSubmitMultipleFailed(tried, 3);
            }
            uploaded(form);
        }
        // Only an exam that is still attached and has drained its queue sends the finish.
        if (mAttached) {
            finishPaper();
        }
    }

    /**
     * Reply code 0 is the only success. Any other code, or an I/O or JSON error, shows the failure
     * state, from which reStartExam resends.
     */
    private void finishPaper() {
        mView.drawUIPaperSubmitting();
        try {
            if (post("finish", FORM, encode(taskForm())).optInt("code") == 0) {
                mView.drawUIPaperSubmitCompleted();
                if (mAuto) {
                    mView.drawUIAudioEvaluateComplete();
                } else {
                    mView.drawUICompletePaper();
                }
                return;
            }
        } catch (IOException | JSONException e) {
            LogUtils.debug("finish failed: " + e);
        }
        mView.drawUIPaperSubmitFailed(null, "试卷提交失败", false);
    }

    /** Sends the finish again, after a failed one. */
    public void reStartExam() {
        // Runs on mFlow like end(), so it cannot overlap the exam flow.
        mFlow.execute(this::finishPaper);
    }

    public void stopExam() {
        // Sets the flags first so the loops exit. Releasing the player then runs its pending done
        // callback, waking a thread in playAudio, and shutdownNow interrupts any other wait,
        // including the redo-or-submit latch.
        mAttached = false;
        mRecording = false;
        stopCurrentAudio();
        mFlow.shutdownNow();
        mUploader.shutdownNow();
    }

    public void deAttach() {
        stopExam();
    }

    public boolean isOnAttached() {
        return mAttached;
    }

    public boolean isAuto() {
        return mAuto;
    }

    public boolean isCanStop() {
        return mCanStop;
    }

    /**
     * True while any queued page has not yet uploaded.
     */
    public boolean hasEvalTask() {
        return !mQueue.isEmpty();
    }

    public String getTaskId() {
        return mPublish.taskId;
    }

    public int getPaperSize() {
        return mPapers.length();
    }

    /**
     * Redraws a neighbouring page without queuing the answers of the page left.
     */
    public void nextPaper() {
        drawPaper(++mPage);
    }

    public void prePaper() {
        drawPaper(--mPage);
    }
}
