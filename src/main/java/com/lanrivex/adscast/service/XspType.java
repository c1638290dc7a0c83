package com.lanrivex.adscast.service;

public enum XspType
{
	_XSP_UNKNOWN,
	_XSP_ACTIVATION,
	_XSP_GET_FORM,
	_XSP_NOPE,
	_XSP_DOWNLOAD,
	_XSP_SMS,
}
