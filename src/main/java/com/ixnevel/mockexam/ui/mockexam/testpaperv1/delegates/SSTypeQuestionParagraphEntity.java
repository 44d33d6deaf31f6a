/*
 * Pairs a paragraph's text with its problem id, both fixed at construction.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/** A paragraph to read aloud. */
public class SSTypeQuestionParagraphEntity {
    public final String problemId;
    public final String text;

    public SSTypeQuestionParagraphEntity(String problemId, String text) {
        this.problemId = problemId;
        this.text = text;
    }
}
