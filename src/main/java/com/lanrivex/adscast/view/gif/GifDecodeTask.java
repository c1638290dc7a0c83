package com.lanrivex.adscast.view.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 在后台线程中解码GIF动画 (GIF87a/GIF89a：全局/局部调色板、透明色、帧延时、处置方式、隔行扫描、LZW)，
 * 然后按各帧的延时循环地把帧送给 {@link GifImageView}。
 */
public class GifDecodeTask extends Thread {
	/** 延时为0的帧按100毫秒显示 */
	private static final int DEFAULT_DELAY = 100;
	private static final int MAX_CODES = 4096;

	private InputStream stream;
	private final GifImageView view;
	private final Object lock = new Object();
	private volatile boolean running = true;

	private ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
	private ArrayList<Integer> delays = new ArrayList<Integer>();

	// 解码状态
	private byte[] data;
	private int pos;
	private int width;
	private int height;

	public GifDecodeTask(InputStream stream, GifImageView view) {
		super("GifDecodeTask");
		this.stream = stream;
		this.view = view;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			data = readAll(stream);
			closeStream();
			decode();
			data = null;
			if (frames.isEmpty()) {
				return;
			}
			int index = 0;
			while (running) {
				synchronized (lock) {
					if (!running) {
						break;
					}
					view.setFrame(frames.get(index));
				}
				if (frames.size() == 1) {
					break;
				}
				Thread.sleep(delays.get(index));
				index = (index + 1) % frames.size();
			}
		} catch (InterruptedException e) {
			// 已释放
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream();
		}
	}

	/**
	 * 停止动画，关闭输入流并释放帧
	 */
	public void release() {
		synchronized (lock) {
			running = false;
			if (frames != null && view.frame != null && frames.contains(view.frame)) {
				view.setFrame(null);
			}
		}
		interrupt();
		closeStream();
		frames = new ArrayList<Bitmap>();
		delays = new ArrayList<Integer>();
	}

	private void closeStream() {
		InputStream in = stream;
		stream = null;
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private int readByte() throws IOException {
		if (pos >= data.length) {
			throw new IOException("unexpected end of GIF data");
		}
		return data[pos++] & 0xFF;
	}

	private int readShort() throws IOException {
		int lo = readByte();
		return lo | (readByte() << 8);
	}

	private int[] readColorTable(int size) throws IOException {
		int[] table = new int[256];
		for (int i = 0; i < size; i++) {
			int r = readByte();
			int g = readByte();
			int b = readByte();
			table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
		}
		return table;
	}

	/** 读出一串数据子块并拼接 */
	private byte[] readSubBlocks() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int size;
		while ((size = readByte()) > 0) {
			if (pos + size > data.length) {
				size = data.length - pos;
			}
			out.write(data, pos, size);
			pos += size;
		}
		return out.toByteArray();
	}

	private void decode() throws IOException {
		pos = 0;
		if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
			throw new IOException("not a GIF stream");
		}
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = readByte();
		readByte(); // 背景色索引
		readByte(); // 像素宽高比
		if (width <= 0 || height <= 0) {
			throw new IOException("bad GIF size");
		}
		int[] globalTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;

		int[] canvas = new int[width * height];
		int[] saved = null;
		int disposal = 0;
		boolean transparent = false;
		int transIndex = 0;
		int delay = 0;
		int lastDisposal = 0;
		int lx = 0, ly = 0, lw = 0, lh = 0;

		while (running && pos < data.length) {
			int code = readByte();
			if (code == 0x21) { // 扩展
				int label = readByte();
				if (label == 0xF9) { // 图形控制扩展
					byte[] block = readSubBlocks();
					if (block.length >= 4) {
						disposal = (block[0] >> 2) & 7;
						transparent = (block[0] & 1) != 0;
						delay = ((block[1] & 0xFF) | ((block[2] & 0xFF) << 8)) * 10;
						transIndex = block[3] & 0xFF;
					}
				} else {
					readSubBlocks();
				}
			} else if (code == 0x2C) { // 图像
				int ix = readShort();
				int iy = readShort();
				int iw = readShort();
				int ih = readShort();
				int ipacked = readByte();
				int[] table = (ipacked & 0x80) != 0 ? readColorTable(2 << (ipacked & 7)) : globalTable;
				boolean interlaced = (ipacked & 0x40) != 0;
				int minCodeSize = readByte();
				byte[] indices = decodeLzw(readSubBlocks(), minCodeSize, iw * ih);

				// 上一帧的处置方式
				if (lastDisposal == 2) {
					for (int y = ly; y < Math.min(ly + lh, height); y++) {
						for (int x = lx; x < Math.min(lx + lw, width); x++) {
							canvas[y * width + x] = 0;
						}
					}
				} else if (lastDisposal == 3 && saved != null) {
					System.arraycopy(saved, 0, canvas, 0, canvas.length);
				}
				if (disposal == 3) {
					saved = canvas.clone();
				}

				if (table != null && indices != null) {
					int pass = 0;
					int step = interlaced ? 8 : 1;
					int row = 0;
					for (int i = 0; i < ih; i++) {
						int y = iy + row;
						if (y < height) {
							int base = i * iw;
							for (int j = 0; j < iw; j++) {
								int x = ix + j;
								if (x >= width) {
									break;
								}
								int index = indices[base + j] & 0xFF;
								if (transparent && index == transIndex) {
									continue;
								}
								canvas[y * width + x] = table[index];
							}
						}
						row += step;
						if (interlaced) {
							while (row >= ih && pass < 3) {
								pass++;
								row = pass == 1 ? 4 : (pass == 2 ? 2 : 1);
								step = pass == 1 ? 8 : (pass == 2 ? 4 : 2);
							}
						}
					}
				}

				frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
				delays.add(delay > 0 ? delay : DEFAULT_DELAY);

				lastDisposal = disposal;
				lx = ix;
				ly = iy;
				lw = iw;
				lh = ih;
				disposal = 0;
				transparent = false;
				delay = 0;
			} else {
				break; // 0x3B 结束符或无法识别的块
			}
		}
	}

	/** LZW 解码为调色板索引 */
	private static byte[] decodeLzw(byte[] block, int minCodeSize, int count) {
		if (minCodeSize < 1 || minCodeSize > 11 || count <= 0) {
			return null;
		}
		byte[] pixels = new byte[count];
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];

		int clear = 1 << minCodeSize;
		int endOfInfo = clear + 1;
		int available = clear + 2;
		int codeSize = minCodeSize + 1;
		int codeMask = (1 << codeSize) - 1;
		for (int i = 0; i < clear; i++) {
			prefix[i] = 0;
			suffix[i] = (byte) i;
		}

		int old = -1;
		int first = 0;
		int datum = 0;
		int bits = 0;
		int in = 0;
		int n = 0;
		while (n < count) {
			while (bits < codeSize) {
				if (in >= block.length) {
					return pixels;
				}
				datum |= (block[in++] & 0xFF) << bits;
				bits += 8;
			}
			int code = datum & codeMask;
			datum >>= codeSize;
			bits -= codeSize;

			if (code == clear) {
				codeSize = minCodeSize + 1;
				codeMask = (1 << codeSize) - 1;
				available = clear + 2;
				old = -1;
				continue;
			}
			if (code == endOfInfo) {
				break;
			}
			if (old == -1) {
				if (code >= clear) {
					break;
				}
				pixels[n++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			if (code > available) {
				break;
			}
			int inCode = code;
			int top = 0;
			if (code == available) {
				stack[top++] = (byte) first;
				code = old;
			}
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xFF;
			stack[top++] = (byte) first;
			if (available < MAX_CODES) {
				prefix[available] = (short) old;
				suffix[available] = (byte) first;
				available++;
				if ((available & codeMask) == 0 && available < MAX_CODES) {
					codeSize++;
					codeMask += available;
				}
			}
			old = inCode;
			while (top > 0 && n < count) {
				pixels[n++] = stack[--top];
			}
		}
		return pixels;
	}
}
