/*
 * Resets a daily play allowance. initChance reads today's date as a yyyyMMdd number and compares
 * it with the last stored reset date; when the day has moved on, it sets playCounts to 3 in one
 * preferences file and records today in another. getInstance creates one shared instance on first
 * use, although the constructor is public.
 */
package com.telsarel.suansuan.utils;

import java.util.Calendar;
import java.util.Date;

public class UpdateChance {

	private static UpdateChance instance;
	/**
	 * Return a single object of UpdateChance, or create one.
	 * 
	 * @return UpdateChance
	 */
	public static UpdateChance getInstance() {
		if (null == instance) {
			instance = new UpdateChance();
		}
		return instance;
	}

	private SharedPreferencesUtils islandPrefs;
	private SharedPreferencesUtils choicePrefs;

	public UpdateChance() {
		islandPrefs = new SharedPreferencesUtils("fileIsland");
		choicePrefs = new SharedPreferencesUtils("fileIslandChoise");
	}
	
	private boolean isNewDay() {
		long recordTime = choicePrefs.getLong("playRecordS");
		long curTime = Long.parseLong(getTodayString());
		// Any later yyyyMMdd value is larger than an earlier one. A missing record reads as 0, so
		// the very first run counts as a new day.
		return (curTime - recordTime < 1) ? false : true;
	}
	
	private String getTodayString() {
		//set day
		final Calendar c = Calendar.getInstance();
		final Date currentTime = new Date();
		currentTime.setTime(System.currentTimeMillis());
		c.setTime(currentTime);
		String mMonth = ""+(c.get(Calendar.MONTH) + 1);
		if ( mMonth.length() == 1 )mMonth = "0"+mMonth;
		String mDay = ""+c.get(Calendar.DATE);
		if ( mDay.length() == 1 )mDay = "0"+mDay;
		String currentDate = String.valueOf(c.get(Calendar.YEAR))+mMonth+mDay;
		return currentDate;
	}
	
	public void initChance() {
		if ( isNewDay() ) {
			try {
				islandPrefs.putInt("playCounts", 3);
				choicePrefs.putLong("playRecordS", Long.valueOf(getTodayString()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
		}
	}
	
}
