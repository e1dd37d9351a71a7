/*
 * Empty final class; nothing in it reads or writes any state.
 */
package com.drasario.kotlin.flow.filter;

public final class FilterOptions {
}
