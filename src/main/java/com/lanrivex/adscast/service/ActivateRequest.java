package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.ResultListener;
import com.lanrivex.adscast.utils.TagParser;

//
// <ACTIVATE .../>: activation of a product, answered by profile and productConfig
//
public final class ActivateRequest extends XspRequest
{
	/**
	 * the command's attributes.
	 */
	public TagParser param = null;

	public ActivateRequest(final ResultListener listener)
	{
		super();
		this.listener = listener;
		this.type = XspState._XSP_ACTIVATION;
	}
}
