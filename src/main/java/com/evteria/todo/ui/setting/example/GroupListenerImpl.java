/*
 * Holds an ExampleGroupAdapter so that GroupClickListener can reach that adapter's group select
 * listener through it.
 */
package com.evteria.todo.ui.setting.example;

public final class GroupListenerImpl implements ExampleItemView.OnItemClickListener {
    public final ExampleGroupAdapter adapter;

    public GroupListenerImpl(ExampleGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
