/*
 * Unchecked error carrying an HTTP status code and message, such as a non-2xx response; toString
 * prints both.
 */
package app.download;

public class HttpException extends RuntimeException {

    public int code;
    public String errorMsg;

    public HttpException(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "HttpException{" +
                "code=" + code +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
