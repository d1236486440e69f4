// Stand-in for the maker's framework sound/BGM player (its real name can't be had); one class serves both players.
package jp.ne.sk_mine.util.andr_applet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * Sound-effect or BGM player. There is no audio device: it only keeps which names are
 * playing (and whether they loop), in the order they were started.
 */
public class SKMSoundPlayer
{
    private final HashSet<String> mNames = new HashSet<String>();
    /** name -> loop, in start order. */
    private final LinkedHashMap<String, Boolean> mPlaying = new LinkedHashMap<String, Boolean>();
    private boolean mIsEnabled = true;

    public SKMSoundPlayer() {
    }

    /**
     * Reads the names this player knows from a classpath list file: one name a line;
     * blank lines and lines starting with '#' are ignored. dir is where the sound files lie.
     */
    public synchronized void loadFromList(String listResource, String dir) {
        InputStream in = SKMSoundPlayer.class.getClassLoader().getResourceAsStream(listResource);
        if(in == null) {
            throw new IllegalArgumentException("no such list: " + listResource);
        }
        try(BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while((line = reader.readLine()) != null) {
                line = line.trim();
                if(line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                mNames.add(line);
            }
        }
        catch(IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts name (once or looping); nothing is started while the player is disabled. */
    public synchronized void play(String name, boolean loop) {
        if(!mNames.contains(name)) {
            throw new IllegalArgumentException("no such sound: " + name);
        }
        if(!mIsEnabled) {
            return;
        }
        mPlaying.remove(name);
        mPlaying.put(name, loop);
    }

    public void play(String name) {
        play(name, false);
    }

    /** Stops everything this player plays. */
    public synchronized void stop() {
        mPlaying.clear();
    }

    public synchronized void stop(String name) {
        mPlaying.remove(name);
    }

    /** Turns the player on or off; turning it off stops what it plays. */
    public synchronized void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
        if(!enabled) {
            mPlaying.clear();
        }
    }

    /** The last name started and not stopped, or null. */
    public synchronized String getPlaying() {
        String last = null;
        for(String name : mPlaying.keySet()) {
            last = name;
        }
        return last;
    }

    public synchronized boolean isPlaying(String name) {
        return mPlaying.containsKey(name);
    }
}
