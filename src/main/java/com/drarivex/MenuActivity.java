/*
 * Opens the player from the main menu. It shows the chapter buttons and a banner ad, and each
 * chapter button starts Play directly, passing "chapterid" and "PlayAll" extras. Unlike
 * ChapterListActivity, it returns no result and stays on the back stack under Play. Exit opens the
 * home screen, and Back ends the process.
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

public class MenuActivity extends Activity 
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
        // The menu_1 layout is shared with ChapterListActivity, so both screens show the same
        // buttons and ad slot, and the ids looked up below must exist in it.
        setContentView(R.layout.menu_1);
        
        //initialize the button menu
        buttonMenuItem0 = (Button)findViewById(R.id.ButtonMenuItem_0);

        buttonMenuItem1 = (Button)findViewById(R.id.ButtonMenuItem_1);
        buttonMenuItem2 = (Button)findViewById(R.id.ButtonMenuItem_2);
        buttonMenuItem3 = (Button)findViewById(R.id.ButtonMenuItem_3);
        buttonMenuItem4 = (Button)findViewById(R.id.ButtonMenuItem_4);
        buttonMenuItemExit = (Button)findViewById(R.id.ButtonMenuItem_Exit);
        mAdView = (AdView) findViewById(R.id.TopAdView);

        // Start loading the ad in the background.
        mAdView.loadAd(new AdRequest.Builder()
        .build());
        

        
        // register buuton menu event handler
        buttonMenuItem0.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {

            	    // Play reads these extras in its onCreate. "Yes" tells it to keep going to the
            	    // next chapter each time one ends, starting here from chapter 1.
            	    Intent myIntent = new Intent(MenuActivity.this, Play.class);
            	    myIntent.putExtra("chapterid",1);
            	    myIntent.putExtra("PlayAll","Yes");
            		// startActivity leaves this menu on the back stack under Play. Play's Back key
            		// opens the chapter list rather than returning here.
            		startActivity(myIntent);
            }
        });

        buttonMenuItem1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {

            	    // Buttons 1 to 4 map to chapter ids 1 to 4 with PlayAll "No", so only the
            	    // chosen chapter plays unless a loop is switched on in the player.
            	    Intent myIntent = new Intent(MenuActivity.this, Play.class);
            	    myIntent.putExtra("chapterid",1);
            	    myIntent.putExtra("PlayAll","No");
            		startActivity(myIntent);
            }
        });
        
        buttonMenuItem2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {

            	    Intent myIntent = new Intent(MenuActivity.this, Play.class);
            	    myIntent.putExtra("chapterid",2);
            	    myIntent.putExtra("PlayAll","No");
            		startActivity(myIntent);
            }
        });
        
        buttonMenuItem3.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {

            	    Intent myIntent = new Intent(MenuActivity.this, Play.class);
            	    myIntent.putExtra("chapterid",3);
            	    myIntent.putExtra("PlayAll","No");
            		startActivity(myIntent);
            }
        });
        
        buttonMenuItem4.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {

            	    Intent myIntent = new Intent(MenuActivity.this, Play.class);
            	    myIntent.putExtra("chapterid",4);
            	    myIntent.putExtra("PlayAll","No");
            		startActivity(myIntent);
            }
        });
        
        buttonMenuItemExit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {
                // go to the home screen
                Intent i = new Intent(Intent.ACTION_MAIN);
                // The home-category intent brings up the launcher while this activity stays alive
                // underneath.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);	
            }
        });
    }
    
    /**
     * Back ends the process through System.exit, and false is returned for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)    {

        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	System.exit(0); 
        }
		return false;    	
    } 
}
