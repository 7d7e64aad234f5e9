package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
