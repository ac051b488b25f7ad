/*
 * Stand-in for the native library barcode-lib, which can't be had here: a Robolectric shadow of
 * Decoder's native methods that hands the decoding of the 8-bit gray buffer to ZXing.
 */
package com.evsadex.utils.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Decoder.class)
public class ShadowDecoder {

	private static final Map<DecodeHintType, Object> HINTS = Map.of(DecodeHintType.TRY_HARDER, true);

	// Byte-mode data without an ECI comes out as ISO-8859-1 text, one char a byte, so it turns
	// back into the bytes that stand in the symbol, with the numeric and alphanumeric parts.
	private static final Map<DecodeHintType, Object> RAW_HINTS =
			Map.of(DecodeHintType.TRY_HARDER, true, DecodeHintType.CHARACTER_SET, "ISO-8859-1");

	private static String lastError = "";

	private static BinaryBitmap gray(byte[] data, int width, int height) {
		return new BinaryBitmap(new HybridBinarizer(
				new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)));
	}

	@Implementation
	protected static String getVersionJNI() {
		return "barcode-lib stand-in, decoding with ZXing";
	}

	@Implementation
	protected static String decodeAllDataJNI(byte[] data, int width, int height) {
		try {
			StringBuilder sb = new StringBuilder();
			for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader())
					.decodeMultiple(gray(data, width, height), HINTS)) {
				sb.append(result.getText()).append('\n');
			}
			return sb.toString();
		} catch (ReaderException e) {
			lastError = "no code decoded: " + e.getClass().getSimpleName();
			return null;
		}
	}

	@Implementation
	protected static String getLastErrorJNI() {
		return lastError;
	}

	@Implementation
	protected static byte[] decodeRawDataJNI(byte[] data, int width, int height) {
		return decodeRawDataJNI(data, width, height, new int[1]);
	}

	/** Writes 1 into codeType[0] when a QR code's data begins in Kanji mode (0b1000), else 0. */
	@Implementation
	protected static byte[] decodeRawDataJNI(byte[] data, int width, int height, int[] codeType) {
		Result result;
		try {
			result = new MultiFormatReader().decode(gray(data, width, height), RAW_HINTS);
		} catch (ReaderException e) {
			lastError = "no code decoded: " + e.getClass().getSimpleName();
			return null;
		}
		byte[] raw = result.getRawBytes();
		boolean kanji = result.getBarcodeFormat() == BarcodeFormat.QR_CODE && (raw[0] & 0xF0) == 0x80;
		codeType[0] = kanji ? 1 : 0;
		String text = result.getText();
		if (kanji) {
			return text.getBytes(Charset.forName("SHIFT_JIS"));
		}
		if (StandardCharsets.ISO_8859_1.newEncoder().canEncode(text)) {
			return text.getBytes(StandardCharsets.ISO_8859_1);
		}
		// An ECI named another charset: the byte segments as they stand.
		@SuppressWarnings("unchecked")
		List<byte[]> segments = (List<byte[]>) result.getResultMetadata().get(ResultMetadataType.BYTE_SEGMENTS);
		if (segments == null) {
			return text.getBytes(StandardCharsets.UTF_8);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		segments.forEach(bytes::writeBytes);
		return bytes.toByteArray();
	}

}
