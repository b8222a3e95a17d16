/* Stand-in for the private workflow library (workflow.*, obfuscated and plain names): not served by any registry. */
package workflow;

/**
 * 询问是否已取消：返回 true 时不再交付结果。
 */
public interface Cancelable {
    boolean cancel();
}
