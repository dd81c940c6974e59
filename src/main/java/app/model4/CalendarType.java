package app.model4;

import java.io.Serializable;

/**
 * 日历类型
 */
public enum CalendarType implements Serializable {
    /**
     * 月模式
     */
    MONTH,
    /**
     * 周模式
     */
    WEEK,
}
