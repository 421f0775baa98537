/*
 * Loads sound resources into a SoundPool limited to five simultaneous streams on the music stream.
 * Each resource id is mapped to its pool sound id. Playback respects an on/off flag and remembers
 * the last stream started for each resource, so that stream can be stopped later. autoPause,
 * autoResume and release pass straight through to the pool.
 */
package de.welrevio.android.media;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundPlayer {
    private final Context context;
    private final SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    /**
     * Maps a resource id to the sound id returned by SoundPool.load.
     */
    private final SparseIntArray sounds = new SparseIntArray();
    /**
     * Maps a resource id to the stream id of its latest play, or -1 after stopSound.
     */
    private final SparseIntArray playingSounds = new SparseIntArray();
    private boolean soundEnabled = true;

    public SoundPlayer(Context context) {
        this.context = context;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void release() {
        soundPool.release();
    }

    public void loadSounds(int... sounds) {
        for (int sound : sounds) {
            this.sounds.put(sound, soundPool.load(context, sound, 1));
        }
    }

    public int[] loadSoundsFromArray(int soundArrayId) {
        Resources resources = context.getResources();
        TypedArray array = resources.obtainTypedArray(soundArrayId);
        try {
            int[] soundIds = new int[array.length()];
            for (int i = 0; i < soundIds.length; i++) {
                // Entries that are not resources yield the default 0.
                soundIds[i] = array.getResourceId(i, 0);
                sounds.put(soundIds[i], soundPool.load(context, soundIds[i], 1));
            }
            return soundIds;
        } finally {
            array.recycle();
        }
    }

    public void playSound(int sound) {
        if (soundEnabled) {
            // A resource that was never loaded looks up as sound id 0. The call plays at 0.99
            // volume on both channels with priority 0, no looping and normal rate.
            int id = soundPool.play(sounds.get(sound), 0.99f, 0.99f, 0, 0, 1.0f);
            // Overwrites any earlier stream id, so stopSound can only reach the most recent play
            // of this sound.
            playingSounds.put(sound, id);
        }
    }

    public void stopSound(int sound) {
        int id = playingSounds.get(sound, -1);
        if (id != -1) {
            soundPool.stop(id);
            playingSounds.put(sound, -1);
        }
    }

    public void stopSounds() {
        for (int i = 0; i < playingSounds.size(); i++) {
            soundPool.stop(playingSounds.valueAt(i));
        }
    }

    public void autoPause() {
        soundPool.autoPause();
    }

    public void autoResume() {
        soundPool.autoResume();
    }
}
