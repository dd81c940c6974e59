package app.listener2;

/**
 * 引导页的回调
 */
public interface GuideCallback {
    /**
     * 下一步
     */
    void onNext();
    /**
     * 跳过
     */
    void onSkip();
}
