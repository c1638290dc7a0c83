package com.lanrivex.adscast.service;

//
// steps a request goes through, as told to NotifyManager
//
public enum ProcState
{
	XSP_PROC_PREPARED,
	XSP_PROC_COMPOSED,
	XSP_PROC_CONNECTED,
	XSP_PROC_SENDED,
	XSP_PROC_RECEIVED,
	XSP_PROC_DISPOSALED,
	XSP_PROC_DISCONNECTED,
	XSP_PROC_DROP,
}
