/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.drasario.kotlin.flow.filter;

public final class FilterState {
}
