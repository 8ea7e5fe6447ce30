/*
 * Plays short sound resources through a SoundPool that allows at most three streams at once. A
 * resource is loaded on its first play call and the load-complete listener plays it, while later
 * calls play the cached sample id directly. release frees the pool and forgets all ids, and the
 * next play rebuilds both.
 */
package app.ui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

public class SoundPlayer{
    private SoundPool soundPool;
    private SparseArray soundIds = new SparseArray();
    private Context context;

    public SoundPlayer(Context aContext)
    {
        context = aContext;
        soundIds = new SparseArray();
        initSoundPool();
    }

    private void initSoundPool()
    {
        SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
        int maxNumStreams = 3;
        soundPoolBuilder.setMaxStreams(maxNumStreams);
        AudioAttributes.Builder audioAttrBuilder = new AudioAttributes.Builder();
        audioAttrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
        audioAttrBuilder.setLegacyStreamType(AudioManager.STREAM_ALARM);
        audioAttrBuilder.setUsage( AudioAttributes.USAGE_NOTIFICATION );
        soundPoolBuilder.setAudioAttributes(audioAttrBuilder.build());
        soundPool = soundPoolBuilder.build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Fires once per finished load, so a first play request is heard only after its
                // asynchronous load ends.
                playSound(sampleId);
            }
        });
    }

    private void playSound(int soundId)
    {
        final AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Scales playback by the music stream's current level; for example, level 5 of a maximum
        // of 15 gives about 0.33 for both channels.
        float volume = (float)am.getStreamVolume(AudioManager.STREAM_MUSIC) / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Plays at priority 1, with loop count 0 so it plays once, at normal rate 1.0.
        if (soundPool != null)
            soundPool.play(soundId, volume, volume, 1, 0, 1.f) ;
    }

    public void play(int aResId)
    {
        if (soundIds == null)
            soundIds = new SparseArray();
        // Recreates the pool after release() so the same player can be reused.
        if (soundPool == null)
            initSoundPool();
        // A sound not loaded yet is loaded first and played once loading completes
        if (soundIds.get(aResId)==null)
        {
            int soundId = soundPool.load(context, aResId, 1);
            // Maps the resource id to the pool's sample id; the sound itself plays from the
            // listener, not here.
            soundIds.put(aResId,soundId);
        } else {
            if (soundIds != null)
            {
                playSound((Integer)soundIds.get(aResId));
            }
        }
    }

    public void release()
    {
        if (soundPool != null)
            soundPool.release();
        soundPool = null;
        soundIds.clear();
    }

}
