/*
 * Empty final class that is passed to the entrance presenter's navigate call.
 */
package com.drasario.kotlin.flow.entrance;

public final class EntranceState {

}
