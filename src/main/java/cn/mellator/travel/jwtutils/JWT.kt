package cn.mellator.travel.jwtutils

import android.util.Base64
import org.json.JSONObject

/**
 * A JSON web token split into its parts; only the payload is read, the signature is not checked.
 */
class JWT(token: String) {
    val payload: Payload

    init {
        val parts = token.split(".")
        val json = if (parts.size >= 2)
            // The payload is base64url without padding. A token with fewer than two parts gives an
            // empty payload, so userId is empty.
            JSONObject(String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
        else JSONObject()
        payload = Payload(json.optString("userId"))
    }

    class Payload(val userId: String)
}
