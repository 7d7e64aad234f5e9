/*
 * Converts millisecond positions into a whole percentage and a clock string, and offers two
 * instance helpers for seconds conversion and integer rescaling.
 */
package box.media.audiator.tools;

import android.util.Log;

public class TimeUtils {

	public static int percentage(long cur, long max){
		
		Double percent = 0.;
		
		int maxSeconds = (int) (max/1000);
		int curSeconds = (int) (cur/1000);
		
		// Both values are truncated to whole seconds first: cur 90500 and max 181000 give 90/181,
		// about 0.497, so the result is 49. When max is under 1000 the divisor is 0, which gives 0
		// for a current second of 0 and Integer.MAX_VALUE otherwise.
		percent = (double) curSeconds / maxSeconds;
		percent = percent * 100.;
		
		return percent.intValue();
	}

	public static String formatDuration(long milliseconds){
		int hours = (int)(milliseconds / (1000*60*60));
		int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
		int seconds = (int)((milliseconds % (1000*60*60)) % (1000*60) / 1000);

		String secondsString = (seconds < 10)?"0" + seconds:"" + seconds;

		// For example, 3723000 ms gives "1:2:03" and 65000 gives "1:05"; minutes are not
		// zero-padded.
		if(hours > 0)
			return hours + ":" + minutes + ':' + secondsString;
		else
			return minutes + ":" + secondsString;

	}

    public float msToFfmpegTime(float ms) {
        float seconds = ((ms) / 1000);
        Log.e("msToFfmegTime", String.valueOf(seconds));
        return seconds;
    }

	public int scaleValue(int newMax, int val, int maxVal)
	{
        // Zero and negative values give 0 before any division; newMax 100, val 50 and maxVal 200
        // round to 25.
        if(val > 0==false)return 0;
		return (int)Math.round((val * 1. / maxVal) * newMax);
	}

}
