package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.ResultListener;

//
// <GETFORM .../>: fetch forms and their data packages
//
public final class FormRequest extends XspRequest
{
	public FormRequest(final ResultListener listener)
	{
		super();
		this.listener = listener;
		this.type = XspType._XSP_GET_FORM;
	}
}
