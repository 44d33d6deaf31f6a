/*
 * The id and text are fixed. answer starts null and is rewritten by the row's watcher, and enable
 * starts true.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/** A question answered by typing. */
public class SSTypeQuestionEditEntity {
    public final int id;
    public final String text;
    public String answer;
    public boolean enable = true;

    public SSTypeQuestionEditEntity(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
