/*
 * Calls TraceManager.process with the manager given at construction, printing the stack trace of
 * any exception instead of propagating it from run.
 */
package app.trace.dump;

public class DumpTask implements Runnable {
    public final TraceManager manager;

    public DumpTask(TraceManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            TraceManager.process(this.manager);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
