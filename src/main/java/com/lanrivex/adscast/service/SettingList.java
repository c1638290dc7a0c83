package com.lanrivex.adscast.service;

import java.util.ArrayList;

public final class SettingList
{
	public ArrayList<Setting> items = new ArrayList<Setting>();

	public final Setting findByName(final String refName)
	{
		for (int i = 0; i < items.size(); i++)
		{
			Setting r = items.get(i);

			if (r.name != null && r.name.equals(refName))
				return r;
		}

		return null;
	}
}
