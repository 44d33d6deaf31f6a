/*
 * Inflates the single-text row layout and binds nothing. Rows are pooled per view type, so no
 * other delegate's text appears in one.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.example.ui.adapterv1.a_2.a_3;
import com.example.ui.adapterv1.c_2;
import com.ixnevel.mockexam.R;

/** Draws a placeholder as a blank row. */
public class SSTypeEmpty extends c_2<SSTypeEmptyEntity> {

    @Override
    public int getLayoutId() {
        return R.layout.ssound_item_tp_text;
    }

    @Override
    public void bind(a_3 holder, SSTypeEmptyEntity entity, int position) {
    }
}
