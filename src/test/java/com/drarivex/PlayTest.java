/*
 * Tests Play, the chapter player, after opening it from a menu click so that it gets the same
 * intent as in the app. The MediaPlayer is Robolectric's shadow, with lengths taken from the
 * chapter sounds. Each test moves the main looper clock with idle, which runs progress updates and
 * completions. open sets the shared controller and play for each test. player reads Play's private
 * field mp by reflection, so renaming that field breaks these tests.
 */
package com.drarivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Enough clock to carry a chapter through completion: 4000 ms giving 40 percent below means
     * chapter 1 lasts 10000 ms.
     */
    private static final int CHAPTER_MS = 10000;

    private ActivityController<? extends Activity> controller;
    private Play play;

    @Test
    public void openingAChapterPlaysItAndShowsIt() throws Exception {
        open(R.id.ButtonMenuItem_2);

        assertEquals(DataSource.toDataSource(play, Uri.parse(play.getString(R.string.path_to_song2))),
                shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
        assertChapter(2);
        assertEquals(R.drawable.back02,
                shadowOf(play.findViewById(R.id.RelativeLayout01).getBackground()).getCreatedFromResId());
        TextView nowPlaying = play.findViewById(R.id.NowPlaying2);
        assertEquals("Chapter 2", nowPlaying.getText().toString());
        // A marquee TextView scrolls only while selected.
        assertTrue(nowPlaying.isSelected());
        assertNotNull(nowPlaying.getAnimation());
        assertEquals(0, bar().getProgress());
        // The bar counts in percent, 0 to 100.
        assertEquals(100, bar().getMax());
        assertEquals("Pause", text(R.id.ButtonPlay));
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        open(R.id.ButtonMenuItem_1);

        click(R.id.ButtonPlay);
        assertFalse(player().isPlaying());
        assertEquals("Play", text(R.id.ButtonPlay));

        click(R.id.ButtonPlay);
        assertTrue(player().isPlaying());
        assertEquals("Pause", text(R.id.ButtonPlay));
    }

    @Test
    public void nextAndPrevMoveOneChapterAndClearTheLoops() throws Exception {
        open(R.id.ButtonMenuItem_2);
        // The loop is on here, and next clears it; the label's return to "LOOP Current" shows
        // that.
        click(R.id.ButtonLoopCurrent);

        click(R.id.ButtonNext);
        assertChapter(3);
        assertEquals("LOOP Current", text(R.id.ButtonLoopCurrent));
        click(R.id.ButtonPrev);
        assertChapter(2);

        // Opened from ButtonMenuItem_2, so PlayAll is "No" and both loops are cleared; the
        // chapter's completion closes the player.
        idle(CHAPTER_MS);
        assertTrue(play.isFinishing());
    }

    @Test
    public void nextAndPrevCloseThePlayerPastTheEndsAndWaitWhilePaused() throws Exception {
        open(R.id.ButtonMenuItem_4);
        // While paused, next does nothing; once playing again, next past chapter 4 closes the
        // player.
        click(R.id.ButtonPlay);
        click(R.id.ButtonNext);
        assertFalse(play.isFinishing());
        click(R.id.ButtonPlay);
        click(R.id.ButtonNext);
        assertTrue(play.isFinishing());

        // Opening again reruns startFromLauncher and replaces controller and play.
        open(R.id.ButtonMenuItem_1);
        click(R.id.ButtonPrev);
        assertTrue(play.isFinishing());
    }

    @Test
    public void chapterListPickPlaysTheChapter() throws Exception {
        open(R.id.ButtonMenuItem_1);
        click(R.id.ButtonLoopAll);

        click(R.id.ButtonTocPlayer);
        assertEquals("LOOP All", text(R.id.ButtonLoopAll));
        // Peeking leaves the request queued. AppRun.next then takes the started intent, and
        // receiveResult needs this request to match its request code.
        Intent request = shadowOf(play).peekNextStartedActivityForResult().intent;
        Activity list = AppRun.next(play).get();
        assertTrue(list instanceof ChapterListActivity);
        list.findViewById(R.id.ButtonMenuItem_3).performClick();
        // Hands the list's result back to Play as Android does when the list finishes.
        shadowOf(play).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertChapter(3);

        // Back opens the chapter list for a result instead of leaving the player.
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ChapterListActivity.class.getName(),
                shadowOf(play).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void barFollowsPlaybackAndSeeksWhereItIsLetGo() throws Exception {
        open(R.id.ButtonMenuItem_1);

        idle(4000);
        // 4000 ms into the 10000 ms chapter: 4000 * 100 / 10000 = 40.
        assertEquals(40, bar().getProgress());

        // setProgress moves only the bar; letting go seeks to 70 percent of 10000 ms, which is
        // 7000 ms.
        bar().setProgress(70);
        play.onStopTrackingTouch(bar());
        idle(100);
        assertEquals(7000, player().getCurrentPosition());
    }

    @Test
    public void leavingPausesAndComingBackResumes() throws Exception {
        open(R.id.ButtonMenuItem_1);

        // Pause then stop stands for leaving the app; coming back runs restart, start and resume.
        controller.pause().stop();
        assertFalse(player().isPlaying());

        controller.restart().start().resume();
        assertTrue(player().isPlaying());
    }

    @Test
    public void closingReleasesThePlayerAndStopsTheBar() throws Exception {
        open(R.id.ButtonMenuItem_1);
        // Plays the chapter out first, so the screen is already finishing when it is destroyed.
        idle(CHAPTER_MS);
        assertTrue(play.isFinishing());

        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).getState());
        // The bar's update logs under the tag Progress, so a second of clock with no such log
        // shows that its repeating task was removed.
        ShadowLog.clear();
        idle(1000);
        assertTrue(ShadowLog.getLogsForTag("Progress").isEmpty());
    }

    @Test
    public void openedWithoutAChapterItCanBeLeftAndReturnedTo() {
        // No extras and no registered media; the whole lifecycle must still run without throwing.
        Robolectric.buildActivity(Play.class).setup().pause().stop().restart().start().resume().pause().stop().destroy();
    }

    @Test
    public void playAllRunsEveryChapterThenCloses() throws Exception {
        open(R.id.ButtonMenuItem_0);
        // Play all moves on at each completion: after the fourth chapter ends, the player closes.
        for (int chapter = 1; chapter <= 4; chapter++) {
            assertChapter(chapter);
            assertFalse(play.isFinishing());
            idle(CHAPTER_MS);
        }
        assertTrue(play.isFinishing());
    }

    @Test
    public void loopCurrentRepeatsTheChapter() throws Exception {
        open(R.id.ButtonMenuItem_0);
        // With loop current on, completion replays chapter 1 and keeps playing.
        click(R.id.ButtonLoopCurrent);

        idle(CHAPTER_MS);
        assertChapter(1);
        assertTrue(player().isPlaying());
    }

    @Test
    public void loopAllGoesOnToTheLastChapterThenWrapsToTheFirst() throws Exception {
        open(R.id.ButtonMenuItem_0);
        click(R.id.ButtonNext);
        click(R.id.ButtonNext);
        // Loop all is turned on at chapter 3: completion goes on to 4, then wraps to 1 instead of
        // closing.
        click(R.id.ButtonLoopAll);

        idle(CHAPTER_MS);
        assertChapter(4);
        idle(CHAPTER_MS);
        assertChapter(1);
        assertFalse(play.isFinishing());
    }

    @Test
    public void turningOneLoopOnTurnsTheOtherOff() throws Exception {
        open(R.id.ButtonMenuItem_0);
        click(R.id.ButtonLoopCurrent);
        // Loop all turns loop current off, so completion goes on to chapter 2; then at chapter 4,
        // loop current turns loop all off and the chapter repeats.
        click(R.id.ButtonLoopAll);
        assertEquals("LOOP Current", text(R.id.ButtonLoopCurrent));
        idle(CHAPTER_MS);
        assertChapter(2);

        click(R.id.ButtonNext);
        click(R.id.ButtonNext);
        click(R.id.ButtonLoopAll);
        click(R.id.ButtonLoopCurrent);
        assertEquals("LOOP All", text(R.id.ButtonLoopAll));
        idle(CHAPTER_MS);
        assertChapter(4);
    }

    /**
     * Each call reruns startFromLauncher, which registers chapter lengths again and pauses frames
     * before Play is built.
     */
    private void open(int menuButton) throws Exception {
        Activity menu = AppRun.startFromLauncher().get();
        menu.findViewById(menuButton).performClick();
        controller = AppRun.next(menu);
        play = (Play) controller.get();
    }

    private MediaPlayer player() {
        return ReflectionHelpers.getField(play, "mp");
    }

    private SeekBar bar() {
        return play.findViewById(R.id.SeekBar01);
    }

    private void click(int id) {
        play.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    private void assertChapter(int chapter) {
        // Play shows the current chapter as its title, "Chapter n".
        assertEquals("Chapter " + chapter, play.getTitle().toString());
    }

    private static void idle(long milliseconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }
}
