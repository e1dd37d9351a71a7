/*
 * Presenter for MenuView that refreshes, selects an item by MenuCommand and reports whether it is
 * enabled.
 */
package com.drasario.kotlin.flow.menu;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface MenuPresenter2 extends MvpPresenter<MenuView> {

    void refresh();

    void selectItem(MenuCommand command);

    boolean isEnabled();
}
