/*
 * Declares a player contract: load a URL with start, end and unload callbacks, register two
 * integer listeners, then drive playback. Load, play, pause and resume each return a boolean; stop
 * and destroy return nothing.
 */
package com.drasario.kotlin.flow.conversation.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Controls player.
 */
public interface PlayerController {

    boolean load(String url, Function0<Unit> onStart, Function0<Unit> onEnd, Function0<Unit> unloader);

    /**
     * Sets listeners.
     */
    void setListeners(Function1<? super Integer, Unit> onProgressChange, Function1<? super Integer, Unit> onBufferChange);

    boolean play();

    boolean pause();

    boolean resume();

    void stop();

    /**
     * Cleanup player.
     */
    void destroy();
}
