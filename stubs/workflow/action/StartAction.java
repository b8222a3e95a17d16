/* Stand-in for the private workflow library (workflow.*, obfuscated and plain names): not served by any registry. */
package workflow.action;

/**
 * 流程的起始动作：在后台线程执行，返回交给结束动作的结果。
 */
public interface StartAction<O> {
    O start() throws Throwable;
}
