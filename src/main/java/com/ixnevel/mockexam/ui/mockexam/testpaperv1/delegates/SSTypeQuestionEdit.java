/*
 * Binds typed-answer questions. Each bind shows the question text, points the answer box at the
 * current entity through the view tag, and restores that entity's answer and enabled state.
 * Listeners go on a box once, at its first bind while the tag is null, so a recycled box doesn't
 * gather extra watchers.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.adapterv1.a_2.a_3;
import com.example.ui.adapterv1.c_2;
import com.example.ui.widget.keyboard.b_2;
import com.ixnevel.mockexam.R;

/** The answer box writes into the entity that its tag holds. */
public class SSTypeQuestionEdit extends c_2<SSTypeQuestionEditEntity> {
    private final b_2 mKeyboard;

    public SSTypeQuestionEdit(b_2 keyboard) {
        mKeyboard = keyboard;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssound_item_tp_edit;
    }

    @Override
    public void bind(a_3 holder, SSTypeQuestionEditEntity entity, int position) {
        ((TextView) holder.c(R.id.tv_text)).setText(entity.text);
        EditText editText = (EditText) holder.c(R.id.et_answer);
        if (editText.getTag() == null) {
            mKeyboard.a(editText);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ((SSTypeQuestionEditEntity) editText.getTag()).answer = s.toString();
                }
            });
        }
        // The tag must be set before setText. setText fires the watcher, which would otherwise
        // write this entity's answer into the previous item's entity.
        editText.setTag(entity);
        editText.setText(entity.answer);
        editText.setEnabled(entity.enable);
    }
}
