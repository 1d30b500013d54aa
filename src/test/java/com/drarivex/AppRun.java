/*
 * Starts the app's screens under Robolectric the way the launcher and a screen's own startActivity
 * would, for the tests and for Start. startFromLauncher pauses frames, tells ShadowMediaPlayer
 * each chapter's length, then opens the launch intent. After that, next opens whatever the given
 * screen started last. Both go through open, so a test calls startFromLauncher before any next.
 */
package com.drarivex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the app as Android would: the launcher's intent opens the start screen, and each screen that
 * one starts is opened with the intent it was given. Robolectric's MediaPlayer plays no file, so the
 * run tells it each chapter's length, read from the chapter's sound, as a device's media engine would.
 */
final class AppRun {

    /**
     * Index chapter - 1 holds the string resource with chapter n's uri, so this order must match
     * chapter1.wav to chapter4.wav.
     */
    static final int[] CHAPTERS = {
        R.string.path_to_song1, R.string.path_to_song2, R.string.path_to_song3, R.string.path_to_song4
    };

    static ActivityController<? extends Activity> startFromLauncher() throws Exception {
        // Frames wait for the test's clock: else Robolectric runs the whole title animation, and
        // the clock with it, as soon as a screen shows.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        for (int chapter = 1; chapter <= CHAPTERS.length; chapter++) {
            // The path is relative to the working directory, so runs must start from the module
            // root.
            AudioInputStream sound = AudioSystem.getAudioInputStream(
                    new File("src/main/res/raw/chapter" + chapter + ".wav"));
            AudioFormat format = sound.getFormat();
            // Frames over frames per second gives the length: 441000 frames at 44100 per second
            // give 441000 * 1000 / 44100 = 10000 ms.
            int milliseconds = (int) (sound.getFrameLength() * 1000 / format.getFrameRate());
            sound.close();
            Uri uri = Uri.parse(context.getString(CHAPTERS[chapter - 1]));
            // The key must equal the DataSource that the player is given for the same uri string;
            // the 0 is a preparation delay, so prepare completes at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                    new ShadowMediaPlayer.MediaInfo(milliseconds, 0));
        }
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Opens the screen that the given one started last. */
    static ActivityController<? extends Activity> next(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the screen through create, start, resume and visible, with the intent as its
        // launch intent.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // Runs the tasks already due without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private AppRun() {
    }
}
