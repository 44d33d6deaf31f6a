/*
 * Declares the callbacks that drive the paper screen. They cover queue and submit progress as
 * current and max pairs, scrolling, the submit controls, drawing for each listening, waiting,
 * answering and submitting stage, and position-range edits. They also ask for network state, a
 * cache path and the answers for a range of positions.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.mockexam.utils.CountDownLatchWithTag;

import java.util.ArrayList;
import java.util.Map;

/**
 * What TPCorePresenter draws on the paper screen.
 */
public interface ITPUIOptionView {

    void updateEvalQueueSize(int queueSize, int current, int max);
    void showSubmitMultipleFailed(int current, int max);
    void drawUIEvalQueueSubmitting(int current, int max);
    void hideUICanJumpAudio();
    void showUICanJumpAudio(String text);
    void makeCanScrollable();
    void makeUnScrollable();
    void showSubmitUI();
    void hideSubmitUI();
    void showWorkDeleteDialog();
    void playVideo(int position);
    void drawOnePaperOnView(ArrayList<Object> testerInfos, boolean isLast);
    void drawUIListenTips();
    void drawUIListenQuestion();
    void drawUIWaitTime(double waitTime, boolean canStop);
    void drawUIAnswerTime(boolean canRecord, double time);
    void drawMoreThanZeroPlay(int playTime);
    void drawRecordComplete();
    void drawUIPaperSubmitting();
    void drawUIPaperSubmitCompleted();
    boolean isNetConnected();
    String getNativeCachePath();
    void drawUIPaperSubmitFailed(CountDownLatchWithTag withTag, String msg, boolean isCache);
    void drawUIAudioEvaluating();
    void drawUIAudioEvaluateComplete();
    void drawUICompletePaper();
    Map<String, String> getAnswerOfQuestion(int position, int lastQuestionPosition);
    void disableEdit(int firstPosition, int lastPosition);
    void drawUICurrentReading(int firstPosition, int lastPosition);
    void drawUINoUserInfo(CountDownLatchWithTag withTag, String s);
    void drawUIGettingPrepareInfo();
    void drawUIGettingPrepareOver();
    void drawUINetException();
}
