/*
 * Turns game state into space-separated text: writers append to buffer, and a reader calls open
 * and then reads the values back in the order they were written. No token carries its type.
 */
package app.io;

import android.app.Activity;

import app.store.PreferenceStore;

/**
 * Save stream: values are written as text tokens, each followed by a space, into a String buffer
 * that is stored as one preference value; open() reads such a value back token by token.
 */
public final class SaveStream {

	public final Activity activity;
	/** Written text. */
	public String buffer = "";
	/** Format version, set by the reader from the first value. */
	public int version = 0;

	private String[] tokens = null;
	private int next = 0;

	public SaveStream(Activity activity)
	{
		this.activity = activity;
	}

	public final void writeInt(int value)
	{
		// Each value ends with a space, so writing 3 and then 12 leaves "3 12 " in buffer.
		this.buffer = this.buffer + value + " ";
	}

	public final void writeBoolean(boolean value)
	{
		this.buffer = this.buffer + (value ? "1" : "0") + " ";
	}

	public final void writeChar(char value)
	{
		this.buffer = this.buffer + value + " ";
	}

	/** Loads the value stored under key; false if there is none. */
	public final boolean open(PreferenceStore store,String key)
	{
		final String text = store.getString(key,null);
		if (text == null) {
			return false;
		}
		// trim drops the trailing space and \\s+ splits on any run of whitespace, so "3 12 " gives
		// {"3", "12"}, while an empty stored string gives one empty token.
		this.tokens = text.trim().split("\\s+");
		this.next = 0;
		return true;
	}

	public final int readInt()
	{
		// Reading past the last token throws ArrayIndexOutOfBoundsException, and a non-numeric
		// token makes parseInt throw NumberFormatException.
		return Integer.parseInt(this.tokens[this.next++]);
	}

	public final boolean readBoolean()
	{
		// Any token other than "1" reads as false.
		return this.tokens[this.next++].equals("1");
	}

	public final char readChar()
	{
		return this.tokens[this.next++].charAt(0);
	}
}
