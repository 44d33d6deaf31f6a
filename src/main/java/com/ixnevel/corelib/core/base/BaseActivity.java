/*
 * Base activity: onCreate registers it with ActivityManager and onDestroy removes it before
 * platform teardown, which is how EventBusManager reaches onEventHandler, a no-op unless
 * overridden. canOptionUI is true only while the activity is neither finishing nor destroyed.
 */
package com.ixnevel.corelib.core.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;

public abstract class BaseActivity extends Activity {

    protected abstract View initSkinView();

    protected abstract boolean isStateColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public View fIb(int id) {
        return findViewById(id);
    }

    public boolean canOptionUI() {
        return !isFinishing() && !isDestroyed();
    }

    public void onEventHandler(EventBusManager.MessageEvent event) {
    }
}
