/*
 * Robolectric tests for Decoder that draw QR codes with ZXing and pass them in as bitmaps. They
 * check round trips of UTF-8, GBK and Shift_JIS text, shrinking of large images, null on a blank
 * image, and the hex and charset helpers.
 */
package com.evsadex.utils.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DecoderTest {

	/**
	 * Renders the text as a size-by-size black and white QR bitmap, with the charset as ZXing's
	 * encoding hint.
	 */
	private static Bitmap qr(String text, String charset, int size) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
				Map.of(EncodeHintType.CHARACTER_SET, charset));
		int[] pixels = new int[size * size];
		for (int i = 0; i < pixels.length; i++) {
			// Pixels are row-major: with size 300, i = 301 reads column 1 of row 1.
			pixels[i] = matrix.get(i % size, i / size) ? Color.BLACK : Color.WHITE;
		}
		return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void decodesTextInEachCharset() throws Exception {
		assertEquals("二维码 UTF-8 测试", Decoder.decodeDataFromBitmap(qr("二维码 UTF-8 测试", "UTF-8", 300)));
		assertEquals("中文二维码测试", Decoder.decodeDataFromBitmap(qr("中文二维码测试", "GBK", 300)));
		assertEquals("日本語漢字", Decoder.decodeDataFromBitmap(qr("日本語漢字", "Shift_JIS", 300)));
	}

	@Test
	public void shrinksLargeImagesToOneEighth() throws Exception {
		assertEquals("large image", Decoder.decodeDataFromBitmap(qr("large image", "UTF-8", 1600)));
		// 1600 / 8 = 200, so the second log entry under this tag must end with the shrunk size.
		assertTrue(ShadowLog.getLogsForTag("解析结果").get(1).msg.endsWith("width=200height=200"));
	}

	@Test
	public void returnsNullWithoutACode() {
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		assertNull(Decoder.decodeDataFromBitmap(blank));
	}

	@Test
	public void helpersGiveHexAndCharset() {
		// Each byte gives two lowercase hex digits, so -1 becomes ff and 10 becomes 0a.
		assertEquals("00ff0a7f", Decoder.byte2hex(new byte[] {0, -1, 10, 127}));
		assertEquals("UTF-8", Decoder.getEncode("二维码解码测试".getBytes(StandardCharsets.UTF_8)));
	}
}
