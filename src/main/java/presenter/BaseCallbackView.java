package presenter;

/**
 * A view a model can show a short message on.
 */
public interface BaseCallbackView {

    /**
     * The only member; LoginCallbackView adds the login calls on top of it.
     */
    void showToast(String text);
}
