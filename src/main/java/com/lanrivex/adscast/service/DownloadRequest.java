package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.AdProduct;
import com.lanrivex.adscast.service.observer.ResultListener;
import com.lanrivex.adscast.utils.AdResource;

//
// <DOWNLOAD .../>: fetch one resource file into the cache
//
public final class DownloadRequest extends XspRequest
{
	/**
	 * the product a finished download belongs to.
	 */
	public static final class Info
	{
		public AdProduct strategy = null;
	}

	/**
	 * the resource a finished download completed.
	 */
	public static final class Param
	{
		public AdResource state = null;
	}

	public String url = null;
	public String filename = null;
	public int locId = -1;

	/**
	 * Content-Type of the reply.
	 */
	public String contentType = null;

	/**
	 * set by the download agent once the file is stored.
	 */
	public Info info = null;
	public Param param = null;

	public DownloadRequest(final ResultListener listener)
	{
		super();
		this.listener = listener;
		this.type = XspType._XSP_DOWNLOAD;
	}

	public final void setContentType(final String contentType)
	{
		this.contentType = contentType;
	}
}
