/*
 * Abstract host base that always passes null to the EditFragment constructor.
 */
package app.base;

/**
 * 抽象的Host类型
 */
public abstract class HostBase extends EditFragment {

    protected HostBase() {
        super(null);
    }

}
