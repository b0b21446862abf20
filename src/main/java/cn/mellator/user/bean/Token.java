/*
 * Holds an auth token, its refresh token, a validity duration and the moment it was obtained. It
 * converts to and from JSON for storage and to and from a Parcel for passing between processes.
 * The JSON and Parcel paths are independent, and each must stay symmetric with its reverse.
 */
package cn.mellator.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

public class Token implements Parcelable {
    // 刷新token
    public String refreshToken;
    //用于去请求的token
    public String token;
    //token失效时间
    public int expireTime;

    // token获取时间
    public long tokenTime;

    public Token() {
    }

    /**
     * optString yields an empty string and optInt or optLong yield 0 for missing keys. toJson
     * drops a key whose value is null, so a null token comes back from a round trip as an empty
     * string, not null.
     */
    public static Token fromJson(JSONObject json) {
        String refreshToken = json.optString("refreshToken");
        String token = json.optString("token");
        int expireTime = json.optInt("expireTime");
        long tokenTime = json.optLong("tokenTime");
        Token org = new Token();
        org.refreshToken = refreshToken;
        org.token = token;
        org.expireTime = expireTime;
        org.tokenTime = tokenTime;
        return org;
    }

    /**
     * Returns null only when a put throws JSONException, so callers must check the result before
     * using it.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("refreshToken", refreshToken);
            object.put("token", token);
            object.put("expireTime", expireTime);
            object.put("tokenTime", tokenTime);
            return object;
        } catch (JSONException ex) {
            LogUtils.errorWithThrowable("Token", ex, "convert2Json");
        }
        return null;
    }

    @Override
    public String toString() {
        return "Token{" +
                "refreshToken='" + refreshToken + '\'' +
                ", token='" + token + '\'' +
                ", expireTime=" + expireTime +
                ", tokenTime=" + tokenTime +
                '}';
    }

    //以下是 Parcelable 接口中实现的方法

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(refreshToken);
        parcel.writeString(token);
        // tokenTime is written before expireTime, unlike the field order. The Parcel constructor
        // must read these four values in exactly this sequence and with the same types.
        parcel.writeLong(tokenTime);
        parcel.writeInt(expireTime);
    }

    //将对象 parcel 转换成 Java 对象
    public static final Creator<Token> CREATOR = new Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel parcel) {
            return new Token(parcel);
        }
        @Override
        public Token[] newArray(int i) {
            return new Token[i];
        }
    };

    /**
     * Reads in write order: the two strings, then the long, then the int. Swapping the last two
     * would read tokenTime's bytes as the int.
     */
    public Token(Parcel parcel) {
        this.refreshToken = parcel.readString();
        this.token = parcel.readString();
        this.tokenTime = parcel.readLong();
        this.expireTime = parcel.readInt();
    }
}
