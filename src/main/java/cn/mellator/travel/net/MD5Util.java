/*
 * Collects hashing helpers: a 32-character hex MD5 of a string, signature text built from
 * parameters sorted by key, and a file's MD5 rendered as "0x"-prefixed hex. getSig relies on
 * sortMapByKey and MapKeyComparator for a stable key order, and calculateMd5 relies on
 * bytesToHexString for its output format.
 */
package cn.mellator.travel.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class MD5Util {
    private static final String prefixString = "0x";

    /**
     * Hashes the string's bytes in the platform default charset; returns "" if MD5 is unavailable.
     */
    public static String getHashMD5(String source) {
        StringBuilder mds = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source.getBytes());
            byte[] mad = md.digest();
            BigInteger bigInteger = new BigInteger(1, mad);
            mds = new StringBuilder(bigInteger.toString(16));
            // BigInteger drops leading zeros, so pad back to the full 32 characters.
            while (mds.length() < 32) {
                mds.insert(0, "0");
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        return mds.toString();
    }

    /**
     * Returns null, not an empty map, for null or empty input; otherwise a TreeMap copy ordered by
     * ascending key.
     */
    public static Map<String, String> sortMapByKey(Map<String, String> oriMap) {
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        Map<String, String> sortedMap = new TreeMap<String, String>(
                new MapKeyComparator());
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    /**
     * Concatenates each key and value in key order with no separators and no hashing, for example
     * {b: 2, a: 1} gives "a1b2".
     */
    public static String getSig(Map<String, String> parmas) {
        Map<String, String> sortParmas = sortMapByKey(parmas);
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : sortParmas.entrySet()) {
            sb.append(entry.getKey() + entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Writes "0x" then two lowercase hex digits per byte, for example {0x0A, 0xFF} gives "0x0aff";
     * null or empty input returns null.
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder(prefixString);
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 计算文件MD5 值
     */
    public static String calculateMd5(File file) {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[10240];
            int byteCount;
            // 读满缓冲区时继续读取
            do {
                byteCount = is.read(bytes);
                if (byteCount > 0) {
                    digester.update(bytes, 0, byteCount);
                }
            } while (byteCount >= bytes.length);
            byte[] digest = digester.digest();
            // 将byte[]转为十六进制
            return bytesToHexString(digest);
        } catch (NoSuchAlgorithmException e) {

        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return null;
    }
}
