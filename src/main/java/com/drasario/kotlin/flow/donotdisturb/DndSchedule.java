/*
 * Empty final class with no fields or methods, so instances carry only their type.
 * DoNotDisturbPresenter2.setSchedule takes it as its parameter.
 */
package com.drasario.kotlin.flow.donotdisturb;

public final class DndSchedule {
}
