/*
 * Data holder whose constructor picks one of 40 label colors at random; the paging, loading and
 * time fields are never set here and keep Java defaults.
 */
package app.model2;

import com.evteria.todo.MyApplication;

import java.util.Random;

public final class RandomLabelColor {
    public int labelColor;
    public int pageIndex;
    public boolean hasMore;
    public boolean isLoading;
    public boolean isRefreshing;
    public boolean isEmpty;
    public int errorCode;
    public String keyword;
    public int pageSize;
    public long createTime;
    public long lastSyncTime;
    public boolean isChecked;
    public long beginTime;
    public long finishTime;


    public RandomLabelColor() {
        String[] label_id = {"label_1_1", "label_1_2", "label_1_3", "label_1_4", "label_1_5", "label_1_6", "label_1_7", "label_1_8",
                "label_2_1", "label_2_2", "label_2_3", "label_2_4", "label_2_5", "label_2_6", "label_2_7", "label_2_8",
                "label_3_1", "label_3_2", "label_3_3", "label_3_4", "label_3_5", "label_3_6", "label_3_7", "label_3_8",
                "label_4_1", "label_4_2", "label_4_3", "label_4_4", "label_4_5", "label_4_6", "label_4_7", "label_4_8",
                "label_5_1", "label_5_2", "label_5_3", "label_5_4", "label_5_5", "label_5_6", "label_5_7", "label_5_8"};
        Random r = new Random();
        // nextInt(40) yields 0 to 39, one per name above; for example 9 selects label_2_2, the
        // second entry of the second row of eight.
        int rd = r.nextInt(40);
        // getIdentifier returns 0 when no color resource has that name, and getColor then throws
        // Resources.NotFoundException.
        int resId = MyApplication.instance.getResources().getIdentifier(label_id[rd], "color", MyApplication.instance.getPackageName());
        labelColor = MyApplication.instance.getResources().getColor(resId);
    }
}
