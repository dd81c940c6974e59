package app.taskrecord.listeners;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.model2.TodoEditDraft;
import com.evteria.todo.ui.list.record.RecordFragment;

import java.util.ArrayList;
import java.util.List;

public final class RecordPagerAdapter extends FragmentStateAdapter {
    public List<TodoEditDraft> items;
    /**
     * Both flags are read only when a page is created, so changing them affects only pages created
     * afterwards.
     */
    public Boolean visibleFlag = false,enabledFlag = false;

    public RecordPagerAdapter(FragmentActivity fragment, ArrayList<TodoEditDraft> items,Boolean visibleFlag,Boolean enabledFlag) {
        super(fragment);
        this.items = items;
        this.enabledFlag = enabledFlag;
        this.visibleFlag = visibleFlag;
    }

    /** One page per record: its id (param1), whether stars show (param2) and whether it can be edited (param3). */
    @Override
    public Fragment createFragment(int position) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putLong("param1", items.get(position).startTime);
        args.putBoolean("param2", visibleFlag);
        args.putBoolean("param3", enabledFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions, including any position on an empty list, map to id 0 instead of
        // throwing.
        if (items.size() == 0 || items.size() <=position){
            return  0;
        }else {
            // Example: startTime 1700, note "buy" and pinned true hash the string "1700buy1".
            return ("" + items.get(position).startTime + items.get(position).note+(items.get(position).pinned ? "1" :"0")).hashCode();
        }

    }

    @Override
    public boolean containsItem(long itemId) {
        // FragmentStateAdapter uses this check to decide which kept fragments are still valid, so
        // it must agree with getItemId. It scans every current position.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemId(i) == itemId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages.
        return items == null ? 0 : items.size();
    }

    public void updatePages(int position,ArrayList<TodoEditDraft> items){
        // items is replaced before either branch runs. A negative position posts
        // PagesRefreshRunnable(this) on the main thread after 1000 ms. Otherwise the page at position
        // is refreshed at once.
        this.items = items;
        if (position <0){
            new Handler(Looper.getMainLooper()).postDelayed(new PagesRefreshRunnable(this),1000);
        }else {
            notifyItemChanged(position);
        }
    }
}
