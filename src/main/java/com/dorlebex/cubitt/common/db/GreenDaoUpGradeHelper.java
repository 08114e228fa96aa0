package com.dorlebex.cubitt.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/** Opens the local database; a schema upgrade drops and recreates all tables. */
public class GreenDaoUpGradeHelper extends DaoMaster.OpenHelper {
    public GreenDaoUpGradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
