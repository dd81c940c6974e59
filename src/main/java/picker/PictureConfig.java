package picker;

import glide.options.ImageOptions;
import imagepicker.callback.PathCallback;

public final class PictureConfig {
    /**
     * volatile keeps other threads from seeing a half-built instance under double-checked locking.
     */
    public static volatile PictureConfig instance;
    // 当前操作模式
    public int mode = 0;
    //允许选择的最大图片数量，默认1个
    public int maxCount = 1;
    //是否启用裁剪功能
    public boolean enableCrop = true;
    public boolean enableCompress = true;
    //引擎工具
    public PathCallback engine;
    public ImageOptions imageLoader;
    public String name;


    /**
     * 获取单例实例（线程安全）
     *
     * @return 单例实例
     */
    public static PictureConfig getInstance() {
        if (instance == null) {
            // Locks SelectionManager.class, the same monitor SelectionManager.getInstance() uses.
            synchronized (SelectionManager.class) {
                if (instance == null) {
                    instance = new PictureConfig();
                }
            }
        }
        return instance;
    }


    /**
     * Throws until imageLoader has been assigned.
     */
    public ImageOptions getImageLoader() throws Exception {
        if (imageLoader == null) {
            throw new Exception("imageLoader is null");
        }
        return imageLoader;
    }
}
