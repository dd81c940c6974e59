/*
 * Carries the ExampleFragment given at construction into ExampleGroupAdapter's group-select
 * listener slot, which onCreateView fills.
 */
package com.evteria.todo.ui.setting.example;

/**示例任务组Fragment适配器回调实现对象*/
public final class ExampleFragmentGroupBridge implements ExampleGroupAdapter.OnGroupSelectListener {
    public final ExampleFragment exampleFragment;

    public ExampleFragmentGroupBridge(ExampleFragment exampleFragment) {
        this.exampleFragment = exampleFragment;
    }

}
