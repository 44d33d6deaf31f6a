/*
 * Sets up what each activity test needs and tears it down afterwards. Each test creates one Host
 * and closes it. Every activity made by build is tracked so close can destroy it, and the server,
 * when created, is given port 8089. open launches the exam screen the way the home screen would.
 * The static helpers poll the main looper until a condition holds and read text from views and
 * dialogs.
 */
package com.ixnevel.mockexam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.ExamServer;

/** The host: ExamServer, the signed-in user, a microphone hearing a tone, 2 s audio files, the home screen. */
public class Host {
    /**
     * Task id of every opened paper, so tests can find task-1_0.wav and task-1.json.
     */
    public static final String TASK = "task-1";
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    public final AnswerHomeActivity home;
    public ExamServer server;

    /**
     * withServer false leaves server null until a test assigns one.
     */
    public Host(boolean withServer) throws IOException {
        if (withServer) {
            server = new ExamServer(8089);
        }
        home = build(AnswerHomeActivity.class, null);
        com.singsound.d.a_2.a().setUserId("student-1");
        // Every media source reports a 2000 ms duration and no prepare delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                // Writes 16-bit little-endian samples of a sine with amplitude 8000. Byte index i
                // is sample i/2, so the phase steps π/18 per sample and one cycle spans 36
                // samples, about 444 Hz at 16 kHz.
                for (int i = 0; i + 1 < size; i += 2) {
                    short sample = (short) (8000 * Math.sin(i * Math.PI / 36));
                    data[offset + i] = (byte) sample;
                    data[offset + i + 1] = (byte) (sample >> 8);
                }
                // Sleeps 1 ms per 32 bytes, matching 32000 bytes/s, so reads are paced like a real
                // 16 kHz mono microphone.
                sleep(size / 32);
                return size;
            }
        });
    }

    public TestPaperV1Activity open(String paper, boolean isH5, boolean canStop) {
        // The 18:00 argument is what the back-key dialog later shows as the deadline.
        TestPaperV1Activity.startActivity(home, new PublishEntity(TASK, paper), 0, 3600, "18:00", TASK, isH5,
                "result-1", "期末模拟", "2026-12-17", canStop);
        // Builds the activity from the intent the home screen just started.
        return build(TestPaperV1Activity.class, shadowOf(home).getNextStartedActivity());
    }

    public <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Advances the main looper by 100 ms of virtual time, then sleeps 10 ms of real time so worker
     * threads can progress.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        sleep(10);
    }

    /**
     * Polls for up to 60 s of real time and returns false on timeout instead of failing, so
     * callers wrap it in assertTrue.
     */
    public static boolean idleUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 60_000; !done.getAsBoolean(); idle()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public void close() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        if (server != null) {
            server.stop();
        }
    }
}
