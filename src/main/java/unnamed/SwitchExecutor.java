/*
 * Executor that runs each runnable at once on the calling thread. Mode 0 and every other mode take
 * the same path, so the mode has no effect on behaviour.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class SwitchExecutor
implements Executor
{
    public final int mode;
    
    public SwitchExecutor(final int mode) {
        this.mode = mode;
    }
    
    @Override
    public final void execute(final Runnable runnable) {
        switch (this.mode) {
            default: {
                runnable.run();
                return;
            }
            case 0: {
                runnable.run();
                return;
            }
        }
    }
}
