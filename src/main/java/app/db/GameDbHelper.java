/*
 * Creates and versions a local SQLite database with two tables of game results. The platform's
 * open helper runs onCreate the first time the database is opened, and runs onUpgrade when the
 * stored version is lower than the one passed to the constructor.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameDbHelper extends SQLiteOpenHelper {
    public GameDbHelper(Context context) {
        //建立资料库，但不会直接执行，要等呼叫db时才会执行
        super(context, "gameResults.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table gameResults(" +
                "_id integer primary key autoincrement, " +//key
                "type text not null, " +
                "level text not null, " + 
                "result text not null, " +
                "scores text not null);");
        // Unlike gameResults, handResults keeps an integer score column beside the text scores
        // column.
        db.execSQL("create table handResults(" +
                "_id integer primary key autoincrement, " +
                "type text not null, " +
                "level text not null, " + 
                "score integer not null, " +
                "scores text not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS gameResults");//如果表格已存在就先删除
        db.execSQL("DROP TABLE IF EXISTS handResults");
        // Both tables are rebuilt empty, so every saved result is lost on a version change.
        onCreate(db);
    }
}
