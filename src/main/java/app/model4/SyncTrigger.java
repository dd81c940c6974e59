/*
 * Sync triggers: initialization, a day click, a page turn, both of these, or an external API call.
 */
package app.model4;

import java.io.Serializable;

/**
 * 同步触发枚举
 */
public enum SyncTrigger implements Serializable {
    /**
     * 初始化
     */
    INITIALIZE,
    /**
     * 单击某一天
     */
    CLICK,
    /**
     * 翻页
     */
    PAGE,
    /**
     * 单击某一天和翻页均触发
     */
    CLICK_PAGE,
    /**
     * 外部API调用
     */
    API,
    ;

}
