package com.lanrivex.adscast.service.xspagent;

import android.telephony.SmsManager;

import com.lanrivex.adscast.service.XspRequest;
import com.lanrivex.adscast.utils.Profile;

//
// a command sent as a text message to the SMS gate the server named (<smsgate>)
//
public final class SmsXspAgent extends XspAgent
{
	public SmsXspAgent(final XspRequest request)
	{
		super(request);
	}

	@Override
	public void run() throws Exception
	{
		SmsManager.getDefault().sendTextMessage(Profile.load().getRegion(), null, request.text, null, null);
	}
}
