/* Stand-in for the private workflow library (workflow.*, obfuscated and plain names): not served by any registry. */
package workflow;

import workflow.action.EndAction;
import workflow.action.StartAction;

/**
 * 流程构建：then(起始动作) -> finish(结束动作) -> onError(错误监听) -> run()。
 */
public class Workflow {

    private StartAction<?> start;
    private EndAction<?> end;
    private ErrorListener errorListener;

    public static Workflow create() {
        return new Workflow();
    }

    public Workflow then(StartAction<?> action) {
        this.start = action;
        return this;
    }

    public Workflow finish(EndAction<?> action) {
        this.end = action;
        return this;
    }

    public Workflow onError(ErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    /**
     * 开始执行，返回运行中的流程（可取消）。
     */
    public a_2 run() {
        return new a_2(start, end, errorListener).run();
    }
}
