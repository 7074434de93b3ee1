package com.calravel.randomchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Start command (not a test): launches the manifest's launcher activity under Robolectric,
 * prints the visible text of its view tree and saves a PNG of the decor view.
 * Run: mvn -q test-compile exec:exec@run
 */
public final class RunApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getMessage());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs inside Robolectric's sandbox; named so that Surefire never picks it up. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void run() throws Exception {
            ReplacedServers.start(); // the app's servers, replaced (stubs/com/calravel/stubserver)
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch == null) {
                throw new IllegalStateException("the manifest declares no MAIN/LAUNCHER activity yet");
            }
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            View root = activity.getWindow().getDecorView();
            settle(root);
            StringBuilder sb = new StringBuilder();
            dump(root, sb);
            System.out.print(sb);

            String out = System.getProperty("app.screenshot");
            if (out != null && root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (OutputStream os = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                System.out.println("screenshot: " + out + " (" + root.getWidth() + "x" + root.getHeight() + ")");
            }
        }

        /**
         * Lets the screen reach what a person sees after a few seconds: timers on other threads
         * fire (the sign-up form fades in 500 ms after it is shown), and frames are drawn while
         * the clock moves, each at its own drawing time as the window would draw them (there is
         * no window surface here), so that view animations start and run to their end.
         */
        private static void settle(View root) throws InterruptedException {
            Bitmap frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
            for (int i = 0; i < 30; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(new Canvas(frame));
            }
        }

        private static void dump(View v, StringBuilder sb) {
            if (!v.isShown()) {
                return;
            }
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                CharSequence t = tv.getText();
                if (tv.getTransformationMethod() != null) {
                    t = tv.getTransformationMethod().getTransformation(t, tv);
                }
                if (t != null && t.length() > 0) {
                    sb.append(t).append('\n');
                } else if (tv.getHint() != null && tv.getHint().length() > 0) {
                    sb.append(tv.getHint()).append(" (hint)\n"); // an empty field shows its hint
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    dump(g.getChildAt(i), sb);
                }
            }
        }
    }
}
