/*
 * Stores names in a SQLite records table through one static open helper built from the application
 * context. insertData skips empty names and names already among the ten newest rows. queryData
 * returns at most ten names, newest first, and deleteData empties the table. Writes reuse the
 * shared static db field, opening and closing it on each call, while reads take a readable
 * database from the helper and close only their cursor.
 */
package com.caltevel.library.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.caltevel.library.baseapp.BaseApplication;
import com.caltevel.library.commonutils.JHLogUtil;

import java.util.ArrayList;
import java.util.List;

//操作数据库，添加、查询和删除
public class SQLiteUtil {
    private static RecordSQLiteOpenHelper helper =
            new RecordSQLiteOpenHelper(BaseApplication.getAppContext());
    private static SQLiteDatabase db;

    //插入数据
    public static void insertData(String tempName) {

        // Because hasData only checks the ten newest rows, a name that has dropped out of them can
        // be inserted again.
        if (!TextUtils.isEmpty(tempName)&&!hasData(tempName)) {
            db = helper.getWritableDatabase();
            db.execSQL("insert into records(name) values(?)", new Object[]{tempName});
            db.close();
        }
    }

    //查询最近10条数据
    public static List<String> queryData() {
        //按id倒序取最新的10条
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records  order by id desc limit 10", null);
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            //游标往下移
            String name = cursor.getString(cursor.getColumnIndex("name"));
            list.add(name);
        }
        /*关闭游标，释放资源*/
        cursor.close();
        return list;
    }

    //查询数据是否有重复
    public static boolean hasData(String tempName) {
        Cursor cursor;
        try {
            //从数据库中查询有没有数据
            cursor = helper.getReadableDatabase()
                    .rawQuery("select name  from  (select id as _id,name from records  order by id desc limit 10) r where r.name = ?"
                            , new String[]{tempName});
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query is treated as no duplicate, so insertData goes on to insert the name.
            return false;
        }
        JHLogUtil.e("这里");
        // This is true only when at least one of the ten newest rows has exactly this name.
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    //删除数据
    public static void deleteData() {
        db = helper.getWritableDatabase();
        db.execSQL("delete from records");
        db.close();
    }

}
