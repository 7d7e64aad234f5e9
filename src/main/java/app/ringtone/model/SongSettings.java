/*
 * Per-song options; Song fills volumeLevel and fadeEnabled from stored columns.
 */
package app.ringtone.model;

public class SongSettings {
    public int volumeLevel = 1;
    public int filterLevel = 0;
    public int extraLevel = 0;
    public boolean fadeEnabled = true;
    public int progress = 0;
}
