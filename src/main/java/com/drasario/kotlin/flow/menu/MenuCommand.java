package com.drasario.kotlin.flow.menu;

/**
 * Menu command
 */
public final class MenuCommand {
}
