package com.lanrivex.adscast.service.xspagent;

import java.io.File;
import java.io.FileOutputStream;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.db.AdProduct;
import com.lanrivex.adscast.service.DownloadRequest;
import com.lanrivex.adscast.service.XspRequest;
import com.lanrivex.adscast.transport.HttpClient2;
import com.lanrivex.adscast.utils.AdResource;

//
// <DOWNLOAD/>: GET the resource's url into its cache file and mark the resource complete
//
public final class DownloadAgent extends XspAgent
{
	public DownloadAgent(final XspRequest request)
	{
		super(request);
	}

	@Override
	protected void compose(final HttpClient2 http) throws Exception
	{
		http.initGetRequest(((DownloadRequest)request).url);
	}

	@Override
	public void dispose(final byte[] data) throws Exception
	{
		final DownloadRequest download = (DownloadRequest)request;
		final File file = new File(download.filename);

		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();

		final FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}

		// the bare media type of the reply
		String mimeType = download.path == null ? "application/octet-stream" : download.path;
		if (mimeType.indexOf(';') >= 0)
			mimeType = mimeType.substring(0, mimeType.indexOf(';'));
		mimeType = mimeType.trim();

		// the only place a resource becomes complete (completeness=1)
		AdFormStore.updateMimeType(download.locId, mimeType);

		download.info = new DownloadRequest.Info();
		download.info.strategy = new AdProduct();
		download.info.strategy.productId = download.id;
		download.param = new DownloadRequest.Param();
		download.param.state = new AdResource(null);
		download.param.state.position = download.locId;
		download.param.state.mimeType = mimeType;
		download.param.state.url = download.url;
		download.param.state.loaded = 1;
	}
}
