/*
 * Animates a view's background alpha from AsyncTask loops that run on a background thread and push
 * each frame to onProgressUpdate, which sets the background on the UI thread. startPulse repeats a
 * rise-and-fall pulse of one colour in cycles of 3 seconds. stopAnimation cancels that pulse and
 * starts fadeOut, which eases the last pulse colour (currentColor) down to transparent;
 * fadeOutWithColor fades from a colour the caller gives. runningTask and currentColor are static,
 * so all callers share one pulse.
 */
package com.obvirix.app.ui.widget;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import java.util.Date;

public class ErrorTipUtils {

    /**
     * Checked by the pulse loop besides isCancelled; only stopAnimation sets it, and only when no
     * pulse task is held.
     */
    private static boolean cancelRequested;

    private static AsyncTask<Void, Integer, Void> runningTask;
    /**
     * Last colour the pulse published, written from the pulse thread and read by fadeOut as its
     * starting colour.
     */
    private static int currentColor;

    public static void startPulse(final View view, final int color) {
        final long start = new Date().getTime();
        // A pulse already running stops before the new one takes its place.
        if (runningTask != null) {
            runningTask.cancel(true);
        }
        runningTask = new AsyncTask<Void, Integer, Void>() {
            int period = 3000;
            int cycle = 1;
            //Déclenché vers la fin du cycle
            boolean cycleDone;

            protected Void doInBackground(Void... params) {
                while (!isCancelled() && !cancelRequested) {
                    long elapsed = new Date().getTime() - start;
                    // Moves to the next cycle once elapsed passes the end of the current one; for
                    // example, elapsed 3100 ms in cycle 1 moves to cycle 2, so waveValue always
                    // gets the cycle that contains elapsed.
                    if (elapsed > cycle * period) {
                        cycleDone = true;
                    }
                    if (cycleDone) {
                        cycle++;
                        cycleDone = false;
                    }
                    // Maps waveValue's 0..1 onto 0.382..1.0 before scaling, so alpha runs from
                    // about 97 to 255 and the pulse never becomes fully transparent.
                    int alpha = (int) ((waveValue(elapsed, cycle, period) * 0.618f + 0.382f) * 255);

                    final int backgroundColor = withAlpha(color, alpha);
                    currentColor = backgroundColor;
                    publishProgress(backgroundColor);
                    try {
                        // About 26 frames a second. cancel(true) interrupts this sleep; the
                        // exception is caught and the loop condition then ends the task.
                        Thread.sleep(38);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // Runs on the UI thread with the colour from publishProgress.
                view.setBackgroundColor(values[0]);
            }
        };

        executeTask(runningTask);
    }

    /**
     * Alias for startPulse.
     */
    public static void highlight(View view, int color) { startPulse(view, color); }

    /**
     * Alias for stopAnimation.
     */
    public static void restore(View view) { stopAnimation(view); }

    public static void stopAnimation(View view) {
        if (runningTask != null) {
            runningTask.cancel(true);
        } else {
            cancelRequested = true;
        }
        // The fade starts whether or not a pulse was running, and begins from currentColor.
        fadeOut(view);
    }

    @SafeVarargs
    private static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params... params) {
        // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool lets a
        // pulse and a fade, or several fades, run at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    /**
     * Gives a value from 0 to 1 at time t. With period 3000, seconds is 3; in cycle 1, k from 0 to
     * 1 s is a half sine rising from 0 to 1, and k from 1 to 3 s is a squared half sine falling
     * from 1 to 0. For example, k = 0.5 gives 0.5, and k = 2 gives 0.5 squared, 0.25. Times
     * outside the cycle give 0.
     */
    private static double waveValue(long t, int cycle, int period) {
        float k = (t/1000f);
        int seconds = (int) (period / 1000f);
        //每个周期的前三分之一：上升
        if (k >= (cycle - 1)*seconds && k < (cycle - (1 - 0.33333334f))*seconds) {
            return (0.5 + 0.5 * Math.sin((k - 0.33333334f*0.5f*seconds - (cycle - 1)*seconds) * (3.1415f / (seconds * 0.33333334f))));
        }
        //每个周期的后三分之二：下降
        if (k >= (cycle - (1 - 0.33333334f))*seconds && k < cycle*seconds) {
            double res = (0.5 + 0.5 * Math.sin((k - (3 - 0.33333334f)*0.5f*seconds - (cycle - 1)*seconds) * (3.1415f / ((1 - 0.33333334f) * seconds))));
            return res * res;
        }
        else {
            return 0;
        }
    }
    /**
     * Sine of 3 radians per second, ranging over 0..1 and repeating about every 2.09 s.
     */
    private static double breathValue(long elapsed) {
        return 0.5 + 0.5 * Math.sin(3L * elapsed / 1000F);
    }

    private static void fadeOut(final View view) {
        final long start = new Date().getTime();

        executeTask(new AsyncTask<Void, Integer, Void>() {
            int period = 4000;
            int cycle = 1;
            //Déclenché vers la fin du cycle
            boolean cycleDone;

            protected Void doInBackground(Void... params) {
                while (!isCancelled()) {
                    long elapsed = new Date().getTime() - start;
                    // cosValue starts at 1, so alpha goes from 255 towards 0 and reaches it near
                    // 1047 ms.
                    int alpha = (int) (cosValue(elapsed) * 255);
                    if(alpha < 9.69){
                        // Once alpha drops below 10, a last frame of colour 0 (fully transparent)
                        // is published and the task ends.
                        publishProgress(0);
                        cancel(true);
                        break;
                    }

                    // Keeps currentColor's RGB and swaps in the fading alpha.
                    final int backgroundColor = withAlpha(currentColor, alpha);
                    // Only values[0] is read in onProgressUpdate.
                    publishProgress(backgroundColor,alpha);
                    try {
                        Thread.sleep(38);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                view.setBackgroundColor(values[0]);
            }
        });
    }

    //消逝时间（毫秒）
    private static double cosValue(long elapsed) {
        // 3 radians per second: 1 at 0 ms, 0 near 1047 ms.
        return 0.5 + 0.5 * Math.cos(3L * elapsed / 1000F);
    }

    /**
     * Scales the colour's own alpha instead of 255; for example, a colour with alpha 128 starts at
     * 128. A colour whose alpha is already under 10 publishes 0 on the first frame and ends. This
     * fade is not tracked in runningTask, so stopAnimation does not cancel it.
     */
    public static void fadeOutWithColor(final View view,final int backgroundColor) {
        final long start = new Date().getTime();

        executeTask(new AsyncTask<Void, Integer, Void>() {
            int period = 4000;
            int cycle = 1;
            //Déclenché vers la fin du cycle
            boolean cycleDone;

            protected Void doInBackground(Void... params) {
                while (!isCancelled()) {
                    long elapsed = new Date().getTime() - start;
                    // Stays from 0 to 255, because cosValue lies in 0..1 and Color.alpha returns
                    // 0..255.
                    int alpha = (int) (cosValue(elapsed) * Color.alpha(backgroundColor));
                    if(alpha < 9.69 ){
                        publishProgress(0);
                        cancel(true);
                        break;
                    }

                    final int fadedColor = withAlpha(backgroundColor, alpha);
                    publishProgress(fadedColor,alpha);
                    try {
                        Thread.sleep(38);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                view.setBackgroundColor(values[0]);
            }
        });
    }

    /**
     * Keeps the low 24 RGB bits and puts alpha in the top byte; for example, 0xFF3366CC with alpha
     * 128 gives 0x803366CC. Alpha from 0 to 255 is the only accepted range.
     */
    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255)
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        //保留RGB，替换透明度
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
