/*
 * Binds an SSTypeTitleEntity's text into tv_text of the single-text row layout, under its own view
 * type in a_2.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.widget.TextView;

import com.example.ui.adapterv1.a_2.a_3;
import com.example.ui.adapterv1.c_2;
import com.ixnevel.mockexam.R;

public class SSTypeTitle extends c_2<SSTypeTitleEntity> {

    @Override
    public int getLayoutId() {
        return R.layout.ssound_item_tp_text;
    }

    @Override
    public void bind(a_3 holder, SSTypeTitleEntity entity, int position) {
        ((TextView) holder.c(R.id.tv_text)).setText(entity.text);
    }
}
