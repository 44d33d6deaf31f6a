package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/** The original text, with its video. */
public class SSTypeOriginalEntity {
    public final String text;
    public final String video;

    public SSTypeOriginalEntity(String text, String video) {
        this.text = text;
        this.video = video;
    }
}
