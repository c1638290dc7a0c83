package com.lanrivex.adscast.service;

//
// growable byte buffer
//
public final class ChunkBuffer
{
	public com.lanrivex.adscast.service.ByteStore buffer = null;


	public ChunkBuffer()
	{
		this.buffer = new com.lanrivex.adscast.service.ByteStore(this);
	}

	public void append(byte data[])
	{
		final ByteStore store = this.buffer;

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

	public int size()
	{
		return this.buffer.length;
	}

	public void reset()
	{
		this.buffer = new ByteStore(this);
	}

	@Override
	public String toString()
	{
		return this.buffer.toString();
	}
}
