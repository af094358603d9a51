/*
 * Handler created by StoreCursorAdapter that refreshes that adapter's rows on any message it
 * receives, ignoring the what value.
 */
package com.weldazo.lbscate.adapter;

import android.os.Handler;

final class StoreAdapterHandler extends Handler {

    private StoreCursorAdapter adapter;

    StoreAdapterHandler(StoreCursorAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
        adapter.notifyDataSetChanged();
    }
}
