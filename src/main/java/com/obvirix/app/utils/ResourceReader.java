/*
 * Reads text from the app's assets or raw resources, either as one string or as a list of lines.
 * Each method opens the stream through the context's resources and reads it with a BufferedReader
 * using the platform default charset. Try-with-resources closes the stream. A null context, an
 * asset name rejected by StringUtils.isEmpty, or an IOException gives null.
 */
package com.obvirix.app.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ResourceReader {

    private ResourceReader() {
        throw new AssertionError();
    }

    public static String readAssetAsString(Context context, String assetName) {
        if (context == null || StringUtils.isEmpty(assetName)) {
            return null;
        }

        StringBuilder builder = new StringBuilder("");
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(context
                    .getResources().getAssets().open(assetName)))) {
            String line;
            while ((line = bufReader.readLine()) != null) {
                // readLine strips line terminators and lines are appended with no separator, so an
                // asset with lines a and b yields ab.
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readRawAsString(Context context, int resId) {
        if (context == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(context
                    .getResources().openRawResource(resId)))) {
            String line;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<String> readAssetLines(Context context, String assetName) {
        if (context == null || StringUtils.isEmpty(assetName)) {
            return null;
        }

        List<String> list = new ArrayList<String>();
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(context
                    .getResources().getAssets().open(assetName)))) {
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                // Each line is stored without its terminator. An empty asset gives an empty list,
                // which is distinct from the null returned on failure.
                list.add(line);
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<String> readRawLines(Context context, int resId) {
        if (context == null) {
            return null;
        }

        List<String> list = new ArrayList<String>();
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(context
                    .getResources().openRawResource(resId)))) {
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                list.add(line);
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
