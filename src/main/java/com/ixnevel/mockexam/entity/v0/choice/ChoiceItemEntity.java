/*
 * One option: its label and text are fixed, and its selected flag is changed by its radio button.
 */
package com.ixnevel.mockexam.entity.v0.choice;

public class ChoiceItemEntity {
    public final String answer;
    public final String text;
    public boolean isSelect;

    public ChoiceItemEntity(String answer, String text) {
        this.answer = answer;
        this.text = text;
    }
}
