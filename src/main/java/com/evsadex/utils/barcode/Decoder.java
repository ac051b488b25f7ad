package com.evsadex.utils.barcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;

import java.io.UnsupportedEncodingException;

public class Decoder {

	static {
		System.loadLibrary("barcode-lib");
	}

	private static byte[] convertBitmapToGrayscale8(Bitmap srcBitmap) {
		int width = srcBitmap.getWidth();
		int height = srcBitmap.getHeight();

		// 获取原始图片的像素数组  
		int[] pixels = new int[width * height];
		// Stride equals width, so pixels hold rows packed back to back, matching the width*height
		// layout the native decoder receives.
		srcBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		// 创建新的灰度图片数组  
		byte[] grayscalePixels = new byte[width * height];

		for (int i = 0; i < pixels.length; i++) {
			// 获取当前像素颜色  
			int color = pixels[i];

			// 转换为灰度值  
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);

			// 计算灰度值  
			int grayscaleValue = (int) (0.299 * red + 0.587 * green + 0.114 * blue);

			// 将灰度值设置为灰度图片数组的值  
			grayscalePixels[i] = (byte) grayscaleValue;
		}

		return grayscalePixels;

	}

	private static int calculateInSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
		int inSampleSize = 1;

		if (srcHeight > dstHeight || srcWidth > dstWidth) {

			int halfHeight = srcHeight / 2;
			int halfWidth = srcWidth / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while (halfHeight / inSampleSize >= dstHeight && halfWidth / inSampleSize >= dstWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * This method decodes a barcode or qr-code from the bitmap.
	 * 
	 * @param bitmap: The bitmap with the barcode or qr-code.
	 * @return : The result of the data.
	 */
	public static String decodeDataFromBitmap(Bitmap bitmap) {
		
		String decodeData = null;
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int rWidth = width;
		int rHeight = height;
		// Images over 1024 pixels on either side are shrunk to one eighth per axis, e.g. 4000x3000
		// becomes 500x375; smaller ones keep full size.
		if (width > 1024 || height > 1024) {
			rWidth = width / 8;
			rHeight = height / 8;
		}

		// Calculate the scale.
		float scaleWidth = ((float) rWidth) / width;
		float scaleHeight = ((float) rHeight) / height;
			
		//Create matrix.
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
			
		//Create a scaled bitmap.
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		byte[] img_data = convertBitmapToGrayscale8(resizedBitmap);
		if (img_data != null) {
			int[] codeJIS = {0}; //JIS模式时按SHIFT_JIS解码，其他模式检测是否为UTF-8，否则按GBK解码.
			// The native call writes the code mode into codeJIS[0], so the array must have at
			// least one element.
			byte[] data = decodeRawDataJNI(img_data, resizedBitmap.getWidth(), resizedBitmap.getHeight(), codeJIS);
			if (data != null) {
				Log.d("解析结果", byte2hex(data));
				Log.d("解析结果编码", codeJIS[0] + "");
				try {
					
					if (codeJIS[0] == 1) { //True:JIS模式编码
						decodeData = new String(data, "SHIFT_JIS");
					} else { //NO-JIS模式编码判断编码
						// Whatever the detector does not name as UTF-8 is decoded as GBK,
						// including pure ASCII detected under another name.
						if (getEncode(data).equals("UTF-8")) { //英文或UTF-8编码
							decodeData = new String(data, "UTF-8");
						} else { //默认中文编码
							decodeData = new String(data, "GBK");
						}
					}

					Log.d("解析结果", decodeData + "  width=" + resizedBitmap.getWidth() + "height=" + resizedBitmap.getHeight());

				} catch(UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				Log.d("解析失败", getLastErrorJNI());
			}
		}

		// Null when no code was found or the charset name was rejected.
		return decodeData;

	}

    public static native String getVersionJNI();

	public static native String decodeAllDataJNI(byte[] data, int width, int height);
	
	/**
	 * This method returns the last error string. When the code could not be found in the data,
	 * it returns the last error string.
	 * 
	 * @return error string.
	 */
	public static native String getLastErrorJNI();

	/**
	 * This method decodes the barcode or qr_code from a byte array.
	 * 
	 * @param data: The grayscale image data.
	 * @param width: The width.
	 * @param height: The height.
	 * @return the decoded raw bytes. 
	 */
	public static native byte[] decodeRawDataJNI(byte[] data, int width, int height);
	public static native byte[] decodeRawDataJNI(byte[] data, int width, int height, int[] codeType);

	public static String byte2hex(byte[] b) {                       //二进制转十六进制字符串

		StringBuilder sb = new StringBuilder();

		String tmp = null;
		for (byte aB : b) {

			// Masking with 0xFF avoids sign extension, so -1 gives "ff" not "ffffffff".
			tmp = Integer.toHexString(0xFF & aB);
			if (tmp.length() == 1) {tmp = "0" + tmp;}
			sb.append(tmp);
		}
		return sb.toString();
	}

	public static String getEncode(byte[] data) {
		CharsetDetector detector = new CharsetDetector();
		detector.setText(data);
		CharsetMatch match = detector.detect();
		return match.getName();
	}

}
