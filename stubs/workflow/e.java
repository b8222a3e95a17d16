/* Stand-in for the private workflow library (workflow.*, obfuscated and plain names): not served by any registry. */
package workflow;

import workflow.action.EndAction;
import workflow.action.StartAction;

/**
 * 流程构建（Workflow 的混淆名）：a() = create()，a(StartAction) = then，b(EndAction)/c(EndAction) = finish
 * （结束动作都在主线程执行），a(ErrorListener) = onError，b() = run()。
 */
public class e {

    private final Workflow workflow = new Workflow();

    public static e a() {
        return new e();
    }

    public e a(StartAction<?> action) {
        workflow.then(action);
        return this;
    }

    public e b(EndAction<?> action) {
        workflow.finish(action);
        return this;
    }

    public e c(EndAction<?> action) {
        workflow.finish(action);
        return this;
    }

    public e a(ErrorListener listener) {
        workflow.onError(listener);
        return this;
    }

    public a_2 b() {
        return workflow.run();
    }
}
