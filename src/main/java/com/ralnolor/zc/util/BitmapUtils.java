/*
 * Blurs a bitmap by shrinking it and running a box blur twice over its packed ARGB pixels: once
 * across rows into temp, then down columns back into pixels.
 */
package com.ralnolor.zc.util;

import android.graphics.Bitmap;

public class BitmapUtils {

	/**
	 * 模糊图片：先按 scale 缩小，再按 radius 做横向和纵向两遍均值模糊
	 */
	public static Bitmap blur(Bitmap source, int scale, int radius) {
		// Shrinking cuts the blur work; 1000 px wide with scale 4 gives 250, and Math.max keeps at
		// least 1.
		int width = Math.max(1, source.getWidth() / scale);
		int height = Math.max(1, source.getHeight() / scale);
		Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] temp = new int[pixels.length];
		blurPass(pixels, temp, width, height, radius, 1, width);
		// The second pass swaps length and lines and uses step width, so each line is a column.
		blurPass(temp, pixels, height, width, radius, width, 1);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 一遍均值模糊：每行 lines 条，每条 length 个点，step 为条内相邻两点的下标差，lineStep 为相邻两条的下标差
	 */
	private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;
				// The window is clipped at the edges, so count varies; radius 2 at i=0 averages
				// only 3 points.
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int p = in[start + k * step];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					count++;
				}
				// Each channel is averaged separately and repacked; alpha is read with >>> so the
				// sign bit is not extended.
				out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
			}
		}
	}
}
