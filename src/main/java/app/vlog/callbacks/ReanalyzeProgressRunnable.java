package app.vlog.callbacks;

/**
 * Posted on the UI thread 2 s after a re-analysis request: starts asking the server for the
 * analysis progress of the vlog.
 */
public final class ReanalyzeProgressRunnable implements Runnable {
    public final ReanalyzeClick click;

    public ReanalyzeProgressRunnable(ReanalyzeClick click) {
        this.click = click;
    }

    @Override
    public final void run() {
        click.activity.updateUi();
    }
}
