/*
 * Static store of the high score for each game mode and of play statistics, plus the colour
 * palette used by falling sprites. save writes all ten values as one line of "key:value;" pairs to
 * "Swippy Swipe/data.dat" under external storage, after shifting every character by a repeating
 * key. load reads that line back, reverses the shift with the same key, and parses each field by
 * locating its key. If parsing fails, resetStats zeroes everything. The fields are public and
 * static, so every caller shares one copy.
 */
package com.mg.swippyswipe.game.entities;

import android.graphics.Color;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class GameData {
    public static long classicScore;
    public static long barrierScore;
    public static long timeScore;
    public static long precisionScore;
    public static long insaneScore;
    public static long timePlayed;
    public static long hits;
    public static long misses;
    public static long combo;
    public static long highValue;
    public static int selectedMode = 0;

    /**
     * FallingSprite.respawn picks one of these colours at random for each sprite.
     */
    public static int[] colors = {
            Color.rgb(76, 44, 53),
            Color.rgb(155, 7, 7),
            Color.rgb(37, 207, 185),
            Color.rgb(217, 34, 34),
            Color.rgb(159, 34, 93),
            Color.rgb(68, 98, 128),
            Color.rgb(255, 174, 60),
            Color.rgb(213, 78, 18),
            Color.rgb(90, 54, 115),
            Color.rgb(171, 87, 162),
            Color.rgb(6, 196, 108),
            Color.rgb(6, 10, 65),
            Color.rgb(33, 116, 92)
    };

    /**
     * Each character gets the code of the key character at i modulo the key length added to it.
     * char arithmetic wraps modulo 65536, so decrypt with the same key restores the input exactly.
     */
    private static String encrypt(String raw, String key) {
        char[] array = raw.toCharArray();
        for (int i = 0; i < raw.length(); i++) {
            array[i] += key.charAt(i % key.length());
        }
        return String.valueOf(array);
    }

    /**
     * Only the last directory level is created, and the result of mkdir is not checked. Any
     * existing file is overwritten.
     */
    public static void save() throws IOException {
        File dataDir = new File(Environment.getExternalStorageDirectory(), "Swippy Swipe");
        if (!dataDir.exists()) {
            dataDir.mkdir();
        }
        File scoreFile = new File(dataDir, "data.dat");

        // The writer is opened before the data is built; the finally below closes it even if the
        // write fails.
        BufferedWriter writer = new BufferedWriter(new FileWriter(scoreFile));

        String data = "";
        // Write scores
        data += "classic:" + String.valueOf(classicScore);
        data += ";barrier:" + String.valueOf(barrierScore);
        data += ";time:" + String.valueOf(timeScore);
        data += ";precision:" + String.valueOf(precisionScore);
        data += ";insane:" + String.valueOf(insaneScore);

        // Write stats
        data += ";combo:" + String.valueOf(combo);
        data += ";hits:" + String.valueOf(hits);
        data += ";misses:" + String.valueOf(misses);

        data += ";tplayed:" + String.valueOf(timePlayed);
        data += ";highvalue:" + String.valueOf(highValue);

        // The trailing ";" gives the last field, highvalue, the terminator that load searches for.
        data += ";";
        data = encrypt(data, "9DD5AFBF9272ADAA26953269487F5");

        try {
            writer.write(data);
        } finally {
            writer.close();
        }
    }

    private static String decrypt(String raw, String key) {
        char[] array = raw.toCharArray();
        for (int i = 0; i < raw.length(); i++) {
            array[i] -= key.charAt(i % key.length());
        }
        return String.valueOf(array);
    }

    /**
     * A missing file makes FileReader throw here, outside the try, so the IOException reaches the
     * caller and no reset takes place.
     */
    public static void load() throws IOException {
        File dataDir = new File(Environment.getExternalStorageDirectory(), "Swippy Swipe");
        File scoreFile = new File(dataDir, "data.dat");

        BufferedReader reader = new BufferedReader(new FileReader(scoreFile));

        String line = reader.readLine();
        reader.close();
        // Any malformed or missing field, or an empty file, resets every stat, not just that one.
        try {
            String data = decrypt(line, "9DD5AFBF9272ADAA26953269487F5");
            // Load data
            // Scores
            int start = data.indexOf(":", data.indexOf("classic:")) + 1;
            int end = data.indexOf(";", start);
            // Values are parsed as int, so a stored value beyond the int range fails and triggers
            // the reset; only the time played, in ms, is parsed as long.
            classicScore = Integer.parseInt(data.substring(start, end));

            start = data.indexOf(":", data.indexOf("barrier:")) + 1;
            end = data.indexOf(";", start);
            barrierScore = Integer.parseInt(data.substring(start, end));

            start = data.indexOf(":", data.indexOf("time:")) + 1;
            end = data.indexOf(";", start);
            timeScore = Integer.parseInt(data.substring(start, end));

            start = data.indexOf(":", data.indexOf("precision:")) + 1;
            end = data.indexOf(";", start);
            precisionScore = Integer.parseInt(data.substring(start, end));

            start = data.indexOf(":", data.indexOf("insane:")) + 1;
            end = data.indexOf(";", start);
            insaneScore = Integer.parseInt(data.substring(start, end));

            // Stats
            start = data.indexOf(":", data.indexOf("combo:")) + 1;
            end = data.indexOf(";", start);
            combo = Integer.parseInt(data.substring(start, end));

            start = data.indexOf(":", data.indexOf("hits:")) + 1;
            end = data.indexOf(";", start);
            hits = Integer.parseInt(data.substring(start, end));

            start = data.indexOf(":", data.indexOf("misses:")) + 1;
            end = data.indexOf(";", start);
            misses = Integer.parseInt(data.substring(start, end));

            start = data.indexOf(":", data.indexOf("tplayed:")) + 1;
            end = data.indexOf(";", start);
            timePlayed = Long.parseLong(data.substring(start, end));

            start = data.indexOf(":", data.indexOf("highvalue:")) + 1;
            end = data.indexOf(";", start);
            highValue = Integer.parseInt(data.substring(start, end));

        } catch (NumberFormatException | IndexOutOfBoundsException | NullPointerException e) {
            // In case something goes wrong
            resetStats();
        }
    }

    /**
     * All ten stored values are zeroed; selectedMode is left unchanged.
     */
    public static void resetStats() {
        combo = 0;
        hits = 0;
        misses = 0;
        insaneScore = 0;
        precisionScore = 0;
        classicScore = 0;
        timeScore = 0;
        timePlayed = 0;
        barrierScore = 0;
        highValue = 0;
    }
}
