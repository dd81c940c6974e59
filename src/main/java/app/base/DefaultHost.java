package app.base;

/**
 * 默认的Host, 什么都不干
 * 从{@link HostBase}进行继承而来的
 */
public final class DefaultHost extends HostBase {
}
