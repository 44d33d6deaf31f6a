/*
 * A LinearLayoutManager that adds only a constructor taking a Context.
 */
package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class WrapperLinerLayoutManager extends LinearLayoutManager {

    public WrapperLinerLayoutManager(Context context) {
        super(context);
    }
}
