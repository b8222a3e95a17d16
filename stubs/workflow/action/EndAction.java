/* Stand-in for the private workflow library (workflow.*, obfuscated and plain names): not served by any registry. */
package workflow.action;

/**
 * 流程的结束动作：在主线程接收结果。
 */
public interface EndAction<T> {
    void end(T result);
}
