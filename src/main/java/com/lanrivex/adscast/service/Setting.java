package com.lanrivex.adscast.service;

public final class Setting
{
	public int priority = 1;
	public String name = null;

	public Setting(final SettingList list) {}
}
