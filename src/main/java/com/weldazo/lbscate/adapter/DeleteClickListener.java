/*
 * Asks the owning MyStoreActivity to remove the row at the adapter's selectedPosition when the
 * delete image is tapped.
 */
package com.weldazo.lbscate.adapter;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

    private StoreCursorAdapter adapter;

    DeleteClickListener(StoreCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.removeItem(adapter.selectedPosition);
    }
}
