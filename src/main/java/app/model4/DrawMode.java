package app.model4;

import java.io.Serializable;

/**
 * 绘制策略的实现方式
 */
public enum DrawMode implements Serializable {
    /**
     * 直接绘制
     */
    DRAW,
    /**
     * 使用适配器
     */
    ADAPTER,
}
