package com.drasario.kotlin.flow.menu;

/**
 * Menu section
 */
public final class MenuSection {

}
