/*
 * An a_2 subclass that adds no members of its own.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.example.ui.adapterv1.a_2;

public class TPMockAdapter extends a_2 {
}
