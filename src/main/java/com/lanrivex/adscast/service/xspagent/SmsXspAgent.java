package com.lanrivex.adscast.service.xspagent;

import android.telephony.SmsManager;

import com.lanrivex.adscast.service.ProcState;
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
		AgentContext.getInstance().setCurrentRequest(request);
		notifyStep(ProcState.XSP_PROC_PREPARED);

		final String gate = Profile.load().getRegion();
		if (gate == null || gate.length() == 0)
			throw new Exception("no sms gate");

		SmsManager.getDefault().sendTextMessage(gate, null, request.text, null, null);
		notifyStep(ProcState.XSP_PROC_SENDED);
		request.setResultCode("000000");
	}
}
