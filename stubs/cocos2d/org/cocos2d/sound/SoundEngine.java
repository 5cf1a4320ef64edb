// Stand-in for the cocos2d engine: sound effects and a looping background sound through
// android.media.SoundPool, from raw resource ids.
package org.cocos2d.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundEngine
{
    private static final SoundEngine sharedEngine_ = new SoundEngine();

    private SoundPool pool_;
    // Raw resource id to SoundPool sound id.
    private final Map<Integer, Integer> sounds_ = new HashMap<>();
    private boolean muted_;
    private int music_;
    private boolean musicLoop_;
    private int musicStream_;

    private SoundEngine()
    {
    }

    public static SoundEngine sharedEngine()
    {
        return sharedEngine_;
    }

    public void preloadEffect(Context context, int resId)
    {
        soundFor(context, resId);
    }

    public void playEffect(Context context, int resId)
    {
        int sound = soundFor(context, resId);
        if (!muted_)
        {
            pool_.play(sound, 1f, 1f, 1, 0, 1f);
        }
    }

    /** The background sound: a new one replaces the one playing. */
    public void playSound(Context context, int resId, boolean loop)
    {
        // Background sound goes through SoundPool here; cocos2d plays it with MediaPlayer.
        int sound = soundFor(context, resId);
        if (musicStream_ != 0)
        {
            pool_.stop(musicStream_);
            musicStream_ = 0;
        }
        music_ = sound;
        musicLoop_ = loop;
        if (!muted_)
        {
            startMusic();
        }
    }

    public void mute()
    {
        muted_ = true;
        if (pool_ != null)
        {
            pool_.autoPause();
        }
    }

    public void unmute()
    {
        if (!muted_)
        {
            return;
        }
        muted_ = false;
        if (pool_ != null)
        {
            pool_.autoResume();
        }
        if (music_ != 0 && musicStream_ == 0)
        {
            startMusic();
        }
    }

    private void startMusic()
    {
        musicStream_ = pool_.play(music_, 1f, 1f, 2, musicLoop_ ? -1 : 0, 1f);
    }

    /** Loads a raw resource once; an id that is not a raw resource throws. */
    private int soundFor(Context context, int resId)
    {
        Integer sound = sounds_.get(resId);
        if (sound != null)
        {
            return sound;
        }
        String type = context.getResources().getResourceTypeName(resId);
        if (!"raw".equals(type))
        {
            throw new IllegalArgumentException("Not a raw resource: 0x" + Integer.toHexString(resId)
                + " is a " + type);
        }
        if (pool_ == null)
        {
            AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
            pool_ = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(attributes).build();
            // A sound played before it finished loading did not start: start the music once ready.
            pool_.setOnLoadCompleteListener((pool, sampleId, status) ->
            {
                if (status == 0 && sampleId == music_ && musicStream_ == 0 && !muted_)
                {
                    startMusic();
                }
            });
        }
        int loaded = pool_.load(context, resId, 1);
        sounds_.put(resId, loaded);
        return loaded;
    }
}
