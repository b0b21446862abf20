/*
 * Small string helpers: take the last segment after a separator, hex MD5 of a string, a request
 * signature built from a parameter map, and memory cache keys for images.
 */
package cn.mellator.travel.utils;

import com.tencent.mars.xlog.DFLog;

import android.text.TextUtils;
import android.widget.ImageView;

import app.stats.ApiUrls;
import cn.mellator.travel.net.MD5Util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class StringUtil {

	/**
	 * split treats sign as a regex and drops trailing empty parts, so ("a/b/c", "/") gives "c" and
	 * ("a/b/", "/") gives "b"; empty or null input is returned unchanged.
	 */
	public static String getLastStringBySign(String str, String sign) {
		if (!TextUtils.isEmpty(str)) {
			if (str.contains(sign)) {
				String[] parts = str.split(sign);
				str = parts[parts.length - 1];
			}
		}
		return str;
	}
	
	public static String md5(String plainText) {

		byte[] secretBytes = null;
		try {
			// 生成一个MD5加密计算摘要
			MessageDigest md = MessageDigest.getInstance("md5");
			// 对字符串进行加密
			secretBytes = md.digest(plainText.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("没有md5这个算法！");
		}

		// 加密后的字符串
		String md5code = new BigInteger(1, secretBytes).toString(16);
		while (md5code.length() < 32) {
			md5code = "0" + md5code;
		}
		return md5code;
	}
	
	/**
	 * 构建签名
	 */
	public static String buildSig(Map<String, String> param) {
		StringBuilder paramStr = new StringBuilder();
		// Keys and values are joined directly in the map's iteration order, e.g. {a=1, b=2} gives
		// "a1b2", and "appid" is left out; the app key is appended before hashing.
		for (Map.Entry<String, String> entry : param.entrySet()) {
			if (entry.getKey().equals("appid")) {
				continue;
			}
			paramStr.append(entry.getKey()).append(entry.getValue());
		}
		DFLog.d(TAG,"sig before : " + paramStr.toString());
		paramStr.append(ApiUrls.appKey);
		return MD5Util.getHashMD5(paramStr.toString());
	}

	private static final String TAG = "StringUtil";

	/**
	 * Creates cache key based on maxWidth/maxHeight/scaleType/url of requested
	 * image.
	 *
	 * @return The cache key that will be used.
	 */
	public static String getCacheKey(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
		// build key for in memory cache
		return new StringBuilder(url.length() + 12).append("#W").append(maxWidth)
				.append("#H").append(maxHeight).append("#S").append(scaleType.ordinal()).append(url).toString();
	}

	/**
	 * Uses CENTER_INSIDE as the scale type, so the key matches the four-argument form called with
	 * that type.
	 */
	public static String getCacheKey(String url, int maxWidth, int maxHeight) {
		return getCacheKey(url, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE);
	}
}
