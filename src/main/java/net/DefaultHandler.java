package net;

/**
 * The login configuration's default handler.
 */
public final class DefaultHandler {

    /**
     * The only instance; the constructor is private.
     */
    public static final DefaultHandler INSTANCE = new DefaultHandler();

    private DefaultHandler() {
    }
}
