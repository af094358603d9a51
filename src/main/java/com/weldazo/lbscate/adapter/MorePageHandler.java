/*
 * Handler tied to a MorePageAdapter that refreshes the adapter's rows on any message, whatever its
 * what value.
 */
package com.weldazo.lbscate.adapter;

import android.os.Handler;

final class MorePageHandler extends Handler {

    private MorePageAdapter adapter;

    MorePageHandler(MorePageAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
        adapter.notifyDataSetChanged();
    }
}
