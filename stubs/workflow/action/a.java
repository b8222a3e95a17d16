/* Stand-in for the private workflow library (workflow.*, obfuscated and plain names): not served by any registry. */
package workflow.action;

/**
 * 结束动作（EndAction 的混淆名）。
 */
public abstract class a<T> implements EndAction<T> {

    @Override
    public abstract void end(T result);
}
