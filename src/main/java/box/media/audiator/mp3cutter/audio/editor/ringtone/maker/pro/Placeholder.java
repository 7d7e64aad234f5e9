/*
 * Declares an empty package-private class with no members.
 */
package box.media.audiator.mp3cutter.audio.editor.ringtone.maker.pro;

class Placeholder {
}
