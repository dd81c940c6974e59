package picker;

import java.util.ArrayList;

import model.MediaItem;

public final class SelectionManager {
    public static volatile SelectionManager instance;
    public final ArrayList<MediaItem> selectedList = new ArrayList<>();

    /**
     * 最大可选数量
     */
    public int maxSelectable = 1;

    /**
     * 获取单例实例（线程安全）
     *
     * @return 单例实例
     */
    public static SelectionManager getInstance() {
        if (instance == null) {
            synchronized (SelectionManager.class) {
                if (instance == null) {
                    instance = new SelectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 切换图片选中状态
     * @param item 要操作的图片实体
     * @return 选中状态是否发生变化
     */
    public boolean toggleSelection(MediaItem item) {
        // Match is by MediaItem.equals. A selected item is always removed, even at the limit.
        if (selectedList.contains(item)) {
            return selectedList.remove(item);
        } else if (selectedList.size() < maxSelectable) {
            return selectedList.add(item);
        }
        return false;

    }


}
