package com.callator.voiceassistant.semanteme.command;

/**
 * Addresses the commands open.
 */
final class Constants {

	/** The advertisers' page that CommandCoupon shows after the coupons (an ad service, not rebuilt: no such page). */
	static final String DEFAULT_AD_URL = "http://ad.assistant.example/";

	private Constants() {
	}
}
