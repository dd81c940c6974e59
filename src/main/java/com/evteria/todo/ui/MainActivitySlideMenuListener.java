/*
 * Empty implementation of SlideMenuLayout's drag-state listener interface, with no body.
 */
package com.evteria.todo.ui;

import com.evteria.todo.view.SlideMenuLayout;

public final class MainActivitySlideMenuListener implements SlideMenuLayout.OnDragStateChangeListener {
}
