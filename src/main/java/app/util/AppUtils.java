/*
 * Static Android helpers. createQrCode draws a string as a black-and-white QR code bitmap with
 * zxing. getLocaleString reads the current locale as language_country. getAppSignature gives the
 * SHA-1 fingerprint of an installed package's first signing certificate as colon-separated
 * uppercase hex. On handled failures the QR and signature helpers return null, while the locale
 * helper returns an empty string.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;


public class AppUtils {


    /**
     * Returns null for a null or empty string, or when encoding throws WriterException.
     */
    public static Bitmap createQrCode(String orderId, int width, int height, Bitmap bitmap) {

        try {
            if (orderId == null || "".equals(orderId)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            // A margin of 1 keeps the quiet zone around the code to one module.
            hints.put(EncodeHintType.MARGIN, 1);

            BitMatrix bitMatrix = new QRCodeWriter().encode(orderId, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, so index is y*width+x; with width 200, pixel (3,2)
            // lands at index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                    else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // RGB_565 has no alpha channel, which is enough because every pixel is opaque black or
            // white.
            Bitmap result =  Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getLocaleString(Context context) {
        String ret;
        // Above API 23, the first entry of the configuration's LocaleList is read through
        // reflection. Any failure leaves currentLocale null, and the method then returns an empty
        // string.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Locale currentLocale = null;
            try {
                Configuration configuration = context.getResources().getConfiguration();
                Method methodGetLocales = Configuration.class.getDeclaredMethod("getLocales");
                methodGetLocales.setAccessible(true); // 注意这个重要的方法
                Object locales = methodGetLocales.invoke(configuration); // 系统返回的是列表

                // 通过反射调取LocaleList中的get(0)方法获得locale
                Class<?> classLocaleList = locales.getClass();
                Method methodGet = classLocaleList.getDeclaredMethod("get", int.class);
                methodGet.setAccessible(true); // 注意这个重要的方法
                currentLocale = (Locale) methodGet.invoke(locales, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentLocale != null) {
                // Example: English in the United States gives "en_US".
                ret = currentLocale.getLanguage() + "_" + currentLocale.getCountry();
            } else {
                ret="";
            }
        } else {
            // Uses Locale.toString, which also joins language and country with an underscore, plus
            // any variant.
            ret = context.getResources().getConfiguration().locale.toString();
        }
        return ret;
    }

    public static String getAppSignature(Context context, String pkgName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signing certificate is fingerprinted.
            Signature sign = signatures[0];
            byte[] data = sign.toByteArray();
            MessageDigest sha1 = MessageDigest.getInstance("SHA1");
            data = sha1.digest(data);
            StringBuilder tmp = new StringBuilder();
            for (int ii = 0; ii < data.length; ii++) {
                // Masking with 0xff turns the signed byte into 0–255: byte -1 becomes "FF", and
                // byte 10 becomes "A", padded below to "0A".
                final String s = Integer.toHexString(data[ii] & 0xff).toUpperCase(Locale.US);
                if(s.length() == 1){
                    tmp.append("0");
                }
                tmp.append(s);
                tmp.append(":");
            }
            String ret = tmp.toString();
            // Drops the trailing colon; a 20-byte SHA-1 digest gives 20 two-digit pairs and 19
            // colons, 59 characters.
            return ret.substring(0, ret.length() - 1);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

}
