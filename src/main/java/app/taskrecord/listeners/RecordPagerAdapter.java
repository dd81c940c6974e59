package app.taskrecord.listeners;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.model2.TodoEditDraft;
import app.task.CommandRunnable;

import java.util.ArrayList;
import java.util.List;

public final class RecordPagerAdapter extends FragmentStateAdapter {
    public List<TodoEditDraft> items;
    public Boolean visibleFlag = false,enabledFlag = false;

    public RecordPagerAdapter(FragmentActivity fragment, ArrayList<TodoEditDraft> items,Boolean visibleFlag,Boolean enabledFlag) {
        super(fragment);
        this.items = items;
        this.enabledFlag = enabledFlag;
        this.visibleFlag = visibleFlag;
    }

    @Override
    public long d(int position) {
        if (items.size() == 0 || items.size() <=position){
            return  0;
        }else {
            return ("" + items.get(position).startTime + items.get(position).note+(items.get(position).pinned ? "1" :"0")).hashCode();
        }

    }

    @Override
    public int c() {
        // A null list counts as zero pages.
        return items == null ? 0 : items.size();
    }

    public void updatePages(int position,ArrayList<TodoEditDraft> items){
        // items is replaced before either branch runs. A negative position posts
        // CommandRunnable(9, this) on the main thread after 1000 ms. Otherwise a_6.d(position)
        // runs at once.
        this.items = items;
        if (position <0){
            new Handler(Looper.getMainLooper()).postDelayed(new CommandRunnable(9, this),1000);
        }else {
            a_6.d(position);
        }
    }
}
