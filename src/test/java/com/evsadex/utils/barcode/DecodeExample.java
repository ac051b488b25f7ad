/*
 * Decodes the image file named by the image system property and prints the decoded text, or the
 * decoder's last error when decoding gives null.
 */
package com.evsadex.utils.barcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example, run by: mvn -q test -Dtest=DecodeExample -Dimage=path/to/code.png
 */
@RunWith(RobolectricTestRunner.class)
public class DecodeExample {

	@Test
	public void decodeImage() {
		Bitmap bitmap = BitmapFactory.decodeFile(System.getProperty("image"));
		String text = Decoder.decodeDataFromBitmap(bitmap);
		System.out.println(text != null ? text : "no code: " + text + " (" + Decoder.getLastErrorJNI() + ")");
	}
}
