/*
 * View contract that shows items from a LoadAccountViewModel, shows an integer badge count, or
 * shows an empty state.
 */
package com.drasario.kotlin.flow.menu;

import com.drasario.kotlin.mvp.MvpView;

public interface MenuView extends MvpView {

    void showItems(LoadAccountViewModel items);

    void showBadgeCount(int badgeCount);

    void showEmpty();
}
