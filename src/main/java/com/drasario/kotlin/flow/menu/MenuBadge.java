/*
 * Empty final class that holds no state and defines no behaviour.
 */
package com.drasario.kotlin.flow.menu;

public final class MenuBadge {
}
