/*
 * Playback controller that overrides hide with an empty body, so controls stay visible once shown.
 */
package com.galrelin.MerryChristmasMp3songs;

import android.content.Context;
import android.widget.MediaController;

public class MusicController extends MediaController {

    public MusicController(Context c){
        super(c);
    }

    public void hide(){}
}
