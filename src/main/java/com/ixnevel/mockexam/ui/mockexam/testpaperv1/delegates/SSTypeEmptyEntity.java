package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/** A placeholder row; its tag is the question it stands for. */
public class SSTypeEmptyEntity {
    public final Object tag;

    public SSTypeEmptyEntity(Object tag) {
        this.tag = tag;
    }
}
