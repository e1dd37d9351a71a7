/*
 * View contract whose showUpgradeResult receives a LoadSubscriptionViewModel to render.
 */
package com.drasario.kotlin.flow.upgrade;

import com.drasario.kotlin.mvp.MvpView;

public interface UpgradeView extends MvpView {
   void showUpgradeResult(LoadSubscriptionViewModel result);
}
