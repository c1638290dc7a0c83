package com.lanrivex.adscast.service.xspagent;

import java.io.FileOutputStream;

import com.lanrivex.adscast.db.AdProduct;
import com.lanrivex.adscast.service.DownloadRequest;
import com.lanrivex.adscast.service.XspRequest;
import com.lanrivex.adscast.transport.HttpTransport;
import com.lanrivex.adscast.utils.AdResource;

//
// <DOWNLOAD/>: GET the resource's url into its cache file
//
public final class DownloadAgent extends XspAgent
{
	public DownloadAgent(final XspRequest request)
	{
		super(request);
	}

	@Override
	protected void compose(final HttpTransport http) throws Exception
	{
		http.initGetRequest(((DownloadRequest)request).url);
	}

	/**
	 * writes the file; the request's listener then marks the resource complete
	 * (AdFormStore.setStrategyState with info and param).
	 */
	@Override
	public void dispose(final byte[] data) throws Exception
	{
		final DownloadRequest download = (DownloadRequest)request;

		final FileOutputStream out = new FileOutputStream(download.filename);
		try {
			out.write(data);
		} finally {
			out.close();
		}

		download.info = new DownloadRequest.Info();
		download.info.strategy = new AdProduct();
		download.info.strategy.productId = download.id;
		download.param = new DownloadRequest.Param();
		download.param.state = new AdResource(null);
		download.param.state.position = download.locId;
		download.param.state.mimeType = download.contentType;
	}
}
