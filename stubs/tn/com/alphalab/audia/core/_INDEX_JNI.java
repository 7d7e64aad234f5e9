package tn.com.alphalab.audia.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * STAND-IN for the app's native engine (libaudia, loaded with System.loadLibrary("audia")), which
 * can't be had. Same Java face, called members only; the work is handed on to Debian's ffmpeg.
 */
public class _INDEX_JNI {

    public static int _PROGRESS = 0;
    public static int _INTERRUPT_C = 0;
    public static int _INTERRUPT_JAVA = 0;
    static volatile Process process;

    /**
     * Keeps start..end seconds of in, scaled by volume, with a fade-in of fadeIn seconds starting
     * fadeInOffset seconds into the cut from fadeInVolume percent, and a fade-out of fadeOut seconds
     * down to fadeOutVolume percent, over fadeOutOffset seconds before the end of the cut (0 seconds:
     * no fade). Writes out and ffmpeg's log to logPath. Returns 0 on success, -1 on failure or
     * interruption, and then removes out, so no partial or empty file stays.
     */
    public static int naACut(String in, String out, double volume, int fadeInVolume, int fadeOutVolume, int fadeOutOffset,
                             int fadeInOffset, double start, double end, int fadeIn, int fadeOut, String logPath) {
        double length = end - start;
        String filters = "volume=" + volume;
        if (fadeIn > 0) {
            filters += fade(fadeInVolume / 100.0, 1, fadeInOffset, fadeIn);
        }
        if (fadeOut > 0) {
            filters += fade(1, fadeOutVolume / 100.0, length - fadeOutOffset - fadeOut, fadeOut);
        }
        _PROGRESS = 0;
        int result;
        try {
            new File(out).getAbsoluteFile().getParentFile().mkdirs();
            new File(logPath).getAbsoluteFile().getParentFile().mkdirs();
            ProcessBuilder builder = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-nostdin", "-nostats",
                    "-ss", String.valueOf(start), "-t", String.valueOf(length), "-i", in,
                    "-af", filters, "-progress", "pipe:1", out);
            builder.redirectError(new File(logPath));
            process = builder.start();
            if (_INTERRUPT_C > 0) {
                process.destroyForcibly();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("out_time_us=") && !line.endsWith("N/A")) {
                    double done = Long.parseLong(line.substring(12)) / 1e4 / length;
                    _PROGRESS = (int) Math.max(0, Math.min(100, done));
                }
            }
            result = process.waitFor() == 0 && _INTERRUPT_C == 0 ? 0 : -1;
        } catch (Exception e) {
            result = -1;
        } finally {
            process = null;
            _INTERRUPT_C = 0;
        }
        if (result < 0) {
            new File(out).delete();
        }
        return result;
    }

    /** A gain going from "from" to "to" between at and at + seconds, held before and after. */
    static String fade(double from, double to, double at, int seconds) {
        return ",volume='" + from + "+(" + (to - from) + ")*clip((t-" + at + ")/" + seconds + ",0,1)':eval=frame";
    }

    /** A positive value stops the running cut: its ffmpeg is killed and naACut returns -1. */
    public static void naBoostInterrupt(int value) {
        _INTERRUPT_C = value;
        Process running = process;
        if (value > 0 && running != null) {
            running.destroyForcibly();
        }
    }
}
