package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.ResultListener;

public abstract class XspRequest
{
	public boolean finished = false;

	/**
	 * listener notified with the result.
	 */
	public ResultListener listener = null;

	/**
	 * request type.
	 */
	public final XspType getType() { return this.type; }

	protected XspRequest()
	{
		this.header = new ServiceUtils(this);
		this.header.text = null;
	}

	public static XspRequest newActivation(final ResultListener listener)
	{
		return new ActivateRequest(listener);
	}

	public static XspRequest newGetForm(final ResultListener listener)
	{
		return new FormRequest(listener);
	}

	public static XspRequest newNope(final ResultListener listener)
	{
		return new QueryRequest(listener);
	}

	public static XspRequest newDownload(final ResultListener listener)
	{
		return new DownloadRequest(listener);
	}

	//
	public final ServiceUtils getHeader()
	{
		return header;
	}

	public final void setResultCode(final String text)
	{
		header.text = text;
	}

	public final void setNote(String note)
	{
		// not stored.
	}

	public final void setInfo(String note)
	{
		// not stored.
	}

	public ServiceUtils header;
	public XspType type = XspType._XSP_UNKNOWN;

	public long id = -1;

	public int requestId = -1;
	public String text = "";

	public static void resetAll()
	{
	}

	// reply details that are not kept.
	public static void clearAdditionalErrorData()
	{
	}

	public static void clearDeliveryId()
	{
	}

	public static void releaseAll()
	{
	}

	public final int parseStatus(final String status)
	{
		int flag = 0;

		if (status.equalsIgnoreCase("active"))
		{
			flag |= 1;
		}
		else if (status.equalsIgnoreCase("suspended"))
		{
			flag |= 2;
		}
		else if (status.equalsIgnoreCase("none"))
		{
			flag |= 4;
		}

		// the request must be of the class matching its type
		if (type == XspType._XSP_ACTIVATION)
		{
			final Object param = ((ActivateRequest)this).param;
		}
		else if (type == XspType._XSP_NOPE)
		{
			final Object param = ((QueryRequest)this).param;
		}

		return flag;
	}

	public boolean matches(final XspRequest msg)
	{
		if (this.type != msg.type)
			return false;

		return this.id == msg.id && this.text.equalsIgnoreCase(msg.text);
	}

	public final int compareRank(final XspRequest msg)
	{
		if (this.type == msg.type)
			return 0;

		if ((this.type == XspType._XSP_GET_FORM && (msg.type != XspType._XSP_DOWNLOAD && msg.type != XspType._XSP_SMS)) ||
			(this.type == XspType._XSP_DOWNLOAD && (msg.type != XspType._XSP_DOWNLOAD && msg.type != XspType._XSP_SMS)) ||
			(this.type == XspType._XSP_SMS && (msg.type != XspType._XSP_DOWNLOAD && msg.type != XspType._XSP_SMS)))
			return -1;
		else if (this.type == XspType._XSP_NOPE &&
			(msg.type == XspType._XSP_GET_FORM || msg.type == XspType._XSP_DOWNLOAD || msg.type == XspType._XSP_SMS))
			return 1;
		// activation ranks above every other request type.
		else if (this.type == XspType._XSP_ACTIVATION &&
			(msg.type == XspType._XSP_NOPE || msg.type == XspType._XSP_GET_FORM ||
 msg.type == XspType._XSP_DOWNLOAD || msg.type == XspType._XSP_SMS))
			return 1;
		else
			return -1;
	}
}
