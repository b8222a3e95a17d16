/* Stand-in for the private workflow library (workflow.*, obfuscated and plain names): not served by any registry. */
package workflow;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import workflow.action.EndAction;
import workflow.action.StartAction;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 运行中的流程：起始动作在后台线程执行，结果交给主线程上的结束动作；
 * 出错（起始动作抛出）时在主线程交给错误监听器。e() 取消：之后不再交付结果或错误。
 */
public class a_2 {

    private static final String TAG = "workflow";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "workflow-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final StartAction<?> start;
    private final EndAction<Object> end;
    private final ErrorListener errorListener;
    private volatile boolean canceled;
    private volatile boolean finished;

    @SuppressWarnings("unchecked")
    a_2(StartAction<?> start, EndAction<?> end, ErrorListener errorListener) {
        this.start = start;
        this.end = (EndAction<Object>) end;
        this.errorListener = errorListener;
    }

    a_2 run() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (canceled) {
                    return;
                }
                try {
                    final Object result = start == null ? null : start.start();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (canceled) {
                                return;
                            }
                            finished = true;
                            if (end != null) {
                                end.end(result);
                            }
                        }
                    });
                } catch (final Throwable throwable) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (canceled) {
                                return;
                            }
                            finished = true;
                            if (errorListener != null) {
                                errorListener.onError(throwable);
                            } else {
                                Log.e(TAG, "workflow failed", throwable);
                            }
                        }
                    });
                }
            }
        });
        return this;
    }

    /**
     * 取消流程（cancel）：结果和错误都不再交付。
     */
    public void e() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isFinished() {
        return finished;
    }
}
