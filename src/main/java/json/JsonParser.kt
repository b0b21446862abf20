package json

import com.google.gson.Gson

/**
 * Reads JSON text into a bean through Gson.
 */
class JsonParser {
    private val gson = Gson()

    /**
     * Gson gives null for null or empty input, hence the nullable result.
     */
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)
}
