/*
 * Copies seven string arrays from the application's resources into static fields when constructed,
 * so other code can read them without a Context. The fields stay null until an instance exists.
 * Each new instance overwrites them with the arrays for the resources' configuration at that
 * moment.
 */
package box.media.audiator.tools;

import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro.R;
import box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro._INDEX_APPLICATION;

public class StringArrays
{
   public _INDEX_APPLICATION app;

    public static String[] boostIndexViews;
    public static String[] boostIndexValues;
    public static String[] boostIndexSimValues;
    public static String[] srViews;
    public static String[] srValues;
    public static String[] extViews;
    public static String[] extValues;



    public StringArrays(_INDEX_APPLICATION app)
    {
        // The application is used only as the source of these resources.
        this.app = app;


        boostIndexViews = this.app.getResources().getStringArray(R.array.StrArrboostIndexViewLight);
        boostIndexValues = this.app.getResources().getStringArray(R.array.StrArrboostIndexValLight);
        boostIndexSimValues = this.app.getResources().getStringArray(R.array.StrArrboostIndexValLightSim);
        srViews = this.app.getResources().getStringArray(R.array.StrArrSrView);
        srValues = this.app.getResources().getStringArray(R.array.StrArrSrVal);
        extViews = this.app.getResources().getStringArray(R.array.StrArrExtView);
        extValues = this.app.getResources().getStringArray(R.array.StrArrExtVal);
    }


}
