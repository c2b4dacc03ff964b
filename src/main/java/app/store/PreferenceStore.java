/*
 * Persists named values in one SQLite table, one row per key. The UNIQUE variable column keeps
 * keys distinct, and write tries an update first and inserts only when no row matched. Ints and
 * strings live in separate columns of the same row, so putInt and putString on one key do not
 * overwrite each other. Each write also stamps the row with the current time.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The key-value store of one game: a SQLite database named after the game prefix, holding the
 * table "preferences" (variable, value_string, value_int, timestamp). getInt and putInt take the
 * value before the key.
 */
public final class PreferenceStore
{
	public final SQLiteDatabase database;

	/** Key prefixes registered by the game. */
	public final ArrayList<String> prefixes = new ArrayList<String>();

	public PreferenceStore(Context context, String name)
	{
		this.database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
		// IF NOT EXISTS lets every start reopen the same database without losing rows.
		this.database.execSQL("CREATE TABLE IF NOT EXISTS preferences (_id INTEGER PRIMARY KEY AUTOINCREMENT, variable TEXT UNIQUE, value_string TEXT, value_int INTEGER, timestamp INTEGER)");
	}

	public final void addPrefix(String prefix)
	{
		this.prefixes.add(prefix);
	}

	/** Returns defaultValue when the key was never written. */
	public final int getInt(int defaultValue, String key)
	{
		Cursor cursor = this.database.query("preferences", new String[]{"value_int"}, "variable = ?", new String[]{key}, null, null, null);
		// A row written only by putString has a NULL value_int, which getInt reads as 0, not as
		// defaultValue, because only getString checks isNull.
		int value = cursor.moveToFirst() ? cursor.getInt(0) : defaultValue;
		// The cursor is closed before returning on both the found and the missing path.
		cursor.close();
		return value;
	}

	public final void putInt(int value, String key)
	{
		ContentValues values = new ContentValues();
		values.put("value_int", value);
		this.write(key, values);
	}

	/** Returns defaultValue when the key was never written or holds no string. */
	public final String getString(String key, String defaultValue)
	{
		Cursor cursor = this.database.query("preferences", new String[]{"value_string"}, "variable = ?", new String[]{key}, null, null, null);
		String value = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : defaultValue;
		cursor.close();
		return value;
	}

	public final void putString(String key, String value)
	{
		ContentValues values = new ContentValues();
		values.put("value_string", value);
		this.write(key, values);
	}

	/** Updates the row of the key, or inserts it when there is none. */
	private void write(String key, ContentValues values)
	{
		values.put("timestamp", System.currentTimeMillis());
		// update returns the number of rows changed; 0 means the key has no row yet.
		if (this.database.update("preferences", values, "variable = ?", new String[]{key}) == 0)
		{
			// variable is added only for the insert, because the update matches on it.
			values.put("variable", key);
			this.database.insert("preferences", null, values);
		}
	}
}
