/* Stand-in for the private workflow library (workflow.*, obfuscated and plain names): not served by any registry. */
package workflow;

/**
 * 流程出错时的回调（主线程）。
 */
public interface ErrorListener {
    void onError(Throwable throwable);
}
