package pridevan.shooter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The store of progress: one record per level, keyed by the level's 0-based index. Every value is
 * kept as the string passed in.
 */
public class Dbhandler extends SQLiteOpenHelper {
	private static final String TABLE = "levelDetails";
	/** Every record in level order, refilled by GetDetailsRecordFromDb. */
	public static ArrayList<levelDetails> details = new ArrayList<levelDetails>();
	/** Best score and shots of the record GetSingleRecord read, "0" when there is none. */
	public static String BestScore, TotalShoot;
	/** Total score of the last record, "0" when there is none. */
	public static String TotalScore;

	public Dbhandler(Context context) {
		super(context, "shooter.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (LEVEL TEXT PRIMARY KEY, TotalScore TEXT, BestScore TEXT, TotalShoot TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** A level played again replaces that level's record. */
	public void insert_Details(String level, String totalscore, String bestscore, String shootcount) {
		ContentValues values = new ContentValues();
		values.put("LEVEL", level);
		values.put("TotalScore", totalscore);
		values.put("BestScore", bestscore);
		values.put("TotalShoot", shootcount);
		SQLiteDatabase db = getWritableDatabase();
		db.replace(TABLE, null, values);
		db.close();
	}

	/** Takes the 1-based level number; records are kept under the 0-based index. */
	public void GetSingleRecord(String levelNo) {
		BestScore = "0";
		TotalShoot = "0";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT BestScore, TotalShoot FROM " + TABLE + " WHERE LEVEL = ?",
				new String[] { Integer.toString(Integer.parseInt(levelNo) - 1) });
		if (cursor.moveToFirst()) {
			BestScore = cursor.getString(0);
			TotalShoot = cursor.getString(1);
		}
		cursor.close();
		db.close();
	}

	public void GetDetailsRecordFromDb() {
		details.clear();
		TotalScore = "0";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT LEVEL, TotalScore, BestScore, TotalShoot FROM " + TABLE
				+ " ORDER BY CAST(LEVEL AS INTEGER)", null);
		while (cursor.moveToNext()) {
			details.add(new levelDetails(cursor.getString(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3)));
			TotalScore = cursor.getString(1);
		}
		cursor.close();
		db.close();
	}

	public int GetTotalPlayedLevel() {
		SQLiteDatabase db = getReadableDatabase();
		int count = (int) DatabaseUtils.queryNumEntries(db, TABLE);
		db.close();
		return count;
	}

	public void ClearTable() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE, null, null);
		db.close();
	}
}
