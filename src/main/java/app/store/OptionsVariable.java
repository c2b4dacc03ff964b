package app.store;

import android.content.SharedPreferences;
import debug.Check;

/**
 * A convenience wrapper for settings such as SFX enabled or instructions mode. 
 * The settings can later be retrieved from Android preferences. The purpose is to avoid writing 
 * the key when retrieving values.
 *
 */
public final class OptionsVariable
{
	public final GameAppBase activity;
	public final int kind;
	public final String key;
	public final int defaultValue;
	public final PreferenceStore gameStore;
	
	/**
	 * Meaning depends on kind: 0 or 1 for boolean, the raw number for integer, an index into
	 * optionValues for string.
	 */
	public int value = 0;
	
	public final String[] optionValues;
	public String[] choices = null;
	public GLTexture[] icons = null;
	public boolean refreshOnChange = false;
	public int maxValue = 0;
	
	
	public OptionsVariable(
		GameAppBase activity,
		PreferenceStore gameStore, String key,
		int kind, int defaultValue,
		String[] optionValues)
	{
		this.activity = activity;
		this.gameStore = gameStore;
		this.key = key;
		this.kind = kind;
		this.defaultValue = defaultValue;
		this.optionValues = optionValues;
		
		// Without a game store the value lives in Android SharedPreferences. Note that
		// PreferenceStore.getInt and putInt take the value before the key.
		if (gameStore == null)
		{
			SharedPreferences pref = this.activity.getPrefs();
			switch (this.kind)
			{
			case OPTION_TYPE_BOOLEAN:
				Check.verify("OptionsVariable.defaultBoolean", this.kind == OPTION_TYPE_BOOLEAN);
				// Each setter calls save(), so construction writes the loaded value, or the
				// default, straight back.
				this.setBoolean(pref.getBoolean(key, this.defaultValue == 1));
				break;
			case OPTION_TYPE_INTEGER:
				Check.verify("OptionsVariable.defaultInt", this.kind == OPTION_TYPE_INTEGER);
				this.setInt(pref.getInt(key, this.defaultValue));
				break;
			case OPTION_TYPE_STRING:
				// Strings are stored as text. The stored text must match an entry of optionValues,
				// or setString fails its check.
				this.setString(pref.getString(key, this.defaultString()));
				break;
			}
		}
		else
		{
			switch (this.kind)
			{
			case OPTION_TYPE_BOOLEAN:
				Check.verify("OptionsVariable.defaultBoolean", this.kind == OPTION_TYPE_BOOLEAN);
				// The game store keeps booleans as the integers 1 and 0.
				this.setBoolean(gameStore.getInt(this.defaultValue == 1 ? 1 : 0, key) == 1);
				break;
			case OPTION_TYPE_INTEGER:
				Check.verify("OptionsVariable.defaultInt", this.kind == OPTION_TYPE_INTEGER);
				this.setInt(gameStore.getInt(this.defaultValue, key));
				break;
			case OPTION_TYPE_STRING:
				this.setString(gameStore.getString(key, this.defaultString()));
				break;
			}
		}
	}		

	
	public OptionsVariable(GameAppBase activity, String key, int kind, int defaultValue)
	{
		this(activity, null, key, kind, defaultValue, null);
	}	

	
	public String defaultString()
	{
		Check.verify("OptionsVariable.defaultString 1", this.kind == OptionsVariable.OPTION_TYPE_STRING);
		String[] values = this.optionValues;
		// For string options, defaultValue is an index into optionValues.
		Check.verify("OptionsVariable.defaultString 2", 
			this.defaultValue >= 0 && this.defaultValue < values.length);
		return values[this.defaultValue];
	}
	
	
	public void save()
	{
		final int type = this.kind;
		final String key = this.key;		
		PreferenceStore gameStore = this.gameStore;
		
		if (gameStore == null)
		{
			SharedPreferences.Editor editor = this.activity.getPrefs().edit();
			switch (type)
			{
			case OPTION_TYPE_INTEGER:
				editor.putInt(key, this.getInt());
				break;
			case OPTION_TYPE_BOOLEAN:
				editor.putBoolean(key, this.isEnabled());
				break;
			case OPTION_TYPE_STRING:
				editor.putString(key, this.getString());
				break;
			}
			// apply() writes to disk asynchronously.
			editor.apply();
		}
		else
		{
			switch (type)
			{
			case OPTION_TYPE_INTEGER:
				gameStore.putInt(this.getInt(), key);
				break;
			case OPTION_TYPE_BOOLEAN:
				gameStore.putInt(this.isEnabled() ? 1 : 0, key);
				break;
			case OPTION_TYPE_STRING:
				gameStore.putString(key, this.getString());
				break;
			}			
		}
	}


