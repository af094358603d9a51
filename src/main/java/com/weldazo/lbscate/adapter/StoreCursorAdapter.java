/*
 * Binds rows of a database cursor with name and address columns to more_house_item views for
 * MyStoreActivity. newView inflates a row and caches its views in a StoreViewHolder tag, and
 * bindView fills them from the cursor's current row. The row whose cursor position equals
 * selectedPosition gets a delete control wired to DeleteClickListener. That listener reads
 * activity and selectedPosition back from this adapter.
 */
package com.weldazo.lbscate.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.lbscate.R;
import com.weldazo.lbscate.ui.more.MyStoreActivity;

public class StoreCursorAdapter extends CursorAdapter {

    MyStoreActivity activity;
    private StoreViewHolder holder;
    private LayoutInflater inflater;
    private Handler handler = new StoreAdapterHandler(this);
    private static String TAG = StoreCursorAdapter.class.getSimpleName();
    /**
     * The starting value matches no cursor row, so no row shows the delete control until a caller
     * sets a real position.
     */
    public int selectedPosition = -1000;

    public StoreCursorAdapter(MyStoreActivity activity, Cursor c) {
        // false turns off automatic requery for this cursor.
        super(activity, c, false);
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        holder = (StoreViewHolder) view.getTag();
        // Prefixing an empty string turns a null column value into the text null rather than
        // leaving the view blank.
        holder.nameView.setText(""
                + cursor.getString(cursor.getColumnIndex("name")));
        holder.addressView.setText(""
                + cursor.getString(cursor.getColumnIndex("address")));
        // Only the selected row gets the delete drawable and a click listener. Every other row
        // gets the plain tail image and no listener.
        if (selectedPosition == cursor.getPosition()) {
            holder.tailView.setBackgroundResource(R.drawable.delete_btn_style);
            holder.tailView.setOnClickListener(new DeleteClickListener(this));
        } else {
            holder.tailView.setBackgroundResource(R.drawable.gt);
            holder.tailView.setOnClickListener(null);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.more_house_item, null);
        holder = new StoreViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.mTitle);
        holder.addressView = (TextView) view.findViewById(R.id.mAddress);
        holder.tailView = (ImageView) view.findViewById(R.id.gt_img);
        view.setTag(holder);
        return view;
    }
}
