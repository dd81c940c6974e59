/*
 * Carries the ExampleListAct given at construction into TaskAdapter as its ExampleGroupListener.
 */
package com.evteria.todo.ui.setting.example;

/**示例分类内任务Activity适配器回调*/
public final class ExampleListActBridge implements TaskAdapter.ExampleGroupListener {
    public final ExampleListAct exampleListAct;

    public ExampleListActBridge(ExampleListAct exampleListAct) {
        this.exampleListAct = exampleListAct;
    }

}
