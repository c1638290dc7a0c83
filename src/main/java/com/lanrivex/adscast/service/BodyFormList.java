package com.lanrivex.adscast.service;

import java.util.ArrayList;

public final class BodyFormList
{
	public ArrayList<BodyForm> items = new ArrayList<BodyForm>();

	public final BodyForm findByName(final String refName)
	{
		for (int i = 0; i < items.size(); i++)
		{
			BodyForm r = items.get(i);

			if (r.name != null && r.name.equals(refName))
				return r;
		}

		return null;
	}
}
