/*
 * Gives empty bodies for all three SeekBar.OnSeekBarChangeListener callbacks, so a subclass
 * overrides only the ones it needs.
 */
package com.prinerex.common.widget.progressBar;

import android.widget.SeekBar;

public class OnSeekBarChangeListenerAdapter implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
