/*
 * A level number and a name; the campaign argument is not stored.
 */
package com.lanrivex.adscast.utils;

public final class PriorityLevel {
	public long level;
	public String name;

	public PriorityLevel(AdCampaign campaign, int level, String name) {
		this.level = level;
		this.name = name;
	}
}
