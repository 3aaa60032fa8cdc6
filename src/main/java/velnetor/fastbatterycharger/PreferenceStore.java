package velnetor.fastbatterycharger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/*
 * The rating prompt's state and the ads switch, kept in SharedPreferences so that they outlive
 * the app.
 */

public
class PreferenceStore
{
	private
	static
	final
	String PROMPT_DATE = "promptDate";

	private
	static
	final
	String RATING_DUE = "ratingDue";

	private
	static
	final
	String ADS_ENABLED = "adsEnabled";

	private
	static
	final
	long REMIND_LATER_MS = 3L * 24 * 60 * 60 * 1000;

	private
	SharedPreferences preferences;

	public
	PreferenceStore( Context context )
	{
		preferences = context.getSharedPreferences( "fastbatterycharger", Context.MODE_PRIVATE );
	}

	/**
	 * The date after which the rating prompt may show; the epoch when none is stored.
	 */
	public
	Date getPromptDate()
	{
		return new Date( preferences.getLong( PROMPT_DATE, 0 ) );
	}

	public
	void resetPromptDate()
	{
		preferences.edit().putLong( PROMPT_DATE, new Date().getTime() ).apply();
	}

	public
	void remindLater()
	{
		preferences.edit().putLong( PROMPT_DATE, getPromptDate().getTime() + REMIND_LATER_MS ).apply();
	}

	public
	boolean isRatingDue()
	{
		return preferences.getBoolean( RATING_DUE, true );
	}

	public
	void disableRatingPrompt()
	{
		preferences.edit().putBoolean( RATING_DUE, false ).apply();
	}

	public
	boolean isAdsEnabled()
	{
		return preferences.getBoolean( ADS_ENABLED, true );
	}
}
