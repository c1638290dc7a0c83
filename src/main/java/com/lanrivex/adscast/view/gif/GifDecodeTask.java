package com.lanrivex.adscast.view.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 在后台线程中解码GIF动画（全局/局部调色板、透明色、帧延时、LZW；帧依次叠画在画布上），
 * 然后按各帧的延时循环地把帧送给 {@link GifImageView}。
 */
public class GifDecodeTask extends Thread {
	private final InputStream stream;
	private final GifImageView view;
	private boolean running = true;

	private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
	private final ArrayList<Integer> delays = new ArrayList<Integer>();
	private byte[] data;
	private int pos;

	public GifDecodeTask(InputStream stream, GifImageView view) {
		this.stream = stream;
		this.view = view;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			stream.close();
			data = out.toByteArray();
			decode();
			for (int i = 0; !frames.isEmpty(); i = (i + 1) % frames.size()) {
				synchronized (view) {
					if (!running) {
						break;
					}
					view.setFrame(frames.get(i));
				}
				if (frames.size() == 1) {
					break;
				}
				Thread.sleep(delays.get(i));
			}
		} catch (InterruptedException e) {
			// 已释放
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止动画并清除显示的帧
	 */
	public void release() {
		synchronized (view) {
			running = false;
			view.setFrame(null);
		}
		interrupt();
	}

	private int read() {
		return data[pos++] & 0xFF;
	}

	private int readShort() {
		return read() | (read() << 8);
	}

	/** 调色板 (packed 的最高位表示有调色板，低3位为大小)，没有时为 null */
	private int[] readColorTable(int packed) {
		if ((packed & 0x80) == 0) {
			return null;
		}
		int[] table = new int[256];
		for (int i = 0; i < (2 << (packed & 7)); i++) {
			table[i] = 0xFF000000 | (read() << 16) | (read() << 8) | read();
		}
		return table;
	}

	/** 读出一串数据子块并拼接 */
	private byte[] readSubBlocks() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int size; (size = read()) > 0; pos += size) {
			out.write(data, pos, size);
		}
		return out.toByteArray();
	}

	private void decode() {
		pos = 6; // "GIF87a" / "GIF89a"
		int width = readShort(), height = readShort();
		int packed = read();
		pos += 2; // 背景色索引、像素宽高比
		int[] globalTable = readColorTable(packed);
		int[] canvas = new int[width * height];
		int delay = 0, transIndex = -1;
		while (pos < data.length) {
			int code = read();
			if (code == 0x21) { // 扩展
				int label = read();
				byte[] block = readSubBlocks();
				if (label == 0xF9) { // 图形控制扩展：透明色和延时 (1/100秒)
					transIndex = (block[0] & 1) != 0 ? block[3] & 0xFF : -1;
					delay = ((block[1] & 0xFF) | ((block[2] & 0xFF) << 8)) * 10;
				}
			} else if (code == 0x2C) { // 图像
				int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
				int[] localTable = readColorTable(read());
				int[] table = localTable != null ? localTable : globalTable;
				int minCodeSize = read();
				byte[] indices = decodeLzw(readSubBlocks(), minCodeSize, iw * ih);
				for (int i = 0; i < iw * ih; i++) {
					int x = ix + i % iw, y = iy + i / iw, index = indices[i] & 0xFF;
					if (index != transIndex && x < width && y < height) {
						canvas[y * width + x] = table[index];
					}
				}
				frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
				delays.add(delay > 0 ? delay : 100);
				transIndex = -1;
				delay = 0;
			} else {
				break; // 0x3B 结束符
			}
		}
	}

	/** LZW 解码为调色板索引 */
	private static byte[] decodeLzw(byte[] block, int minCodeSize, int count) {
		byte[] pixels = new byte[count];
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		int clear = 1 << minCodeSize;
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int codeSize = minCodeSize + 1, available = clear + 2, old = -1, first = 0;
		int datum = 0, bits = 0, in = 0, n = 0;
		while (n < count) {
			while (bits < codeSize && in < block.length) {
				datum |= (block[in++] & 0xFF) << bits;
				bits += 8;
			}
			if (bits < codeSize) {
				break;
			}
			int code = datum & ((1 << codeSize) - 1);
			datum >>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				available = clear + 2;
				old = -1;
				continue;
			}
			if (code == clear + 1) { // 信息结束
				break;
			}
			if (old == -1) {
				pixels[n++] = suffix[code];
				old = first = code;
				continue;
			}
			int top = 0, cur = code;
			if (code == available) { // 尚未入表的码：上一串加上它的首字符
				stack[top++] = (byte) first;
				cur = old;
			}
			while (cur >= clear) {
				stack[top++] = suffix[cur];
				cur = prefix[cur];
			}
			first = suffix[cur] & 0xFF;
			stack[top++] = (byte) first;
			if (available < 4096) {
				prefix[available] = (short) old;
				suffix[available] = (byte) first;
				if (++available == 1 << codeSize && codeSize < 12) {
					codeSize++;
				}
			}
			old = code;
			while (top > 0 && n < count) {
				pixels[n++] = stack[--top];
			}
		}
		return pixels;
	}
}
