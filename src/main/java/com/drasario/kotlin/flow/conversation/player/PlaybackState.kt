/*
 * The three states AudioPlayerImpl moves through while loading and playing audio.
 */
package com.drasario.kotlin.flow.conversation.player

sealed class PlaybackState {
    object IdleState: PlaybackState()
    object PreparingState: PlaybackState()
    object PlayingState: PlaybackState()
}
