/*
 * Shows the chapter menu with a banner ad and hands the picked chapter back to the activity that
 * opened it, rather than starting playback itself. Each chapter button puts "chapterid" and
 * "PlayAll" into an intent, returns it with result code 100 and finishes, and
 * Play.onActivityResult reads them. Exit opens the home screen, and Back ends the whole process.
 */
package com.drarivex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ChapterListActivity extends Activity 
{
	private AdView mAdView;
    //declare our button menu variable
    private Button buttonMenuItem0 = null;

    private Button buttonMenuItem1 = null;
    private Button buttonMenuItem2 = null;
    private Button buttonMenuItem3 = null;
    private Button buttonMenuItem4 = null;
    private Button buttonMenuItemExit = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This is the same menu_1 layout that MenuActivity uses, so every id looked up below must
        // exist in it. findViewById returns null for an id that is not in the layout, and
        // registering a listener on that null would then throw.
        setContentView(R.layout.menu_1);
        
        //initialize the button menu
        buttonMenuItem0 = (Button)findViewById(R.id.ButtonMenuItem_0);

        buttonMenuItem1 = (Button)findViewById(R.id.ButtonMenuItem_1);
        buttonMenuItem2 = (Button)findViewById(R.id.ButtonMenuItem_2);
        buttonMenuItem3 = (Button)findViewById(R.id.ButtonMenuItem_3);
        buttonMenuItem4 = (Button)findViewById(R.id.ButtonMenuItem_4);
        buttonMenuItemExit = (Button)findViewById(R.id.ButtonMenuItem_Exit);
        mAdView = (AdView) findViewById(R.id.TopAdView);
        // The request is built with no extra options, and loadAd fetches the ad in the background,
        // so onCreate does not wait for it.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
        

        
        // register buuton menu event handler
        buttonMenuItem0.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {

            	    // The first button picks chapter 1 with PlayAll "Yes", so Play.onCompletion
            	    // moves on to the following chapters as each one ends; every other chapter
            	    // button sends "No".
            	    Intent myIntent = new Intent(ChapterListActivity.this, Play.class);
            	    myIntent.putExtra("chapterid",1);
            	    myIntent.putExtra("PlayAll","Yes");
            	    // Result code 100 is the only code Play.onActivityResult acts on; with any
            	    // other code no new chapter would be loaded there.
            	    ChapterListActivity.this.setResult(100, myIntent);
            	    // Finishing returns control to the calling activity, which is where the result
            	    // is delivered.
            	    finish();
            }
        });

        buttonMenuItem1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {

            	    // This is the same chapter as the first button but with PlayAll "No", so
            	    // playback stops after chapter 1 unless a loop mode is switched on.
            	    Intent myIntent = new Intent(ChapterListActivity.this, Play.class);
            	    myIntent.putExtra("chapterid",1);
            	    myIntent.putExtra("PlayAll","No");
            	    ChapterListActivity.this.setResult(100, myIntent);
            	    finish();
            }
        });
        
        buttonMenuItem2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {

            	    Intent myIntent = new Intent(ChapterListActivity.this, Play.class);
            	    myIntent.putExtra("chapterid",2);
            	    myIntent.putExtra("PlayAll","No");
            	    ChapterListActivity.this.setResult(100, myIntent);
            	    finish();
            }
        });
        
        buttonMenuItem3.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {

            	    Intent myIntent = new Intent(ChapterListActivity.this, Play.class);
            	    myIntent.putExtra("chapterid",3);
            	    myIntent.putExtra("PlayAll","No");
            	    ChapterListActivity.this.setResult(100, myIntent);
            	    finish();
            }
        });
        
        buttonMenuItem4.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {

            	    Intent myIntent = new Intent(ChapterListActivity.this, Play.class);
            	    myIntent.putExtra("chapterid",4);
            	    myIntent.putExtra("PlayAll","No");
            	    ChapterListActivity.this.setResult(100, myIntent);
            	    finish();
            }
        });
        
        buttonMenuItemExit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {
                // go to the home screen
                Intent i = new Intent(Intent.ACTION_MAIN);
                // Launching the home category sends the user to the launcher; this activity is not
                // finished and stays underneath.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);	
            }
        });
    }
    
    /**
     * Back calls System.exit, which ends the process instead of returning to the caller without a
     * result. False is returned for every key, so none is reported as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)    {

        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	System.exit(0); 
        }
		return false;    	
    } 
}
