/*
 * Turns the current row of a cursor over t_cate into a Cate, reading each column by name and
 * passing it to the matching setter.
 */
package com.weldazo.lbscate.db;

import android.database.Cursor;

import com.weldazo.lbscate.model.Cate;

public final class CateCursorMapper {  
    public static Cate fromCursor(Cursor cursor) {  
        Cate cate = null;
  
        // A null cursor yields null; otherwise the caller must already have moved the cursor onto
        // a row.
        if (cursor != null) {  
            cate = new Cate();  
            // Column names must match t_cate as created in DatabaseHelper, since getColumnIndex
            // returns -1 for an unknown name; the type column is not read.
            cate.setId(cursor.getLong(cursor.getColumnIndex("_id")));  
            cate.setName(cursor.getString(cursor.getColumnIndex("name")));  
            // Latitude and longitude stay strings, matching their varchar columns in t_cate.
            cate.setLatitude(cursor.getString(cursor.getColumnIndex("lat")));
            cate.setLongitude(cursor.getString(cursor.getColumnIndex("lng")));
            cate.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            cate.setTel(cursor.getString(cursor.getColumnIndex("tel")));
            cate.setDinnerType(cursor.getString(cursor.getColumnIndex("dinnerType")));
            cate.setEnvironment(cursor.getString(cursor.getColumnIndex("environment")));
            cate.setService(cursor.getString(cursor.getColumnIndex("service")));
            cate.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            cate.setOpenTime(cursor.getString(cursor.getColumnIndex("openTime")));
            cate.setTraffic(cursor.getString(cursor.getColumnIndex("traffic")));
            cate.setDinnerEnvironment(cursor.getString(cursor.getColumnIndex("dinner_environment")));
            cate.setDinnerStyle(cursor.getString(cursor.getColumnIndex("dinner_style")));
            cate.setCommendFruit(cursor.getString(cursor.getColumnIndex("commend_fruit")));
            cate.setPicUrl(cursor.getString(cursor.getColumnIndex("pic_url")));
            cate.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
        }  
  
        return cate;  
    }  
}
