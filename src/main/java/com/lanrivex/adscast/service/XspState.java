package com.lanrivex.adscast.service;

public enum XspState
{
	_XSP_UNKNOWN,
	_XSP_ACTIVATION,
	_XSP_GET_FORM,
	_XSP_NOPE,
	_XSP_DOWNLOAD,
	_XSP_SMS,
}
