/*
 * Rebuilds the options on every bind: the group is emptied, then one RadioButton is added per
 * ChoiceItemEntity in list order. Each is labelled answer, a dot, then text; answer "B" and text
 * "red" give "B. red".
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.ui.adapterv1.a_2.a_3;
import com.example.ui.adapterv1.c_2;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;

/** One radio button a choice; checking one selects it alone. */
public class SSTypeQuestionSelect extends c_2<SSTypeQuestionSelectEntity> {

    @Override
    public int getLayoutId() {
        return R.layout.ssound_item_tp_select;
    }

    @Override
    public void bind(a_3 holder, SSTypeQuestionSelectEntity entity, int position) {
        ((TextView) holder.c(R.id.tv_text)).setText(entity.text);
        RadioGroup group = (RadioGroup) holder.c(R.id.rg_choices);
        group.removeAllViews();
        for (ChoiceItemEntity item : entity.mChoiceEntities.choiceItems) {
            RadioButton button = new RadioButton(group.getContext());
            button.setText(item.answer + ". " + item.text);
            // The check state is set before the listener is attached, so restoring a saved choice
            // writes nothing back. Later taps update isSelect.
            button.setChecked(item.isSelect);
            button.setOnCheckedChangeListener((v, isChecked) -> item.isSelect = isChecked);
            group.addView(button);
        }
    }
}
