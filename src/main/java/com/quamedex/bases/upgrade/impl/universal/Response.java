/*
 * Holds one parsed reply as code, message and body. Only the body can be read back; toString
 * prints all three fields, and unset ones appear as null.
 */
package com.quamedex.bases.upgrade.impl.universal;

public class Response {
    private String mCode;
    private String mMsg;
    private Bean mBody;

    public void setCode(String code) {
        mCode = code;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setBody(Bean body) {
        mBody = body;
    }

    public Bean getBody() {
        return mBody;
    }

    @Override
    public String toString() {
        return "Response{code='" + mCode + "', msg='" + mMsg + "', body=" + mBody + '}';
    }
}
