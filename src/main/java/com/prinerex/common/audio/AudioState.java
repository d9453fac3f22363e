/*
 * Names four audio states: initial, recording, playing and recorded.
 */
package com.prinerex.common.audio;

public enum AudioState {
    STATE_INIT, STATE_RECORDING, STATE_PLAYING, STATE_RECORDED
}
