/*
 * Carries a user's display data: user name, avatar path, email name and short name. It converts to
 * and from JSON, where all four fields travel. It also implements Parcelable, where only the name
 * and avatar path are written and read back.
 */
package cn.mellator.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

public class UserBean implements Parcelable {
    public String userName;
    public String userFacePath;
    public String emailName;
    public String shortName;

    public UserBean() {
    }

    /**
     * Missing keys come back as empty strings because optString never returns null for an absent
     * key.
     */
    public static UserBean fromJson(JSONObject json) {
        String userName = json.optString("userName");
        String userFacePath = json.optString("userFacePath");
        String emailName=json.optString("emailName");
        String shortName =json.optString("shortName");
        UserBean bean = new UserBean();
        bean.userName = userName;
        bean.userFacePath = userFacePath;
        bean.emailName=emailName;
        bean.shortName =shortName;
        return bean;
    }

    /**
     * A null field is omitted by put, so fromJson later restores it as an empty string. The method
     * returns null if put throws.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("userName", userName);
            object.put("userFacePath", userFacePath);
            object.put("emailName", emailName);
            object.put("shortName", shortName);
            return object;
        } catch (JSONException e) {
            LogUtils.errorWithThrowable("UserBean", e, "getUser");
        }
        return null;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "userName='" + userName + '\'' +
                ", userFacePath='" + userFacePath + '\'' +
                ", emailName='" + emailName + '\'' +
                ", shortName='" + shortName + '\'' +
                '}';
    }

    //以下是 Parcelable 接口中实现的方法

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel carries exactly these two strings. The Parcel constructor reads the same two in
     * the same order, so a field added here must be added there at the same position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userName);
        parcel.writeString(userFacePath);
    }

    //将对象 parcel 转换成 Java 对象
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel parcel) {
            return new UserBean(parcel);
        }
        @Override
        public UserBean[] newArray(int i) {
            return new UserBean[i];
        }
    };

    /**
     * Leaves emailName and shortName unset, matching the two values writeToParcel writes.
     */
    public UserBean(Parcel parcel) {
        this.userName = parcel.readString();
        this.userFacePath = parcel.readString();
    }
}
