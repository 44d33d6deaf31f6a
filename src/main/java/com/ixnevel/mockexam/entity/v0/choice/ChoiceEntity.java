/*
 * Holds a question id and its options, which SSTypeQuestionSelect draws in list order.
 */
package com.ixnevel.mockexam.entity.v0.choice;

import java.util.List;

public class ChoiceEntity {
    public final String id;
    public final List<ChoiceItemEntity> choiceItems;

    public ChoiceEntity(String id, List<ChoiceItemEntity> choiceItems) {
        this.id = id;
        this.choiceItems = choiceItems;
    }
}
