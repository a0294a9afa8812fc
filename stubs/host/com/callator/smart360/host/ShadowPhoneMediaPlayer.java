// Stand-in for the phone's media player: Robolectric's MediaPlayer shadow (registered in
// robolectric.properties), which plays only what it was told about. Here, as on a phone, a file
// given by its path is described by its own header (a RIFF file's length: a WAV recording or song,
// an AVI video), so it plays for that length and completes; another source is left to Robolectric.
package com.callator.smart360.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

@Implements(MediaPlayer.class)
public class ShadowPhoneMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        File file = new File(path);
        if (file.isFile()) {
            try {
                addMediaInfo(DataSource.toDataSource(path),
                        new MediaInfo((int) new PhoneMedia.Riff(file).duration, 0));
            } catch (IOException e) {
                // Not a file the phone can read: Robolectric decides.
            }
        }
        super.setDataSource(path);
    }
}
