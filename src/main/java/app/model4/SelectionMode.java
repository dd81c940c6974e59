/*
 * Selection modes: single with or without a default selection, multiple selection, or a
 * start-to-end date range.
 */
package app.model4;

import java.io.Serializable;

/**
 * 选择模式枚举
 */
public enum SelectionMode implements Serializable {
    /**
     * 单选, 默认选择
     */
    SINGLE_DEFAULT_CHECKED,
    /**
     * 单选
     */
    SINGLE_DEFAULT_UNCHECKED,
    /**
     * 多选
     */
    MULTIPLE,
    /**
     * 选择开始和结束日期
     */
    START_END,
    ;

}
