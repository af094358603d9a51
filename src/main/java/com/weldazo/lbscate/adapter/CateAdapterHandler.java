/*
 * Handler created by CateAdapter that refreshes that adapter's rows when it receives a message
 * with what 1.
 */
package com.weldazo.lbscate.adapter;

import android.os.Handler;

final class CateAdapterHandler extends Handler {

    private CateAdapter adapter;

    CateAdapterHandler(CateAdapter adapter) {
        // Binds to the looper of the thread that constructs it.
        super();
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 1:
                adapter.notifyDataSetChanged();
                break;
            
            default:
                break;
        }
    }
}
