// Stand-in for the Mob SMS verification SDK (cn.smssdk), which no registry serves: see SMSSDK.
package cn.smssdk;

/**
 * Hears the results of code requests and checks. afterEvent runs on a worker thread, not the main
 * thread.
 */
public class EventHandler {

    /**
     * @param event SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data on success the number ("phone" and "country"), on error a Throwable
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
