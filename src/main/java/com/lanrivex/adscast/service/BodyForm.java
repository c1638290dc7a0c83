package com.lanrivex.adscast.service;

public final class BodyForm
{
	public int groupId = 1;
	public String name = null;

	public BodyForm(final BodyFormList list) {}
}
