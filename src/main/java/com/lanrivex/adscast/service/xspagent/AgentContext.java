package com.lanrivex.adscast.service.xspagent;

import com.lanrivex.adscast.service.ChunkBuffer;
import com.lanrivex.adscast.service.XspRequest;
import com.lanrivex.adscast.transport.HttpTransport;

//
// what the agent in work shares with its steps and the reply handlers
// (one worker runs one request at a time)
//
public final class AgentContext
{
	private static AgentContext instance = null;

	private XspRequest currentRequest = null;
	private HttpTransport transport = null;
	private ChunkBuffer buffer = new ChunkBuffer();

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

	public HttpTransport getTransport()
	{
		return transport;
	}

	public void setTransport(final HttpTransport transport)
	{
		this.transport = transport;
	}

	/**
	 * the buffer holding the request body, then the reply.
	 */
	public ChunkBuffer getBuffer()
	{
		return buffer;
	}
}
