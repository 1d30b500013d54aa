/*
 * Plays one of four chapter audio tracks with a single MediaPlayer, and for each track sets the
 * window title, a scrolling caption and the background. onCreate reads the starting chapter and
 * the PlayAll flag from the launching intent, binds the controls and calls playSong. The chapter
 * list, opened by the ButtonTocPlayer button or Back, returns a new pick through onActivityResult.
 * StartedWith and the two loop flags are shared by the buttons and onCompletion, which chooses to
 * advance, repeat, wrap to chapter 1 or close. A self-reposting handler task refreshes the seek
 * bar every 100 ms.
 */
package com.drarivex;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class Play extends Activity implements MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener
{
	private AdView mAdView;
	/**
	 * One player is reused for every track: playSong resets it before each new data source, and
	 * onDestroy releases it.
	 */
	private MediaPlayer mp;
	private Button buttonPlayStop = null;
	private Button buttonTocPlayer = null; 
	private Button buttonNextSong = null;
	private Button buttonPrevSong = null; 
	private Button buttonLoopAll = null;
	private Button buttonLoopCurrent = null;
	private SeekBar songProgressBar;

	
    /**
     * The handler is created while the activity is constructed on the main thread, so the progress
     * task it runs can update the seek bar.
     */
    private Handler mHandler = new Handler();
    private Utilities utils;
    
	private int currentSongIndex = 0;
	/**
	 * This holds the "PlayAll" extra. onCompletion checks whether it contains "Yes" to decide
	 * between going on through the chapters and stopping after one.
	 */
	public String HowManyToPlay = "";
	public int NumberOfTracks = 4;
	/**
	 * MaxCount is one past the last track. getNextSong finishes when the next number reaches it,
	 * for example 4 + 1 = 5.
	 */
	public int MaxCount = NumberOfTracks + 1;
	/**
	 * This is the chapter currently loaded, 1 to 4, written only by playSong's switch; the next,
	 * previous and completion logic all count from it.
	 */
	public int StartedWith = 1;
	public int NextSong = 0;
	private String WhatIsTitle = "";
	private String ScrollingText = "";

    public static final String START_PREFERENCES = "startPrefs";
    public static final String DEBUG_TAG = "Reports"; 
    
    /**
     * These flags are shared by the loop buttons and onCompletion. Every handler that sets one
     * clears the other, so at most one is true.
     */
    private boolean LoopAll = false;
    private boolean LoopCurrent = false;
    

    public void onCreate(Bundle savedInstanceState) 
    {   	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_layout1);

        
        Bundle extras = getIntent().getExtras(); 
        

        // Without extras nothing below runs: no views are bound, no player is created and no
        // listeners are set.
        if(extras !=null)
        {
        	HowManyToPlay=extras.getString("PlayAll");	
        	
        	int CurrentChap = 1;
        	// Both branches read "chapterid" the same way; the PlayAll value only takes effect
        	// later, in onCompletion.
        	if(HowManyToPlay.contains("Yes"))
        		{
                	CurrentChap = extras.getInt("chapterid");
        		}
        	else
        		{
                	CurrentChap = extras.getInt("chapterid");
        		}

            // KEEP THE SCREEN ON
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // INITIALIZE OBJECTS
            buttonPlayStop = (Button) findViewById(R.id.ButtonPlay);
            buttonTocPlayer = (Button) findViewById(R.id.ButtonTocPlayer);
            buttonNextSong = (Button) findViewById(R.id.ButtonNext);
            buttonPrevSong = (Button) findViewById(R.id.ButtonPrev);
            buttonLoopAll = (Button) findViewById(R.id.ButtonLoopAll);
            buttonLoopCurrent = (Button) findViewById(R.id.ButtonLoopCurrent);
            songProgressBar = (SeekBar) findViewById(R.id.SeekBar01);
            mAdView = (AdView) findViewById(R.id.TopStoryAdView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
            
            // The player must exist before playSong runs, because playSong resets and reuses it.
            mp = new MediaPlayer();   
            utils = new Utilities();
            
            // Listeners
            songProgressBar.setOnSeekBarChangeListener(this); // Important
            // Completion events drive the automatic advance and the looping in onCompletion.
            mp.setOnCompletionListener(this); // Important
            // Play the selected chapter
            playSong(CurrentChap);

            /**
             * Play button click event plays a song and changes button to pause
             * text, pauses a song and changes button to play text
             * */
            buttonPlayStop.setOnClickListener(new View.OnClickListener() 
            {

                @Override
                public void onClick(View arg0) 
                {
                    // check for already playing
                    if(mp.isPlaying()) 
                    {
                        if(mp!=null)
                        {
                            mp.pause();
                            // Changing button text to play
                            buttonPlayStop.setText(getString(R.string.play_str));
                        }
                    }
                    else 
                    {
                        // Resume song
                        if(mp != null) 
                        {

                            // start resumes from the position where pause left off.
                            mp.start();
                            // Changing button text to pause

                            buttonPlayStop.setText(getString(R.string.pause_str));

                        }
                    }
                }
            });

        	buttonTocPlayer.setOnClickListener(new View.OnClickListener() 
        	{
                @Override
                public void onClick(View v) 
                {
                	// Opening the chapter list clears both loop modes and restores their labels,
                	// so the newly picked chapter starts with no repeat.
                	LoopCurrent = false;
                	LoopAll = false;
                    buttonLoopCurrent.setText(getString(R.string.loop_single_str)); 
                	buttonLoopAll.setText(getString(R.string.loop_all_str)); 
                	
                	//retrieve results when a chapter is picked in chapter activity                	
                    Intent i = new Intent(getApplicationContext(), ChapterListActivity.class);
                    // The picked chapter comes back through onActivityResult, which checks only
                    // the result code, not this request code.
                    startActivityForResult(i, 100);
                }
            });
        	
            /**
             * Next button click event
             * Plays the next song while one is playing
             * */
            buttonNextSong.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View arg0) 
                {
                    // only while a song is playing
                    if(mp.isPlaying())
                    {
                    	// Next acts only while a track is playing, so a tap while paused is
                    	// ignored. It also clears both loop modes.
                    	LoopCurrent = false;
                    	LoopAll = false;
                        buttonLoopCurrent.setText(getString(R.string.loop_single_str)); 
                    	buttonLoopAll.setText(getString(R.string.loop_all_str)); 
                    	
                    	// From chapter 4 this finishes the activity, because 4 + 1 equals
                    	// MaxCount.
                    	getNextSong(StartedWith);
                        
                    }
                }
            });

            /**
             * Previous button click event
             * Plays the previous song while one is playing*/
             
            buttonPrevSong.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View arg0) 
                {
                    // only while a song is playing
                    if(mp.isPlaying())
                    {
                    	LoopCurrent = false;
                    	LoopAll = false;
                        buttonLoopCurrent.setText(getString(R.string.loop_single_str)); 
                    	buttonLoopAll.setText(getString(R.string.loop_all_str)); 
                        // From chapter 1 this finishes the activity, because 1 - 1 is 0.
                        getPrevSong(StartedWith);
                    }
                }
            });

        	buttonLoopAll.setOnClickListener(new View.OnClickListener() 
        	{
                @Override
                public void onClick(View v) 
                {
                	// The button's visible text is its state. Text equal to exactly "LOOP All"
                	// switches looping on and changes the label to single_str. Any other text
                	// switches it off and restores loop_all_str, so the toggle depends on that
                	// resource reading exactly "LOOP All".
                	String WhatIsButtonText = buttonLoopAll.getText().toString();
                	
                	if("LOOP All".equals(WhatIsButtonText))
                		{
                		LoopAll = true;
                		// Turning on loop-all cancels loop-current, so onCompletion never sees
                		// both modes at once.
                		LoopCurrent = false;
                		buttonLoopAll.setText(getString(R.string.single_str)); 
                		buttonLoopCurrent.setText(getString(R.string.loop_single_str)); 
                		}
                	else
                		{
                		LoopAll = false;
                		buttonLoopCurrent.setText(getString(R.string.loop_single_str)); 
                		buttonLoopAll.setText(getString(R.string.loop_all_str)); 
                		}     	
                }
            });    
        	buttonLoopCurrent.setOnClickListener(new View.OnClickListener() 
        	{
                @Override
                public void onClick(View v) 
                {
                	// This uses the same text-as-state toggle for repeating the current chapter,
                	// keyed on the exact text "LOOP Current".
                	String WhatIsButtonText = buttonLoopCurrent.getText().toString();
                	
                	if("LOOP Current".equals(WhatIsButtonText))
                		{
                		LoopCurrent = true;
                		LoopAll = false;
                		buttonLoopCurrent.setText(getString(R.string.single_str)); 
                		buttonLoopAll.setText(getString(R.string.loop_all_str)); 
                		}
                	else
                		{
                		LoopCurrent = false;
                		buttonLoopCurrent.setText(getString(R.string.loop_single_str)); 
                		buttonLoopAll.setText(getString(R.string.loop_all_str)); 
                		}     	
                }
            });        	
        }

    }
    @Override    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)    {
    	super.onActivityResult(requestCode, resultCode, data);    	
        
    	// Only result code 100, as set by ChapterListActivity, replaces the track. The PlayAll
    	// mode is taken from the result too, so a pick from the list can change whether playback
    	// continues after it.
    	if(resultCode==100){        
        	HowManyToPlay = data.getExtras().getString("PlayAll");

        	int chapterid = data.getExtras().getInt("chapterid");  
        	currentSongIndex = chapterid;
        	// playSong resets the player, so whatever track was loaded is replaced by the chosen
        	// chapter.
        	playSong(chapterid);
        }
    }

    /**
     * Resets the player and sets its data source from a string-resource URI. It then updates the
     * title, background, caption and StartedWith, prepares synchronously, starts, and schedules
     * progress updates. A value outside 1 to 4 matches no case, so no source is set and
     * StartedWith keeps its old value.
     */
    public void playSong(int songIndex)
    {
        // Play a song
        buttonPlayStop.setText(getString(R.string.pause_str));
        
        try
        {
            // reset returns the player to its idle state, which setDataSource needs after an
            // earlier track was loaded.
            mp.reset();
            
            View lay = findViewById(R.id.RelativeLayout01);
            
            // set title
        	TextView CurrentAct = (TextView)findViewById(R.id.NowPlaying2);

            switch (songIndex)
            {        
		        case 1:	
		            mp.setDataSource(getApplicationContext(), Uri.parse(getResources().getString(R.string.path_to_song1)));
		            setTitle(getResources().getString(R.string.main_menu_1));
		            lay.setBackgroundResource(R.drawable.back01);
		            ScrollingText = getResources().getString(R.string.main_menu_1); 
		            WhatIsTitle = ScrollingText;
		        	
		            CurrentAct.setText(WhatIsTitle);
		            CurrentAct.setSelected(true);
		            CurrentAct.startAnimation(AnimationUtils.loadAnimation(this,R.anim.titlescroll));

		            // Next, previous and completion handling all count from this number after the
		            // track starts.
		            StartedWith = 1;

		            break;
		                        
		        case 2:	
		            mp.setDataSource(getApplicationContext(), Uri.parse(getResources().getString(R.string.path_to_song2)));
		            setTitle(getResources().getString(R.string.main_menu_2));
		            lay.setBackgroundResource(R.drawable.back02);
		            ScrollingText = getResources().getString(R.string.main_menu_2);
		            WhatIsTitle = ScrollingText; 
		            CurrentAct.setText(WhatIsTitle);
		            CurrentAct.setSelected(true);
		            CurrentAct.startAnimation(AnimationUtils.loadAnimation(this,R.anim.titlescroll));
		            StartedWith = 2;
		            break;
		            
		        case 3:	
		            mp.setDataSource(getApplicationContext(), Uri.parse(getResources().getString(R.string.path_to_song3)));
		            setTitle(getResources().getString(R.string.main_menu_3));
		            lay.setBackgroundResource(R.drawable.back03);
		            ScrollingText = getResources().getString(R.string.main_menu_3);
		            WhatIsTitle = ScrollingText;
		            CurrentAct.setText(WhatIsTitle);
		            CurrentAct.setSelected(true);
		            CurrentAct.startAnimation(AnimationUtils.loadAnimation(this,R.anim.titlescroll));		            
		            StartedWith = 3;
		            break;
		            
		        case 4:	
		            mp.setDataSource(getApplicationContext(), Uri.parse(getResources().getString(R.string.path_to_song4)));
		            setTitle(getResources().getString(R.string.main_menu_4));	
		            lay.setBackgroundResource(R.drawable.back04);
		            ScrollingText = getResources().getString(R.string.main_menu_4);
		            WhatIsTitle = ScrollingText;
		            CurrentAct.setText(WhatIsTitle);
		            CurrentAct.setSelected(true);
		            CurrentAct.startAnimation(AnimationUtils.loadAnimation(this,R.anim.titlescroll));		            
		            StartedWith = 4;	
		            break;        
            }
            // prepare blocks the main thread until the source is ready. An IOException from an
            // unreadable path goes to the catch below, and the track does not start.
            mp.prepare();
            mp.start();
	            // Changing button text to pause
	            buttonPlayStop.setText(getString(R.string.pause_str));
	            // set Progress bar values
	            songProgressBar.setProgress(0);
	            // A maximum of 100 matches the percentage returned by
	            // Utilities.getProgressPercentage.
	            songProgressBar.setMax(100);
	            // Updating progress bar
	            updateProgressBar();

        }
        catch (IllegalArgumentException e)
        {
            // Each failure only prints a stack trace. The button already reads as pause, and
            // StartedWith may already hold the new chapter.
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
    }    
    
    /**
     * Update progress on seekbar
     * */
    public void updateProgressBar() 
    {
        // The first refresh comes after 100 ms; the task then reposts itself after every run.
        mHandler.postDelayed(mUpdateTimeTask, 100);        
    }    
    /**
     * Runnable that refreshes the progress bar through the handler
     * */
    private Runnable mUpdateTimeTask = new Runnable() 
    {
       public void run() 
       {
           // Progress is whole seconds played over whole seconds in total, times 100. For example,
           // 30000 ms of 120000 ms gives 30 / 120 * 100 = 25.
           long totalDuration = mp.getDuration();
           long currentDuration = mp.getCurrentPosition();
           
           // Updating progress bar
           int progress = utils.getProgressPercentage(currentDuration, totalDuration);
           // One debug line is logged on every 100 ms tick.
           Log.d("Progress", ""+progress);
           songProgressBar.setProgress(progress);
           // Running this again after 100 milliseconds
           mHandler.postDelayed(this, 100);
       }
    };        
    /**
     * Nothing happens during a drag; onStartTrackingTouch stops the ticks so they do not move the
     * thumb under the finger, and the seek happens on release.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        
    }    
    /**
     * When user starts moving the progress handler
     * */
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);    
    }    
    /**
     * When user stops moving the progress hanlder
     * */
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar percentage is converted to milliseconds. Progress 50 on a 200000 ms track gives
        // 200 s, then 100 s, then 100000 ms. Ticks resume after the seek.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mp.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);    
        // forward or backward to certain seconds
        mp.seekTo(currentPosition);    
        // update timer progress again
        updateProgressBar();
    }    
    /**
     * On Song Playing completed
     * */
    public void onCompletion(MediaPlayer arg0) 
    {
        //check whether all chapters should be played

    	if(HowManyToPlay.contains("Yes"))
        {    		
		    //go if current loaded tract is less than tracks to play
            
		    if (StartedWith < NumberOfTracks && !LoopCurrent)
		        {
		    	// With PlayAll "Yes" and repeat-current off, a chapter below 4 advances; for
		    	// example, chapter 2 ends and playSong(3) starts. Loop-all does not stop this.
		    	playSong(StartedWith + 1);
		    	
		        }
		    
            else if (StartedWith < NumberOfTracks && LoopCurrent)
	        {
	        	// Repeat-current takes precedence over advancing.
	        	playSong(StartedWith);
	        	
	        }	
            else if (StartedWith == NumberOfTracks && !LoopAll && !LoopCurrent)
	        {
            	// The last chapter with no loop mode closes the player screen.
            	finish ();
	        } 
            
            else if (StartedWith == NumberOfTracks && LoopAll)
            {
            	// Loop-all wraps from chapter 4 back to chapter 1.
            	playSong(1);
            }
            
            else if (StartedWith == NumberOfTracks && LoopCurrent)
	        {
            	playSong(StartedWith);
	        }

			
        }
    else
    {

    	// In single-chapter mode the three checks are separate ifs, not an else chain. With no
    	// loop the screen finishes, and repeat-current replays. Loop-all restarts at 1 only when
    	// chapter 4 ended, so with loop-all on an earlier chapter none match and playback stops.
    	HowManyToPlay = "No";
	    if (StartedWith <= NumberOfTracks && !LoopCurrent && !LoopAll)
	    {
	    	finish ();
	    }
      
	    if (StartedWith <= NumberOfTracks && LoopCurrent)
        {
        	playSong(StartedWith);
        }
		    
	    if (StartedWith == NumberOfTracks && LoopAll && !LoopCurrent)
	    {
	    	playSong(1);
	    }
   
   }
    }
    
    public void getNextSong(int StartedWith)
    {
    	// The parameter shadows the field of the same name; the button passes the field in.
    	int SongToPlay = StartedWith + 1;
    	// Moving past the last chapter closes the screen; for example, 4 + 1 = 5 equals MaxCount.
    	if (SongToPlay == MaxCount) 
    	{
    		finish ();
    	}
    	else
    	{  
            playSong(SongToPlay);
    	}      	
    }

    public void getPrevSong(int StartedWith)
    {
    	int SongToPlay = StartedWith - 1;
    	// Moving back from chapter 1 gives 0, which closes the screen instead of wrapping around.
    	if (SongToPlay == 0) 
    	{
    		finish ();
    	}
    	else
    	{  
            playSong(SongToPlay);
    	}      	
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)    {

        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
            // Back opens the chapter list for a result instead of leaving, and false is returned
            // for every key.
            Intent i = new Intent(getApplicationContext(), ChapterListActivity.class);
            startActivityForResult(i, 100);
        }
		return false;    	
    } 
    
	@Override
	protected void onPause() {
		super.onPause();
		// Audio is paused whenever the screen leaves the foreground, such as while the chapter
		// list is shown.
		if (mp != null) {
			mp.pause();
		}
		  if(mp != null && mp.isPlaying()){
			  mp.pause();
			  } 
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// onRestart runs only after the activity was stopped, never on first launch. It resumes
		// any non-playing track, including one the user had paused with the button.
		if (mp != null && !mp.isPlaying()) {
			mp.start();
			} 
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The progress task stops and the player is released along with the screen.
		mHandler.removeCallbacks(mUpdateTimeTask);
		// The progress callbacks are removed first, so the task never queries a released player.
		if (mp != null) {
			mp.release();
		}
	}

}
