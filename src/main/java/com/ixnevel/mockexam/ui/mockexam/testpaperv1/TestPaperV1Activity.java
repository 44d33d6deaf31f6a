/*
 * Runs the exam-taking screen: onCreate reads the paper and timing extras, builds the RecyclerView
 * with one delegate per row entity type, and hands control to TPCorePresenter, which then drives
 * the screen through the ITPUIOptionView callbacks below. These callbacks may arrive off the main
 * thread (drawUIPaperSubmitFailed checks the Looper), so UI changes are posted with runOnUiThread
 * or UIThreadUtil. drawUIWaitTime and drawUIAnswerTime instead block their calling thread with
 * one-second sleeps to run the countdowns. The countdown state in jumpWait and answerTime is
 * shared between those threads and main-thread click handlers. Answers are read back from the
 * adapter rows by getAnswerOfQuestion, and exit paths go through the dialogs built in
 * createDialog.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.a_2.a_3;
import com.example.ui.adapterv1.c_2;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.d.m;
import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.b.j;
import com.example.ui.widget.b.k;
import com.example.ui.widget.keyboard.b_2;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.net.NetChangeInterface;
import com.ixnevel.corelib.core.net.NetWorkReceiverManager;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.TPAnswersEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTips;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmpty;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDesc;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDescEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginal;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEdit;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraph;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelect;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitle;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;
import com.ixnevel.mockexam.utils.DateUtils;
import com.ixnevel.mockexam.widget.MockVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the presenter's view through ITPUIOptionView and receives network changes through
 * NetChangeInterface; mTpCorePresenter and mTvJumpAudio are package-private so JumpAudioAction can
 * reach them.
 */
public class TestPaperV1Activity extends BaseActivity implements NetChangeInterface, ITPUIOptionView {
    /**
     * Intent extra keys written by startActivity and read back in onCreate; each value must use
     * the same constant on both sides.
     */
    private static final String EXTRA_PUBLISH_ENTITY = "com.example.moldiest.ui.mocker.publish.publish";
    private static final String EXTRA_CURRENT_POS = "com.example.moldiest.ui.mocker.current_pos";
    private static final String EXTRA_TP_TOTAL_TIME = "com.example.moldiest.ui.mocker.tp_total_time";
    private static final String EXTRA_TP_START_TIME = "com.example.moldiest.ui.mocker.tp_start_time";
    private static final String EXTRA_TP_TASK_ID = "com.example.moldiest.ui.mocker.task_id";
    private static final String EXTRA_IS_H5 = "com.example.moldiest.ui.mocker.is_h5";
    private final static String EXTRA_RESULT_ID = "com.example.moldiest.ui.mocker.result_id";
    private final static String EXTRA_NAME = "com.example.moldiest.ui.mocker.exam.name";
    private final static String EXTRA_CREATE = "com.example.moldiest.ui.mocker.created";
    private final static String EXTRA_IS_CAN_STOP = "com.example.moldiest.ui.mocker.is_can_stop";
    private final static String TAG = TestPaperV1Activity.class.getSimpleName();
    TPCorePresenter mTpCorePresenter;
    private Button mNext;
    private SToolBar mSToolBar;
    private RecyclerView mRvContent;
    private j mExitDialog;
    private j mEvalQueueDialog;
    private j mEvalQueueSubmittingDialog;
    private j mNetExceptionDialog ;
    /**
     * Set to false in onCreate, so testPaperBtn never reveals the debug previous/next buttons.
     */
    private boolean mIsDebug;
    /**
     * Debug page cursor for testPaperBtn, kept within 0 to paperSize - 1.
     */
    int index = 0;
    private boolean mIsH5;
    private View mRecordingIconLayout;
    private RecordProgress mRecordProgressView;
    /**
     * Seconds left in the answer countdown; drawUIAnswerTime's thread decrements it while the
     * record button click on the main thread can zero it, hence volatile plus the synchronized
     * blocks around both writes.
     */
    private volatile double answerTime;
    private TextView tvQueueSize;
    private TextView mTapTitle;
    private ImageView mTapPicView;
    private TextView mTapTimeView;
    private LinearLayout mTapLl;
    TextView mTvJumpAudio;
    private j workDeleteDialog;
    private int mCurrentQuestionPosition = 0;
    private TPMockAdapter mAdapter;
    private int netType;
    /**
     * True until the user first picks retry in drawUIPaperSubmitFailed; it selects which of the
     * two network messages that dialog shows.
     */
    private boolean isFirst = true;
    /**
     * Duration in milliseconds of the slide-in and slide-out animations of the queue banner.
     */
    private int timeAnim = 500;
    private int totalQueue = 0;
    private NetWorkReceiverManager mNetWorkReceiverManager;
    private LinearLayout mSubmitLl;
    private TextView mAgaintAnswerTv;
    private TextView myVoice;
    private TextView mSubmitTv;
    private String mTPResultEndTime;
    private TextView mTvSkipAudio;
    private WrapperLinerLayoutManager linearLayoutManager;

