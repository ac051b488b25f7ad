package com.evsadex.utils.barcode;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecoderTest {

	@Test
	public void helpersGiveHexAndCharset() {
		assertEquals("00ff0a7f", Decoder.byte2hex(new byte[] {0, -1, 10, 127}));
		assertEquals("UTF-8", Decoder.getEncode("二维码解码测试".getBytes(StandardCharsets.UTF_8)));
	}
}
