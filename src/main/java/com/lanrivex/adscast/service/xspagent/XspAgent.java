package com.lanrivex.adscast.service.xspagent;

import com.lanrivex.adscast.notify.NotifyManager;
import com.lanrivex.adscast.service.ProcState;
import com.lanrivex.adscast.service.TagRegistry;
import com.lanrivex.adscast.service.XmlParser;
import com.lanrivex.adscast.service.XspRequest;
import com.lanrivex.adscast.service.observer.ProcessListener;
import com.lanrivex.adscast.service.observer.XmlStackParser;
import com.lanrivex.adscast.service.xspstack.DisconnectStep;
import com.lanrivex.adscast.service.xspstack.DisposalMethod;
import com.lanrivex.adscast.service.xspstack.DisposalStep;
import com.lanrivex.adscast.service.xspstack.ReceiveStep;
import com.lanrivex.adscast.service.xspstack.SendStep;
import com.lanrivex.adscast.transport.HttpTransport;
import com.lanrivex.adscast.utils.Config;
import com.lanrivex.adscast.utils.Profile;

//
// runs one request over HTTP, step by step:
// PREPARED -> COMPOSED -> CONNECTED -> SENDED -> RECEIVED -> DISPOSALED -> DISCONNECTED.
// The command is POSTed as UTF-8 text/xml and the XML reply goes through the tag handlers.
// A failed step throws: the worker then marks the request "110000".
//
public abstract class XspAgent implements ProcessListener, DisposalMethod
{
	private static final int TIMEOUT_MS = 30000;

	protected final XspRequest request;

	public XspAgent(final XspRequest request)
	{
		this.request = request;
	}

	/**
	 * path of the command under the portal (Config).
	 */
	protected String getServerPath()
	{
		return Config.getServerUrlNope();
	}

	/**
	 * sets up the connection: the command as the body of a POST.
	 */
	protected void compose(final HttpTransport http) throws Exception
	{
		final byte[] body = request.text.getBytes("UTF-8");

		AgentContext.getInstance().getBuffer().append(body);
		http.initPostRequest(Config.getServerPortal() + getServerPath(), "text/xml", body.length);
	}

	public void run() throws Exception
	{
		final AgentContext context = AgentContext.getInstance();

		context.setCurrentRequest(request);
		// drop what a failed request left in the buffer
		context.getBuffer().release();
		notifyStep(ProcState.XSP_PROC_PREPARED);

		final HttpTransport http = new HttpTransport();
		compose(http);
		notifyStep(ProcState.XSP_PROC_COMPOSED);

		http.connect(TIMEOUT_MS);
		context.setTransport(http);
		notifyStep(ProcState.XSP_PROC_CONNECTED);

		try {
			new SendStep(http).execute();
			notifyStep(ProcState.XSP_PROC_SENDED);

			new ReceiveStep().execute();

			new DisposalStep(this).execute();
			notifyStep(ProcState.XSP_PROC_DISPOSALED);
		} finally {
			new DisconnectStep().execute();
		}
	}

	/**
	 * the reply: an XML document for the tag handlers.
	 */
	@Override
	public void dispose(final byte[] data) throws Exception
	{
		new XmlParser(new XmlStackParser(new TagRegistry(), this)).parse(new String(data, "UTF-8"));
	}

	/**
	 * </profile>: keep the profile the server sent.
	 */
	@Override
	public void onProfileComplete()
	{
		Profile.load().save();
	}

	/**
	 * </xml>: the reply is processed.
	 */
	@Override
	public void onFinish()
	{
		request.finished = true;
	}

	protected final void notifyStep(final ProcState state)
	{
		NotifyManager.getInstance().notifyEvent(request, state);
	}
}
