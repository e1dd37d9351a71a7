/*
 * Empty final class with no state. The do-not-disturb presenter's setDndEnabled call takes it as
 * its parameter.
 */
package com.drasario.kotlin.flow.donotdisturb;

public final class DndToggle {
}
