/*
 * Presenter contract for UpgradeView whose single action starts an upgrade from an UpgradeUtils
 * value.
 */
package com.drasario.kotlin.flow.upgrade;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface UpgradePresenter2 extends MvpPresenter<UpgradeView> {
   void startUpgrade(UpgradeUtils upgradeRequest);
}
