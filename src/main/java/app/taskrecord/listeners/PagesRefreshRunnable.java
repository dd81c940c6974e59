package app.taskrecord.listeners;

/**
 * Redraws every record page once the new list is in place.
 */
public final class PagesRefreshRunnable implements Runnable {

    public final RecordPagerAdapter adapter;

    public PagesRefreshRunnable(RecordPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
