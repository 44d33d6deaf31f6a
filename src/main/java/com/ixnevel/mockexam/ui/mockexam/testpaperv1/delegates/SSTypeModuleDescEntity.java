/*
 * Immutable holder of one text for an SSTypeModuleDesc row.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

public class SSTypeModuleDescEntity {
    public final String text;

    public SSTypeModuleDescEntity(String text) {
        this.text = text;
    }
}
