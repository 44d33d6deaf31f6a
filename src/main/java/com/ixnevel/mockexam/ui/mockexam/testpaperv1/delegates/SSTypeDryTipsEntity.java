/*
 * Immutable holder of one text for an SSTypeDryTips row.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

public class SSTypeDryTipsEntity {
    public final String text;

    public SSTypeDryTipsEntity(String text) {
        this.text = text;
    }
}
