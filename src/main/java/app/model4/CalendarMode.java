/*
 * Calendar display modes, each declared with a numeric id from 100 to 102.
 */
package app.model4;

import java.io.Serializable;

/**
 * 所选的日历的显示模式
 */
public enum CalendarMode implements Serializable {
    /**
     * 周模式
     */
    WEEK(100),
    /**
     * 月模式
     */
    MONTH(101),
    /**
     * 拉伸月模式
     */
    MONTH_STRETCH(102),
    ;

    CalendarMode(int id) {
    }

}
