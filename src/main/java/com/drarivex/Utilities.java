package com.drarivex;

public class Utilities 
{

    /**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     */      
    public String milliSecondsToTimer(long milliseconds)
    {
        String finalTimerString = "";
        String secondsString = "";
        
        // Convert total duration into time
           int hours = (int)(milliseconds / (1000 * 60 * 60));
           // Minutes are not padded: 3725000 ms gives "1:2:05" and 65000 ms gives "1:05".
           int minutes = (int)(milliseconds % (1000 * 60 * 60)) / (1000 * 60);
           int seconds = (int) ((milliseconds % (1000 * 60 * 60)  / 1000) % 60);
           // Add hours if there
           if(hours > 0){
               finalTimerString = hours + ":";
           }
           
           // Prepending 0 to seconds if it is one digit
           if(seconds < 10){
               secondsString = "0" + seconds;
           }else{
               secondsString = "" + seconds;}    
           
           finalTimerString = finalTimerString + minutes + ":" + secondsString;
        
        // return timer string
        return finalTimerString;
    }
    /**
     * Works in whole seconds. For example, progress 50 on 181500 ms uses 181 s, so 90.5 s
     * truncates to 90 s and the result is 90000 ms.
     */
    public int progressToTimer(int progress, int totalDuration) 
    {
        // get total duration in seconds
        totalDuration = totalDuration / 1000;
        // calculating percentage
        int currentDuration = (int) ((((double)progress) / 100.0) * totalDuration);        
        // return current duration in milliseconds
        return currentDuration * 1000;
    }
    /**
     * Works in whole seconds. For example, 90500 of 181000 ms gives 90/181 = 49.7, returned as 49.
     * Below 1000 ms total, totalSeconds is 0 and the division gives NaN or Infinity rather than
     * throwing.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration)
    {
        Double percentage = 0.0;
        
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        
        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;
        
        // return percentage
        return percentage.intValue();
    }

}
