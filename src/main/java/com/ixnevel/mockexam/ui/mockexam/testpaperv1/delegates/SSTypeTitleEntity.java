/*
 * Immutable holder of one text for an SSTypeTitle row.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

public class SSTypeTitleEntity {
    public final String text;

    public SSTypeTitleEntity(String text) {
        this.text = text;
    }
}