    /**
     * Packs every argument into the intent under the EXTRA_ keys; publishEntity goes in as a
     * Parcelable because onCreate reads it back with getParcelableExtra.
     */
    public static void startActivity(Activity context, PublishEntity publishEntity, int currentPos,
                                     long totalTime, String startTime, String taskId, boolean isH5, String resultId,
                                     String name, String created, boolean isCanStop) {
        Intent testPaper = new Intent(context, TestPaperV1Activity.class);
        testPaper.putExtra(EXTRA_PUBLISH_ENTITY, publishEntity);
        testPaper.putExtra(EXTRA_CURRENT_POS, currentPos);
        testPaper.putExtra(EXTRA_TP_TOTAL_TIME, totalTime);
        testPaper.putExtra(EXTRA_TP_START_TIME, startTime);
        testPaper.putExtra(EXTRA_TP_TASK_ID, taskId);
        testPaper.putExtra(EXTRA_IS_H5, isH5);
        testPaper.putExtra(EXTRA_RESULT_ID, resultId);
        testPaper.putExtra(EXTRA_NAME, name);
        testPaper.putExtra(EXTRA_CREATE, created);
        testPaper.putExtra(EXTRA_IS_CAN_STOP, isCanStop);
        context.startActivity(testPaper);
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the timed countdowns run without user input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ssound_activity_test_pager_v1);
        mIsDebug = false;
        PublishEntity publishEntity = getIntent().getParcelableExtra(EXTRA_PUBLISH_ENTITY);
        // Finishing early skips presenter and receiver setup, which is why onDestroy null-checks
        // mTpCorePresenter and mNetWorkReceiverManager.
        if (publishEntity == null) {
            ToastUtils.showCenterToast(R.string.ssound_txt_mock_exam_error_restart);
            finish();
            return;
        }
        // Missing extras fall back to 0, false or null; the start position is kept in a field
        // because testPaperBtn seeds its debug index from it.
        mCurrentQuestionPosition = getIntent().getIntExtra(EXTRA_CURRENT_POS, 0);
        long totalTime = getIntent().getLongExtra(EXTRA_TP_TOTAL_TIME, 0);
        mTPResultEndTime = getIntent().getStringExtra(EXTRA_TP_START_TIME);
        mIsH5 = getIntent().getBooleanExtra(EXTRA_IS_H5, false);
        boolean isCanStop = getIntent().getBooleanExtra(EXTRA_IS_CAN_STOP, false);
        String resultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
        String examName = getIntent().getStringExtra(EXTRA_NAME);
        String created = getIntent().getStringExtra(EXTRA_CREATE);
        // Views are bound before the presenter is created and startExam is called, since the draw
        // callbacks it triggers use these views.
        initView();
        mTpCorePresenter = new TPCorePresenter(mCurrentQuestionPosition, publishEntity, totalTime, resultId, examName, created, this, isCanStop, this);
        mTpCorePresenter.startExam(mCurrentQuestionPosition);
        setTapTitleView("请听提示...", R.drawable.ssound_ic_mock_play);
        testPaperBtn();
        initListener();
        // createDialog reads mTpCorePresenter.isAuto(), so it has to run after the presenter is
        // created.
        createDialog();
        // Auto mode shows the tap-title strip and hides the manual next button; manual mode does
        // the reverse.
        mTapLl.setVisibility(mTpCorePresenter.isAuto() ? View.VISIBLE : View.GONE);
        mNext.setVisibility(mTpCorePresenter.isAuto() ? View.GONE : View.VISIBLE);//隐藏掉不用的
        // netType records the current state so onNetChangeListener can tell a real change from a
        // repeat.
        mNetWorkReceiverManager = NetWorkReceiverManager.instance();
        mNetWorkReceiverManager.setNetChangeCallback(this);
        mNetWorkReceiverManager.registerReceiver(this);
        netType = XSNetUtils.getNetState();
    }

    /**
     * Builds both exit confirmations. closeTPActivityDialog picks mEvalQueueDialog while
     * evaluation tasks are pending, and mExitDialog otherwise.
     */
    private void createDialog() {
        // The deadline shown comes from the EXTRA_TP_START_TIME extra; in auto mode an extra
        // clause is appended.
        String message = "请在" + mTPResultEndTime + "前完成试卷" + (mTpCorePresenter.isAuto() ? "，时间到系统会自动收卷" : "");
        // In both dialogs the first button dismisses and finishes the activity, while the continue
        // button only dismisses.
        mEvalQueueDialog = k.a(this).a(false).c(R.string.ssound_txt_mock_exam_mine_decided).a((dialog, which) -> {
            dialog.dismiss();
            finish();
        }).d(R.string.ssound_txt_mock_exam_continue).b((dialog, which) -> dialog.dismiss()).a("有未上传成功答案，退出将丢失作答记录？").a();
        mExitDialog = k.a(this).a(false).c(R.string.ssound_txt_mock_exam_exit).a((dialog, which) -> {
            dialog.dismiss();
            finish();
        }).d(R.string.ssound_txt_mock_exam_continue).b((dialog, which) -> dialog.dismiss()).a("退出作答吗？").b(message).a();
    }

    /**
     * Does nothing when myVoice is not bound.
     */
    final void setMyVoiceText(String text) {
        if (myVoice != null) {
            myVoice.setText(text);
        }
    }

    private void initListener() {
        // Resets the playback label before asking the presenter to re-answer, so it does not stay
        // on the stop text.
        mAgaintAnswerTv.setOnClickListener(v -> {
            setMyVoiceText("我的录音");
            mTpCorePresenter.againtAnswer();
        });
        // Toggles own-recording playback by isPlaying(); the label switches to the stop text right
        // after starting, and the callback handed to playCustomRecord restores it.
        myVoice.setOnClickListener(v -> {
            if (mTpCorePresenter.isPlaying()) {
                mTpCorePresenter.stopCurrentAudio();
                setMyVoiceText("我的录音");
            } else {
                mTpCorePresenter.playCustomRecord(() -> setMyVoiceText("我的录音"));
                myVoice.setText("停止播放");
            }
        });
        mSubmitTv.setOnClickListener(v -> {
            setMyVoiceText("我的录音");
            mTpCorePresenter.submitWithEval();
        });
        mSToolBar.setLeftClickListener(v -> {
            closeTPActivityDialog();
        });
        // Acts only while the recording icon is visible and the presenter allows stopping; when
        // mRecordProgressView.a() returns true, answerTime is zeroed so drawUIAnswerTime's loop
        // ends at its next check, within about one second.
        mRecordProgressView.setOnClickListener(v -> {
            if (mRecordingIconLayout.getVisibility() == View.VISIBLE && mTpCorePresenter.isCanStop()) {
                if (mRecordProgressView.a()) {
                    synchronized (this) {
                        answerTime = 0;
                    }
                }
            }
        });
        // Manual mode advances through submitWithManual; its label is set per page in
        // drawOnePaperOnView.
        mNext.setOnClickListener(view -> {
            mTpCorePresenter.submitWithManual();
        });
        mTvSkipAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTpCorePresenter.stopCurrentAudio();
            }
        });
    }

    /**
     * initRvContent runs last because it needs mRvContent bound.
     */
    private void initView() {
        mNext = (Button) fIb(R.id.nextBt);
        mSToolBar = (SToolBar) fIb(R.id.id_mock_exam_test_tool_bar);
        mSToolBar.setCenterTxt(R.string.ssound_txt_mock_exam_running);
        mRvContent = (RecyclerView) fIb(R.id.id_mock_exam_test_rv);
        mRecordingIconLayout = findViewById(R.id.ic_lv_tp_recording_icon);
        mRecordProgressView = findViewById(R.id.btn_record_play);
        tvQueueSize = (TextView) fIb(R.id.id_queue_tv_size);
        mTvJumpAudio = (TextView) fIb(R.id.tap_title_jump_audio);
        mTapLl = (LinearLayout) fIb(R.id.tapLl);
        mTvSkipAudio = (TextView) fIb(R.id.id_jump_audio_tv);
        mSubmitLl = findViewById(R.id.submitLl);
        mAgaintAnswerTv = findViewById(R.id.againtAnswerTv);
        myVoice = findViewById(R.id.myVoiceTv);
        mSubmitTv = findViewById(R.id.submitTv);
        initRvContent();
    }

    /**
     * The submit row appears only when the presenter's isCanStop() is true; hideSubmit hides it
     * unconditionally.
     */
    private void showSubmit() {
        if (mTpCorePresenter.isCanStop()) {
            mSubmitLl.setVisibility(View.VISIBLE);
        }
    }

    private void hideSubmit() {
        mSubmitLl.setVisibility(View.GONE);
    }

    /**
     * Set true by the skip-preparation click on the main thread and polled once per second by
     * drawUIWaitTime on its own thread.
     */
    private volatile boolean jumpWait;

    /**
     * When isCanStop is false nothing changes, so the text view keeps whatever visibility and
     * click handler it already had.
     */
    public void showJumpWait(final boolean isCanStop) {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                if (isCanStop) {
                    mTvJumpAudio.setVisibility(View.VISIBLE);
                    mTvJumpAudio.setText("跳过准备时间");
                    mTvJumpAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpWait = true;
                        }
                    });
                }
            }
        });
    }

    public void hideJumpTv() {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                mTvJumpAudio.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Uses the same text view as showJumpWait, but its click stops the current audio instead of
     * setting jumpWait; whichever was called last owns the click.
     */
    public void showJump(final String desc) {
        UIThreadUtil.ensureRunOnMainThread(new JumpAudioAction(this, desc));
    }

    /**
     * Slides the banner up by its own height over timeAnim ms and sets it GONE only when the
     * animation ends, so it stays visible while moving.
     */
    private void hideEvalUploadTips(final int timeAnim, final int height) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -height);
        animation.setDuration(timeAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvQueueSize.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvQueueSize.startAnimation(animation);
    }

    /**
     * The text is the uploading string plus a suffix chosen by XSNetUtils.getNetState(): 0, 1 and
     * 2 pick the wifi, 4G and no-network strings, and any other value leaves the text empty.
     */
    private void showEvalUploadTips(final int timeAnim, final int height) {
        String tips = "";
        switch (XSNetUtils.getNetState()) {
            case 0:
                tips = m.a(R.string.ssound_txt_mock_exam_uploading) + m.a(R.string.ssound_txt_mock_exam_wifi);
                break;
            case 1:
                tips = m.a(R.string.ssound_txt_mock_exam_uploading) + m.a(R.string.ssound_txt_mock_exam_4g);
                break;
            case 2:
                tips = m.a(R.string.ssound_txt_mock_exam_uploading) + m.a(R.string.ssound_txt_mock_exam_no_net);
                break;
            default:
                break;
        }
        tvQueueSize.setText(tips);
        tvQueueSize.setVisibility(View.VISIBLE);
        // Slides in from one banner height above its resting position.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
        animation.setDuration(timeAnim);
        tvQueueSize.startAnimation(animation);
    }

    /**
     * 更新评测队列当前长度值
     */
    @Override
    public void updateEvalQueueSize(int queueSize, int current, int max) {
        // The submitting dialog is updated only while it is showing and current does not exceed
        // max; for example 3 of 5 updates it, 6 of 5 is skipped.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (mEvalQueueSubmittingDialog != null && mEvalQueueSubmittingDialog.isShowing()) {
                if (current <= max) {
                    mEvalQueueSubmittingDialog.a(m.a(R.string.ssound_txt_mock_exam_eval_queue_process2, current, max));
                    mEvalQueueSubmittingDialog.b("请不要退出此页，耐心等待上传结果");
                    Log.e(TAG, "当前队列中的数量: " + queueSize + ", 当前页: " + current + ", 总页数: " + max);
                }
            }
            // The banner's layout height sets the slide distance. A queue size of 0 hides it; a
            // nonzero size animates it in only when it is not already visible, so repeated updates
            // do not restart the animation.
            int height = tvQueueSize.getLayoutParams().height;
            if (queueSize == 0) {
                hideEvalUploadTips(timeAnim, height);
            } else {
                if (tvQueueSize.getVisibility() != View.VISIBLE) {
                    showEvalUploadTips(timeAnim, height);
                }
            }
        });
    }

    /**
     * 提交多次失败，重新提交
     *
     * @param current current 提交次数
     * @param max     max 最大次数
     */
    @Override
    public void showSubmitMultipleFailed(int current, int max) {
        // Relies on drawUIEvalQueueSubmitting having created mEvalQueueSubmittingDialog; with
        // current 2 and max 3 the text shows 2/3, followed by a network line chosen by
        // isWifiState().
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean wifiState = XSNetUtils.isWifiState();
            String desc = String.format("提交失败…%1$d/%2$d次，正在尝试重新提交\n" + (wifiState ? m.a(R.string.ssound_txt_mock_exam_wifi) :
                    m.a(R.string.ssound_txt_mock_exam_4g)), current, max, wifiState ? "WI-FI" : "4G");
            mEvalQueueSubmittingDialog.b(desc);
        });
    }

    /**
     * 显示提交数据到服务端等待的UI
     *
     * @param current 当前队列数据数
     * @param max     最大值
     */
    @Override
    public void drawUIEvalQueueSubmitting(int current, int max) {
        // Each call builds a new dialog and stores it in the field that updateEvalQueueSize,
        // showSubmitMultipleFailed and dismissEvalQueueSubmitDialog use.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            String message = m.a(R.string.ssound_txt_mock_exam_eval_queue_process2, current, max);
            mEvalQueueSubmittingDialog = k.i(this).b(true).a(false).a(message).b("请不要退出此页，耐心等待上传结果").a();
            mEvalQueueSubmittingDialog.show();
        });
    }

    @Override
    public void hideUICanJumpAudio() {
        hideJumpTv();
    }

    @Override
    public void showUICanJumpAudio(String text) {
        showJump(text);
    }

    /**
     * These two toggle nested scrolling directly, without posting to the main thread as the
     * surrounding callbacks do.
     */
    @Override
    public void makeCanScrollable() {
        mRvContent.setNestedScrollingEnabled(true);
    }

    @Override
    public void makeUnScrollable() {
        mRvContent.setNestedScrollingEnabled(false);
    }

    @Override
    public void showSubmitUI() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            showSubmit();
        });
    }

    @Override
    public void hideSubmitUI() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            hideSubmit();
        });
    }

    @Override
    public void showWorkDeleteDialog() {
        // The dialog is created once; the field is never reset, so later calls show nothing new.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (workDeleteDialog == null) {
                workDeleteDialog = XSDialogUtils.showWorkDeleteDialog(this);
            }
        });
    }

    @Override
    public void playVideo(int position) {
        // After 200 ms the holder for the position is looked up; if it is not an a_3 holder,
        // including null when the row is not bound, nothing plays.
        UIThreadUtil.ensureRunOnMainThreadDelay(() -> {
            RecyclerView.ViewHolder holder = mRvContent.findViewHolderForAdapterPosition(position);
            if (holder instanceof a_3) {
                MockVideoView mockVideoView = (MockVideoView) ((a_3) holder).c(R.id.video_view);
                mockVideoView.startVideo();
            }
        }, 200);

    }

    private void setTapTitleView(String title, int resource) {
        setTapTitleView(title, "", resource);
    }


    /**
     * Views are looked up lazily and null-checked, so this works before initView has run. An empty
     * time makes the time view INVISIBLE rather than GONE, keeping its space so the title does not
     * shift.
     */
    private void setTapTitleView(final String title, final String time, final int resource) {
        runOnUiThread(() -> {
            if (mTapTitle == null) {
                mTapTitle = findViewById(R.id.tap_title);
            }
            if (mTapTitle != null) {
                mTapTitle.setText(title);
            }
            if (mTapPicView == null) {
                mTapPicView = findViewById(R.id.tap_pic);
            }
            if (mTapPicView != null) {
                mTapPicView.setImageResource(resource);
            }
            if (mTapTimeView == null) {
                mTapTimeView = findViewById(R.id.tap_time);
            }
            if (mTapTimeView != null) {
                if (TextUtils.isEmpty(time)) {
                    mTapTimeView.setVisibility(View.INVISIBLE);
                } else {
                    mTapTimeView.setVisibility(View.VISIBLE);
                    mTapTimeView.setText(time);
                }
            }
        });
    }

    private void initRvContent() {
        RelativeLayout rlRoot = findViewById(R.id.rlRoot);
        LinearLayout llKeyPlace = findViewById(R.id.llKeyPlace);
        LinearLayout llParent = findViewById(R.id.llParent);
        // The keyboard helper takes the placeholder and root layouts and is passed only to the
        // edit-question delegate.
        b_2 keyboard = new b_2(getApplicationContext(), llKeyPlace, rlRoot, llParent, false);
        linearLayoutManager = new WrapperLinerLayoutManager(this);
        mRvContent.setLayoutManager(linearLayoutManager);
        mAdapter = new TPMockAdapter();
        mRvContent.setAdapter(mAdapter);
        // 禁用动画
        mRvContent.setItemAnimator(null);
        // Maps each row entity class to the delegate that renders it; SSTypeEmptyEntity rows also
        // carry a tag that getAnswerOfQuestion unwraps.
        HashMap<Class, c_2> map = new HashMap<>();
        map.put(SSTypeTitleEntity.class, new SSTypeTitle());
        map.put(SSTypeDryTipsEntity.class, new SSTypeDryTips());
        map.put(SSTypeQuestionSelectEntity.class, new SSTypeQuestionSelect());
        map.put(SSTypeModuleDescEntity.class, new SSTypeModuleDesc());
        map.put(SSTypeQuestionParagraphEntity.class, new SSTypeQuestionParagraph());
        map.put(SSTypeOriginalEntity.class, new SSTypeOriginal());
        map.put(SSTypeQuestionEditEntity.class, new SSTypeQuestionEdit(keyboard));
        map.put(SSTypeEmptyEntity.class, new SSTypeEmpty());
        mAdapter.addItemDelegate(map);
    }

    /**
     * Debug navigation. With paperSize 5 and index 4, next makes 5, equal to the size, so index
     * falls back to 4 and a toast shows; at 0, previous gives -1 and resets to 0. Otherwise the
     * adapter is cleared before the presenter changes page.
     */
    private void testPaperBtn() {
        if (mIsDebug) {
            fIb(R.id.id_tp_exam_btn).setVisibility(View.VISIBLE);
            index = mCurrentQuestionPosition;
            ((Button) fIb(R.id.next_click)).setOnClickListener(v -> {
                int paperSize = mTpCorePresenter.getPaperSize();
                if (++index == paperSize) {
                    index = --paperSize;
                    ToastUtils.showCenterToast("别点了");
                } else {
                    mAdapter.clear();
                    mTpCorePresenter.nextPaper();
                }
            });
            ((Button) fIb(R.id.pre_click)).setOnClickListener(v -> {
                if (--index == -1) {
                    index = 0;
                    ToastUtils.showCenterToast("别点了");
                } else {
                    mAdapter.clear();
                    mTpCorePresenter.prePaper();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses leftover dialogs and stops the record view if it is still visible before
        // unregistering the network receiver.
        super.onDestroy();
        if (mTpCorePresenter != null) {
            mTpCorePresenter.deAttach();
        }
        dismissEvalQueueSubmitDialog();
        if (mNetExceptionDialog != null) {
            mNetExceptionDialog.dismiss();
        }
        DialogUtilsV1.closeLoadingDialog();
        if (mRecordProgressView != null && mRecordProgressView.getVisibility() == View.VISIBLE) {
            mRecordProgressView.d();
        }
        if (mNetWorkReceiverManager != null) {
            mNetWorkReceiverManager.unRegisterReceiver(this);
        }
    }

    /**
     * Reached from the toolbar back button and onKeyDown; it needs createDialog to have run.
     */
    private void closeTPActivityDialog() {
        if (mTpCorePresenter.hasEvalTask()) {
            mEvalQueueDialog.show();
        } else {
            mExitDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.w(TAG, "keyCode: " + keyCode);
        boolean ret;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_NOTIFICATION:
                closeTPActivityDialog();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * 画出一整张作答卷
     *
     * @param testerInfos 实体
     */
    @Override
    public void drawOnePaperOnView(ArrayList<Object> testerInfos, boolean isLast) {
        runOnUiThread(() -> {
            mAdapter.clear();
            mAdapter.addAll(testerInfos);
            // The button reads submit on the last page and next otherwise; the submit row stays
            // hidden until showSubmitUI is called.
            mNext.setText(!isLast ? "下一题" : "提交");
            //先不显示提交按钮
            hideSubmit();
        });
    }

    @Override
    public void drawUIListenTips() {
        runOnUiThread(() -> {
            setTapTitleView("请听提示...", R.drawable.ssound_ic_mock_play);
        });
    }

    @Override
    public void drawUIListenQuestion() {
        runOnUiThread(() -> {
            setTapTitleView("请听题", R.drawable.ssound_ic_mock_play);
        });
    }

    @Override
    public void drawUIWaitTime(final double waitTime, boolean canStop) {
        showJumpWait(canStop);
        int i = (int) waitTime;
        jumpWait = false;
        while (i > 0) {
            // A skip click ends the wait at the next check, up to one second later.
            if (jumpWait) {
                break;
            }
            --i;
            Log.e(TAG, "drawUIWaitTime: " + i);
            final int finalI = i;
            runOnUiThread(() -> {
                Log.e(TAG, "run: " + finalI);
                setTapTitleView("准备时间：", DateUtils.TPTime(finalI), R.drawable.ssound_ic_mock_time);
            });
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        // Clears the flag after a skip, then hides the skip text whether or not it was used.
        if (jumpWait) {
            jumpWait = false;
        }
        hideJumpTv();
    }

    @Override
    public void drawUIAnswerTime(boolean canRecord, double time) {
        answerTime = time;
        while (answerTime > 0 && mTpCorePresenter.isOnAttached()) {
            // answerTime equals time only before the first decrement, so the recording UI is
            // started once per call.
            if (canRecord && answerTime == time) {
                runOnUiThread(() -> {
                    mRecordingIconLayout.setVisibility(View.VISIBLE);
                    mRecordProgressView.setContinuedTime((long) (time * 1000));
                    mRecordProgressView.b();
                });
            }
            double secondsLeft;
            // The decrement shares a lock with the record button's reset, so this
            // read-modify-write cannot overwrite a reset.
            synchronized (this) {
                secondsLeft = --answerTime;
            }
            Log.e(TAG, "drawUIWaitTime: " + secondsLeft);
            runOnUiThread(() -> {
                setTapTitleView(canRecord ? "录音时间" : "作答时间：", DateUtils.TPTime(secondsLeft), R.drawable.ssound_ic_mock_time);
            });
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
        // After the loop, the record view is stopped and hidden only for recording questions.
        runOnUiThread(() -> {
            if (canRecord) {
                hideRecordButton();
            }
        });
    }

    private void hideRecordButton() {
        if (mRecordProgressView != null) {
            mRecordProgressView.d();
            mRecordingIconLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void drawMoreThanZeroPlay(int playTime) {
        runOnUiThread(() -> {
            // playTime counts from 0, so a value of 0 shows pass 1.
            setTapTitleView("请听题 第" + (playTime + 1) + "遍", R.drawable.ssound_ic_mock_play);
        });
    }

    @Override
    public void drawRecordComplete() {
        runOnUiThread(() -> {
            setTapTitleView("录音结束", R.drawable.ssound_ic_mock_time);
        });
    }

    @Override
    public void drawUIPaperSubmitting() {
        runOnUiThread(() -> {
            String submitting = "试题提交中...";
            setTapTitleView(submitting, R.drawable.ssound_ic_mock_time);
            // The loading dialog stays open until drawUIPaperSubmitCompleted closes it through
            // closeDialog.
            DialogUtilsV1.showLoadingDialog(TestPaperV1Activity.this, submitting);
        });
    }

    @Override
    public void drawUIPaperSubmitCompleted() {
        runOnUiThread(() -> {
            closeDialog();
            dismissEvalQueueSubmitDialog();
        });
    }

    @Override
    public boolean isNetConnected() {
        return true;
    }

    @Override
    public String getNativeCachePath() {
        return com.singsound.d.b.c_2.l(this);
    }

    @Override
    public void drawUIPaperSubmitFailed(final CountDownLatchWithTag withTag, String msg, boolean isCache) {
        boolean ownLatch = withTag == null;
        final CountDownLatchWithTag tag = ownLatch ? CountDownLatchWithTag.instance(1) : withTag;
        Runnable runnable = () -> {
            k.a(this).a(false).c(R.string.ssound_txt_mock_exam_exit).a((dialog, which) -> {
                dialog.dismiss();
                tag.countDown();
                finish();
            }).d(R.string.ssound_ssound_txt_mock_exam_repeat).b((dialog, which) -> {
                dialog.dismiss(); //先关闭对话框.
                closeDialog();
                tag.countDown();
                // Retry closes the loading dialog, releases the latch, restarts the exam and
                // clears isFirst, so later failures show the second message.
                mTpCorePresenter.reStartExam();
                isFirst = false;
            }).a(isFirst ? "网络不稳定，请切换网络再试" : "网络不稳定，请稍后再试").a().show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            runOnUiThread(runnable);
            if (ownLatch) {
                try {
                    tag.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void drawUIAudioEvaluating() {
        // The loading dialog stays open; drawUIAudioEvaluateComplete only shows the completion
        // dialog, and dismissing the loading dialog is left to closeDialog or onDestroy.
        runOnUiThread(() -> {
            String evaluating = "评测中...";
            setTapTitleView(evaluating, R.drawable.ssound_ic_mock_time);
            DialogUtilsV1.showLoadingDialog(TestPaperV1Activity.this, evaluating);
        });
    }

    @Override
    public void drawUIAudioEvaluateComplete() {
        runOnUiThread(() -> {
            testPaperCompleteDialog();
        });
    }

    /**
     * Removes any network-exception dialog first. Confirm finishes this screen and posts events;
     * the H5 path also removes AnswerHomeActivity, the other opens MockExamRecordsActivity. The
     * second message line depends on mIsH5 and, for H5, on isAuto().
     */
    private void testPaperCompleteDialog() {
        if (mNetExceptionDialog != null) {
            if (mNetExceptionDialog.isShowing()) {
                mNetExceptionDialog.dismiss();
            }
        }

        k.c(this).a(false).d(R.string.ssound_txt_mock_exam_confirm).b((dialog, which) -> {
            dialog.dismiss();
            if (mIsH5) {
                com.singsound.d.a_2.a().A();
                finish();
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000106));
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000100));
                ActivityManager.getInstance().removeTargetActivity(AnswerHomeActivity.class);
            } else {
                MockExamRecordsActivity.startActivity(this, 1);
                finish();
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000106));
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000109));
            }
        }).a("提交成功，评分需要几分钟时间，").b(mIsH5 ? mTpCorePresenter.isAuto() ? "前往“已完成作业”查看结果" : "前往“作业记录”查看结果" : "前往模考记录查看结果")
                .a().show();
    }

    @Override
    public void drawUICompletePaper() {
        // Shows the completion title and the same completion dialog as
        // drawUIAudioEvaluateComplete.
        runOnUiThread(() -> {
            setTapTitleView("完成试卷", R.drawable.ssound_ic_mock_time);
            testPaperCompleteDialog();
        });
    }

    @Override
    public Map<String, String> getAnswerOfQuestion(int position, int lastQuestionPosition) {
        List<TPAnswersEntity> entities = new ArrayList<>();
        List<Object> rows = mAdapter.getAllData();
        for (int i = position; i <= lastQuestionPosition; i++) {
            Object object = rows.get(i);
            if (object instanceof SSTypeEmptyEntity) {
                object = ((SSTypeEmptyEntity) object).tag; //正常占位
            }
            TPAnswersEntity formatAnswerEntity = formatAnswerEntity(object);
            if (formatAnswerEntity != null && !TextUtils.isEmpty(formatAnswerEntity.problemId)) {
                entities.add(formatAnswerEntity);
            }
        }
        Map<String, String> map = new TreeMap<>();
        for (int j = 0, totalQuestion = entities.size(); j < totalQuestion; j++) {
            TPAnswersEntity tpAnswersEntity = entities.get(j);
            String problemId = tpAnswersEntity.problemId;
            if (!TextUtils.isEmpty(problemId)) {
                map.put("answers[" + j + "][result]", tpAnswersEntity.result);
                map.put("answers[" + j + "][problem_id]", problemId);
            }
        }
        return map;
    }

    /**
     * Returns null for row types without an answer. For a choice the first selected item's answer
     * wins, and with none selected result keeps TPAnswersEntity's default; paragraph rows report
     * an empty result.
     */
    private TPAnswersEntity formatAnswerEntity(Object object) {
        TPAnswersEntity entity = new TPAnswersEntity();
        if (object instanceof SSTypeQuestionSelectEntity) {
            SSTypeQuestionSelectEntity selectEntity = (SSTypeQuestionSelectEntity) object;
            ChoiceEntity choiceEntity = selectEntity.mChoiceEntities;
            List<ChoiceItemEntity> choiceEntities = choiceEntity.choiceItems;
            entity.problemId = choiceEntity.id; //题的id
            for (int k = 0, total = choiceEntities.size(); k < total; k++) {
                ChoiceItemEntity choiceItemEntity = choiceEntities.get(k);
                if (choiceItemEntity.isSelect) {
                    //选项的答案
                    entity.result = choiceItemEntity.answer;
                    break;
                }
            }
            return entity;
        } else if (object instanceof SSTypeQuestionEditEntity) {
            SSTypeQuestionEditEntity editEntity = (SSTypeQuestionEditEntity) object;
            entity.problemId = String.valueOf(editEntity.id);
            entity.result = editEntity.answer;
            return entity;
        } else if (object instanceof SSTypeQuestionParagraphEntity) {
            entity.problemId = ((SSTypeQuestionParagraphEntity) object).problemId;
            entity.result = "";
            return entity;
        }
        return null;
    }

    /**
     * 禁用某个索引内可编辑的内容
     *
     * @param firstPosition 第一个索引
     * @param lastPosition  最后一个索引
     */
    @Override
    public void disableEdit(int firstPosition, int lastPosition) {
        // Disables every SSTypeQuestionEditEntity in the inclusive range and refreshes the whole
        // range once, so 4 to 6 notifies 3 items; nothing is notified when no edit row is found.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            List<Object> dataList = mAdapter.getAllData();
            boolean flag = false;
            for (int index = firstPosition; index <= lastPosition; index++) {
                Object object = dataList.get(index);
                if (object instanceof SSTypeQuestionEditEntity) {
                    ((SSTypeQuestionEditEntity) object).enable = false;
                    flag = true;
                }
            }
            if (flag) {
                mAdapter.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1);
            }
        });
    }

    @Override
    public void drawUICurrentReading(int firstPosition, int lastPosition) {
        Log.e(TAG, "drawUICurrentReading() called with: preIndex = [" + firstPosition + "], currentIndex = [" + lastPosition + "]");
    }

    /**
     * 用户信息缺失时弹窗提示，确认后重新校验用户信息
     *
     * @param s 提示内容
     */
    @Override
    public void drawUINoUserInfo(CountDownLatchWithTag withTag, String s) {
        // Confirm hands the caller's latch back to ensureUserInfoExist; this method never counts
        // it down itself.
        runOnUiThread(() -> {
            k.c(this).a(s).d(R.string.ssound_txt_mock_exam_confirm).b((dialog, which) -> {
                dialog.dismiss();
                mTpCorePresenter.ensureUserInfoExist(withTag);
            }).a().show();
        });
    }

    @Override
    public void drawUIGettingPrepareInfo() {
        // Paired with drawUIGettingPrepareOver, which closes this loading dialog through
        // closeDialog.
        runOnUiThread(() -> {
            DialogUtilsV1.showLoadingDialog(TestPaperV1Activity.this, "正在获取准备信息");
        });
    }

    @Override
    public void drawUIGettingPrepareOver() {
        runOnUiThread(() -> {
            closeDialog();
        });
    }

    @Override
    public void drawUINetException() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            dismissEvalQueueSubmitDialog();
            // Both callbacks given to the builder dismiss and then call
            // backToHomeAndRefreshHomeData, so either way of leaving the dialog posts the refresh
            // event and finishes.
            mNetExceptionDialog = k.h(this).b("您的答题记录已保存到本机\n当网络环境改善后将在后台自动提交").
                    a("网络异常，提交失败").a((DialogInterface.OnClickListener) null).b(true).a(false)
                    .a((dialog) -> {
                        dialog.dismiss();
                        backToHomeAndRefreshHomeData();
                    }).a("回到首页", (dialog, position) -> {
                        Log.e(TAG, "回到首页");
                        dialog.dismiss();
                        backToHomeAndRefreshHomeData();
                    }).a();
            mNetExceptionDialog.show();
        });
    }

    private void dismissEvalQueueSubmitDialog() {
        if (mEvalQueueSubmittingDialog != null) {
            if (mEvalQueueSubmittingDialog.isShowing()) {
                mEvalQueueSubmittingDialog.dismiss();
            }
        }
    }

    private void backToHomeAndRefreshHomeData() {
        // The refresh event carries the presenter's task id and is posted before finishing.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000115, mTpCorePresenter.getTaskId()));
        finish();
    }

    public void closeDialog() {
        // The shared loading dialog is closed only when canOptionUI() returns true.
        if (canOptionUI()) {
            DialogUtilsV1.closeLoadingDialog();
        }
    }

    @Override
    public void onNetChangeListener(final int netType) {
        LogUtils.debug("net change, type: " + netType);
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (netType != this.netType) {
                this.netType = netType;
                tvQueueSize.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Event 60000116 closes the loading and submitting dialogs, shows the work-deleted dialog
        // and stops the exam; other events are ignored.
        switch (event.eventType) {
            case 60000116:
                DialogUtilsV1.closeLoadingDialog();
                if (mEvalQueueSubmittingDialog != null && mEvalQueueSubmittingDialog.isShowing()) {
                    mEvalQueueSubmittingDialog.dismiss();
                }
                showWorkDeleteDialog();
                mTpCorePresenter.stopExam();
                break;
            default:
                break;
        }
    }
}
