/*
 * Reads TimeStats plans from ScheduleStore, either by a blocking FindByTimeTask on timeDao or
 * through the repository's loadEntries.
 */
package app.repo;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.TimeStats;
import app.repository.ScheduleStore;

public final class PlanViewModel extends androidx.lifecycle.AndroidViewModel {
    public final ScheduleStore repository;

    public PlanViewModel(Application application) {
        super(application);
        repository = new ScheduleStore(application);
    }

    public final List<TimeStats> getPlans(int weekStart, long subCategoryId) {
        List<TimeStats> list = new ArrayList<>();
        try {
            // weekStart is widened to long so both keys share one Long[], in the order weekStart
            // then subCategoryId; on failure the empty list is kept.
            list = (List) new ScheduleStore.FindByTimeTask(repository.timeDao).execute(new Long[]{Long.valueOf(weekStart), Long.valueOf(subCategoryId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return list;
    }

    public final List getPlansInRange(long side, int previousMonthId, int nextMonthId) {
        // Passes the three arguments unchanged and in the same order.
        return repository.loadEntries(side, previousMonthId, nextMonthId);
    }

}
