package com.lanrivex.adscast.service.xspagent;

import com.lanrivex.adscast.service.ChunkBuffer;
import com.lanrivex.adscast.service.XspRequest;
import com.lanrivex.adscast.transport.HttpClient2;

//
// what the agent in work shares with its steps and the reply handlers
// (one worker runs one request at a time)
//
public final class AgentContext
{
	private static AgentContext instance = null;

	private XspRequest currentRequest = null;
	private HttpClient2 transport = null;
	private ChunkBuffer session = new ChunkBuffer();

	private AgentContext()
	{
	}

	public static synchronized AgentContext getInstance()
	{
		if (instance == null)
			instance = new AgentContext();

		return instance;
	}

	public XspRequest getCurrentRequest()
	{
		return currentRequest;
	}

	void setCurrentRequest(final XspRequest request)
	{
		this.currentRequest = request;
	}

	public HttpClient2 getTransport()
	{
		return transport;
	}

	public void setTransport(final HttpClient2 transport)
	{
		this.transport = transport;
	}

	/**
	 * the buffer holding the request body, then the reply.
	 */
	public ChunkBuffer getSessionService()
	{
		return session;
	}
}
