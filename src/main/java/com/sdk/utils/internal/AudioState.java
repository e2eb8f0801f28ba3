package com.sdk.utils.internal;

import android.content.Context;
import android.media.AudioManager;

public class AudioState {
    /** Whether other audio (music) is playing now. */
    public static boolean isPlaying(Context context) {
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isMusicActive();
    }
}
