/*
 * Holds the question text and the ChoiceEntity whose items SSTypeQuestionSelect draws and whose
 * isSelect flags record the choice.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;

/** A choice question. */
public class SSTypeQuestionSelectEntity {
    public final String text;
    public final ChoiceEntity mChoiceEntities;

    public SSTypeQuestionSelectEntity(String text, ChoiceEntity choiceEntities) {
        this.text = text;
        this.mChoiceEntities = choiceEntities;
    }
}