	/**
	 * Increments the value of this option by a specified integer amount.
	 * 
	 * @param incrementAmount The amount to add. Can be negative.
	 */
	public void increment(int incrementAmount)
	{
		Check.verify("OptionsVariable.setInt", this.kind == OPTION_TYPE_INTEGER);
		
		this.value += incrementAmount;
		this.save();
		// With refreshOnChange, every change also calls activity.onDetach() after saving.
		if (this.refreshOnChange)
			this.activity.onDetach();
	}
	

	/**
	 * Sets the value of this option. The option must be of type boolean.
	 */
	public void setBoolean(boolean enabled)
	{
		Check.verify("OptionsVariable.setBoolean", this.kind == OptionsVariable.OPTION_TYPE_BOOLEAN);
		
		this.value = enabled ? 1 : 0;
		this.save();		
		if (this.refreshOnChange)
			this.activity.onDetach();
	}
	

	/**
	 * Sets the value of this option. The option must be of type String.  
	 */
	public void setString(String text)
	{
		Check.verify("OptionsVariable.setString 1", this.kind == OptionsVariable.OPTION_TYPE_STRING);
		
		// The first matching entry wins if optionValues holds duplicates.
		for (int i = 0; i < this.optionValues.length; i++)
		{
			if (text.equals(this.optionValues[i]))
			{
				this.value = i;
				this.save();
				if (this.refreshOnChange)
					this.activity.onDetach();
				return;
			}
		}
		
		// With no match, value and storage are left unchanged.
		Check.verify("OptionsVariable.setString", false);
	}


	/**
	 * Sets the value of this option. The option must be of type integer.
	 * 
	 * @param newValue The new value.
	 */
	public void setInt(int newValue)
	{
		Check.verify("OptionsVariable.setInt", this.kind == OptionsVariable.OPTION_TYPE_INTEGER);
		
		this.value = newValue;
		this.save();
		if (this.refreshOnChange)
			this.activity.onDetach();		
	}
	

	/**
	 * Gets the value of this option. The option must be of type String.  
	 */
	public String getString()
	{
		Check.verify("OptionsVariable.getString 1", this.kind == OptionsVariable.OPTION_TYPE_STRING);
		Check.verify("OptionsVariable.getString 2", this.optionValues != null);
		Check.verify("OptionsVariable.getString 3", 
			this.value >= 0 && this.value < this.optionValues.length);

		return this.optionValues[this.value];			
	}

	
	/**
	 * Gets the integer value of this option. The option must be of type integer.   
	 */	
	public int getInt()
	{
		Check.verify("OptionsVariable.getInt", this.kind == OPTION_TYPE_INTEGER);
		return this.value;
	}
	

	/**
	 * Gets the value of this boolean option. The option must be of type boolean.
	 */
	public Boolean isEnabled()
	{
		Check.verify("OptionsVariable.isEnabled", this.kind == OPTION_TYPE_BOOLEAN);
		return this.value == 1;
	}
	

	public void cycle()
	{
		switch (this.kind)
		{
		case OPTION_TYPE_BOOLEAN:
			// Toggles between 0 and 1. This relies on value being one of them.
			this.value = 1 - this.value;
			break;
			
		case OPTION_TYPE_INTEGER:
			this.value++;
			// Cycles through 0..maxValue-1. Example: maxValue 3 gives 0, 1, 2, 0. A maxValue of 0
			// or 1 always yields 0.
			if (this.value >= this.maxValue) this.value = 0;
			break;
		
		case OPTION_TYPE_STRING:
			this.value++;
			// Wraps to the first option after the last.
			if (this.value >= this.optionValues.length) this.value = 0;
			break;
		}
		this.save();
		if (this.refreshOnChange)
			this.activity.onDetach();
	}
	

	/**
	 * Option values.
	 */
	public static final int OPTION_TYPE_BOOLEAN   = 1;
	public static final int OPTION_TYPE_INTEGER   = 2;
	public static final int OPTION_TYPE_STRING   = 3;
}
