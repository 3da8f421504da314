/*
 * Persists the chosen song's URI string and title in the private "LifeSkills" SharedPreferences
 * file, returning an empty string for either when nothing is saved.
 */
package com.landevex.lifeskills.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class SongStore {
    private static final String USER_PREF = "LifeSkills";
    private static final String KEY_SONG = "key_song";
    private static final String KEY_SONG_TITLE = "key_song_title";
    private SharedPreferences preferences;
    private Context context;
    private SharedPreferences.Editor editor;
    private int mode = Context.MODE_PRIVATE;

    @SuppressLint("CommitPrefEdits")
    public SongStore(Context context){
        this.context = context;
        preferences = context.getSharedPreferences(USER_PREF,mode);
        // One editor is created here and reused by every save and clear.
        editor = preferences.edit();
    }
    public String getSongUri(){
        return preferences.getString(KEY_SONG,"");
    }
    public void saveSong(Uri uri,String songTitle){
        // A null uri throws here before anything is written.
        editor.putString(KEY_SONG,uri.toString());
        editor.putString(KEY_SONG_TITLE,songTitle);
        // apply updates the in-memory values at once and writes to disk asynchronously.
        editor.apply();
    }

    public String getSongTitle() {
        return preferences.getString(KEY_SONG_TITLE,"");
    }

    public void clearSong() {
        editor.remove(KEY_SONG_TITLE).remove(KEY_SONG).apply();
    }
}
