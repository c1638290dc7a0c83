package com.lanrivex.adscast.service;

//
// backing storage of a ChunkBuffer
//
public final class ByteStore
{
	byte data[] = null;
	int length = 0;

	public ByteStore(final ChunkBuffer parent)
	{
		data = null;
		length = 0;
	}

	// takes up to 'length' bytes from the end of the stored data
	public final int read(byte dst[], int length)
	{
		int ret = length > this.length ? this.length : length;

		if (ret == 0)
			return 0;

		// mem copy
		System.arraycopy(this.data, this.length - ret, dst, 0, ret);
		// fix vec pos
		this.length -= ret;

		return ret;
	}

	@Override
	public final String toString()
	{
		return data == null ? "" : new String(data, 0, length);
	}
}
