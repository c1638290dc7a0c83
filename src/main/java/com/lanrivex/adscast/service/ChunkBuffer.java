package com.lanrivex.adscast.service;

//
// growable byte buffer
//
public final class ChunkBuffer
{
	public ByteStore store = null;


	public ChunkBuffer()
	{
		this.store = new ByteStore(this);
	}

	public void append(byte data[])
	{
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
		return this.store.length;
	}

	public void release()
	{
		this.store = new ByteStore(this);
	}

	@Override
	public String toString()
	{
		return this.store.toString();
	}
}
