package com.zenvetec.mumbaitre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvetec.mumbaitre.model.DashboardSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric as Android would: the manifest's launcher activity on a tall
 * screen. Prints what each row of each list shows and saves the screen as target/dashboard.png.
 * A run, not a test: mvn test -Dtest=ZENVETECDashboardRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
public class ZENVETECDashboardRun {

    @SuppressWarnings("unchecked")
    static ActivityController<Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Picasso loads on threads of its own, then hands the image to the main looper. */
    static void awaitImage(ImageView image) throws InterruptedException {
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void run() throws Exception {
        ActivityController<Activity> controller = launch().create().start().resume();
        // Under native graphics the marquee asks for frame after frame, and each one would move the
        // clock on: paused, the choreographer draws only as the clock is moved, so the countdowns
        // keep the real time.
        ShadowChoreographer.setPaused(true);
        ZENVETECDashboard activity = (ZENVETECDashboard) controller.visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager slider = activity.findViewById(R.id.slider);
        ImageView shown = (ImageView) slider.getChildAt(0);
        awaitImage(shown);
        // Two more seconds of the clock: the countdowns tick and the image fades in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The last ticks changed texts after the last frame: lay the screen out before drawing it.
        View screen = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);

        List<DashboardSlider> slides = activity.read("sliders.json", DashboardSlider[].class);
        for (int i = 0; i < slider.getAdapter().getCount(); i++) {
            System.out.println("slider page " + (i + 1) + ": " + slides.get(i).getFile());
        }
        for (int id : new int[] {R.id.games, R.id.wallet, R.id.withdraw}) {
            RecyclerView list = activity.findViewById(id);
            for (int i = 0; i < list.getChildCount(); i++) {
                List<CharSequence> texts = new ArrayList<>();
                collect(list.getChildAt(i), texts);
                System.out.println(activity.getResources().getResourceEntryName(id) + " row " + (i + 1) + ": " + String.join(" | ", texts));
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved as target/dashboard.png");
    }

    private static void collect(View view, List<CharSequence> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
