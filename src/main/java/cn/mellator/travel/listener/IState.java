package cn.mellator.travel.listener;

/**
 * Lets a view show a device count with its status and explain an abnormal state.
 */
public interface IState {

    /**
     * set device and status
     * @param count device
     * @param status status
     */
    void setDeviceAndStatus(int count, int status);

    /**
     * set abnormal condition explanation
     * @param msg abnormal reason
     */
    void setExplain(String msg);
}
