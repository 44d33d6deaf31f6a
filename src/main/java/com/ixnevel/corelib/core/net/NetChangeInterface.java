package com.ixnevel.corelib.core.net;

public interface NetChangeInterface {
    /**
     * @param netType XSNetUtils.getNetState(): 0 Wi-Fi, 1 mobile, 2 none
     */
    void onNetChangeListener(int netType);
}
