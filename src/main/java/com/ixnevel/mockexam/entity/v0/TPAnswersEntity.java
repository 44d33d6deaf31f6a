/*
 * Pairs a problemId string with a result string, both public and mutable.
 */
package com.ixnevel.mockexam.entity.v0;

public class TPAnswersEntity {
    public String problemId;
    public String result;
}
