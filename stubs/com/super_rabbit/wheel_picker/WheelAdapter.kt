// Stand-in for WheelPicker's WheelAdapter. The app's adapters override a/b/c/d, so those names stay as the app has them.
package com.super_rabbit.wheel_picker

interface WheelAdapter {
    /**
     * The text shown for an index from a() to c().
     */
    fun getValue(position: Int): String

    /**
     * The lowest index.
     */
    fun a(): Int

    /**
     * A text as wide as the widest value, which sizes the wheel.
     */
    fun b(): String

    /**
     * The highest index.
     */
    fun c(): Int

    /**
     * The index whose text is the value.
     */
    fun d(value: String): Int
}
