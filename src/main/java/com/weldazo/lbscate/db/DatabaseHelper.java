/*
 * Opens the app's SQLite database and creates three tables on first use. t_favorite and t_history
 * share identical columns, while the columns of t_cate are read back by name in CateCursorMapper.
 */
package com.weldazo.lbscate.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper { 
   
    public DatabaseHelper(Context context) {
        // The database file name is mmi, at schema version 1, with the default cursor factory.
        super(context, "mmi", null, 1);
        /* Context : 上下文对象
         * name : 数据库名称 
		 * factory : 游标工厂（可选）
		 * version : 当前数据库的版本信息，从1开始
		 */
    }
  
    /**
     * Runs only when the database file does not exist yet, so edits here reach fresh installs
     * only.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // type_id is NOT NULL, so every insert into this table must supply it.
        db.execSQL("CREATE TABLE t_favorite (_id integer PRIMARY KEY AUTOINCREMENT," +
			"price varchar,type_id varchar NOT NULL,publish_man varchar,publish_date varchar,square varchar,address varchar," +
			"house_type varchar,build_date varchar,floor varchar,contact varchar,tel varchar,comment varchar," +
			"small_image varchar,decoration varchar, config varchar, family_type varchar, " +
			"lat double, lng double, add_date varchar, title varchar, big_image varchar)");
        db.execSQL("CREATE TABLE t_history (_id integer PRIMARY KEY AUTOINCREMENT," +
			"price varchar,type_id varchar NOT NULL,publish_man varchar,publish_date varchar,square varchar,address varchar," +
			"house_type varchar,build_date varchar,floor varchar,contact varchar,tel varchar,comment varchar," +
			"small_image varchar,decoration varchar, config varchar, family_type varchar, " +
			"lat double, lng double, add_date varchar, title varchar, big_image varchar)");
        // lat and lng are varchar here, unlike the double columns of the two tables above.
        db.execSQL("CREATE TABLE t_cate (_id integer PRIMARY KEY AUTOINCREMENT," +
            "type varchar,name varchar,lat varchar,lng varchar,address varchar,tel varchar," +
            "dinnerType varchar,environment varchar,service varchar,price varchar,openTime varchar,traffic varchar," +
            "dinner_environment varchar,dinner_style varchar,commend_fruit varchar,desc varchar,pic_url varchar)");
    }
    
    /**
     * Empty, so raising the version passed to the constructor leaves existing tables as they are.
     */
    @Override  
    public void onUpgrade(SQLiteDatabase db, int version_pre, int version_cur) {
    	
    }
}
