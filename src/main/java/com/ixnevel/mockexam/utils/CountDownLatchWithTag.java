/*
 * A CountDownLatch created through instance(count); it adds no state or behaviour of its own.
 */
package com.ixnevel.mockexam.utils;

import java.util.concurrent.CountDownLatch;

public class CountDownLatchWithTag extends CountDownLatch {

    private CountDownLatchWithTag(int count) {
        super(count);
    }

    public static CountDownLatchWithTag instance(int count) {
        return new CountDownLatchWithTag(count);
    }
}
