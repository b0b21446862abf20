package app.data;

/**
 * A server answer: code, message and the parsed data.
 */
public class ValueHolder {
    public String code;
    public String msg;
    /**
     * Typed as Object; callers cast it to whatever their request parsed.
     */
    public Object value;
}
