/*
 * Builds an int-to-string lookup table once at class load by Base64-decoding an embedded text,
 * reading it as UTF-8 and splitting each "number=text" line. getString then serves values from
 * that table.
 */
package com.zalnotec.android.tcsdk.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.StringReader;

/**
 * 从Base64编码的文本中解析 "编号=字符串" 形式的字符串表
 */
public class StringParser {




	private static String stringEncodeBase64 = "MT11c2VybXNnDQoyPWRldmljZWlkDQozPXNlc3Npb25pZA0KND1ndXNlcg0KNT1ncHdkDQo2PXVzZXINCjc9cHdkDQo4PWluZGV4DQo5PWdhbWVpZA0KMTA9cGtnaWQNCjExPWNoYW5uZWxpZA0KMTI9bW9kZQ0KMTM9c2lnbmtleQ0KMTQ9ZGF0YXMNCjE1PXVzZXJzDQoxNj11c2VybmFtZQ0KMTc9cGFzc3dvcmQNCjE4PWNyZWF0ZSB0YWJsZSANCjE5PSAoIF9pZCBJTlRFR0VSIHByaW1hcnkga2V5LA0KMjA9IFRFWFQgLA0KMjE9IFRFWFQpOw0KMjI9RFJPUCBUQUJMRSBJRiBFWElTVFMgDQoyMz3Wp7i2veG5+w0KMjQ9s8jX03Nka8jV1r46DQoyNT3Wp7i2yqew3A0KMjY9zfjC58GsvdOzrMqxDQoyNz3H67zssum1scewzfjC5y4uLg0KMjg9tcfCvLPJuaYNCjI5PdXLusXS0bTm1NoNCjMwPcT6yuTI67XE1cu6xbvyw9zC67TtzvMNCjMxPbP1yry7r8r9vt3W0C4uLg0K";


	/**
	 * Filled only by the static initializer below and only read afterwards.
	 */
	private static SparseArray<String> stringMap = new SparseArray<String>();

	static {
		try {
			byte[] bytes = Base64.decode(stringEncodeBase64, Base64.NO_WRAP);
			StringReader sr = new StringReader(new String(bytes, "utf-8"));
			BufferedReader br = new BufferedReader(sr);

			String line;
			while ((line = br.readLine()) != null) {
				if (!TextUtils.isEmpty(line) && (line.contains("="))) {
					// Splits at the first '=', so a value may itself contain '=': "42=a=b" gives
					// key 42 and value "a=b".
					int start = line.indexOf("=");

					try {
						// A non-numeric prefix throws NumberFormatException, and that line is
						// skipped silently.
						Integer key = Integer.valueOf(line.substring(0, start));
						stringMap.put(key, line.substring(start + 1, line.length()));
					}
					catch  (Exception e){

					}
				}
			}
			// Any failure while decoding or reading leaves the map holding only the lines parsed
			// so far, possibly none.
			sr.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Returns null for any key the table does not contain.
	 */
	public static String getString(int key) {
		return stringMap.get(key);
	}

}
