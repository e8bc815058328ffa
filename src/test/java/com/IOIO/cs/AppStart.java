package com.IOIO.cs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app the way a phone's launcher does (the MAIN/LAUNCHER activity of the manifest),
 * with the replacement server running, then prints the texts the screen shows, in order, and writes a screenshot.
 * Not a test (surefire runs only *Test classes): run it with the README's start command.
 * -Dstart.activity=<class> opens that screen instead; -Dstart.extras=key=value,key=value gives it string extras.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    public static void main(String[] args) {
        // the JVM ignores -Djava.vm.name; set here as on a device, so Retrofit calls back on the main thread
        System.setProperty("java.vm.name", "Dalvik");
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        stubs.server.ReplacementServer.start();
        Host.online();
        Intent intent;
        String activity = System.getProperty("start.activity", "");
        if (activity.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(activity));
        }
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(cls, intent).setup().get();
        // follow the screens the app opens by itself (the terms on first launch), as a phone would show them
        for (int i = 0; i < 5; i++) {
            Activity current = shown;
            Intent[] next = new Intent[1];
            Host.idleUntil(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null
                    && next[0].getComponent() != null);
            if (next[0] == null || next[0].getComponent() == null || !ownScreen(next[0].getComponent().getClassName())) {
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            shown = Robolectric.buildActivity(nextCls, next[0]).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.screenshot", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** The app's own screens; a library's screen (such as the permission request) stays over the app's. */
    private static boolean ownScreen(String className) {
        return className.startsWith("com.alvonex.") || className.startsWith("general.") || className.startsWith("com.obmemex.");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
