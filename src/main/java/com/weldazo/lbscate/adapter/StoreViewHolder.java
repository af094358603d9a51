/*
 * Caches the name, address and tail image views of one store row.
 */
package com.weldazo.lbscate.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class StoreViewHolder {
    TextView nameView;
    TextView addressView;
    ImageView tailView;
}
