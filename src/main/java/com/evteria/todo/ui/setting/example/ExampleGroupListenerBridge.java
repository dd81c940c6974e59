package com.evteria.todo.ui.setting.example;

/**组列表适配器回调实现*/
public final class ExampleGroupListenerBridge implements GroupAdapter.OnGroupClickListener {
    /**
     * ExampleItemView sets this as its inner GroupAdapter's listener and passes itself in.
     */
    public final ExampleItemView exampleItemView;
    public ExampleGroupListenerBridge(ExampleItemView exampleItemView) {
        this.exampleItemView = exampleItemView;
    }
}
