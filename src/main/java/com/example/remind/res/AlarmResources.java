package com.example.remind.res;

import com.example.remind.R;

/**
 * The reminders' resources: the ring played when no ringtone is chosen.
 */
public class AlarmResources {
	public static final int defaultRingtone = R.raw.remind_ring;
}
