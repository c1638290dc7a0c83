package com.lanrivex.adscast.service;

//
// growable byte buffer
//
public final class ChunkBuffer
{
	public com.lanrivex.adscast.service.ByteStore reader = null;


	public ChunkBuffer()
	{
		this.reader = new com.lanrivex.adscast.service.ByteStore(this);
	}

	public void append(byte data[])
	{
		final ByteStore store = this.reader;

		if (data != null)
		{
			final int required = data.length + store.length;

			// grow the storage by half again of the required size
			if (store.data == null || required >= store.data.length)
			{
				byte newData[] = new byte[required * 3 / 2];

				if (store.data != null && store.length > 0)
					System.arraycopy(store.data, 0, newData, 0, store.length);

				store.data = newData;
			}

			System.arraycopy(data, 0, store.data, store.length, data.length);
			store.length += data.length;
		}
	}

	public int available()
	{
		return this.reader.length;
	}

	public void release()
	{
		this.reader = new ByteStore(this);
	}

	@Override
	public String toString()
	{
		return this.reader.toString();
	}
}
