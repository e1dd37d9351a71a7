/*
 * Final class with no members, used as the argument type of UpgradePresenter2.startUpgrade.
 */
package com.drasario.kotlin.flow.upgrade;

public final class UpgradeUtils {
}
