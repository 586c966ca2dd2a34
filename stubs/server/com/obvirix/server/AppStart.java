/*
 * The start command (see README): starts the server stand-in, launches the app's launcher activity
 * under Robolectric (the app's host here), lets startup run to the main tabs and, for each screen it
 * reaches, prints the screen's name and visible text and writes a PNG of it to target/screens/.
 */
package com.obvirix.server;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.daimajia.slider.library.SliderLayout;

import com.obvirix.app.AppTest;
import com.obvirix.app.R;
import com.obvirix.app.ui.activity.GuideActivity;
import com.obvirix.app.ui.activity.MainTabActivity;
import com.obvirix.app.ui.activity.VersionUpdateActivity;
import com.obvirix.app.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        GuideActivity guide = launch(GuideActivity.class, null);
        show(guide, "1-guide");
        guide.findViewById(R.id.guide_jump_button).performClick();
        WelcomeActivity welcome = next(guide, WelcomeActivity.class);
        show(welcome, "2-splash");
        advance(3500);
        VersionUpdateActivity update = next(welcome, VersionUpdateActivity.class);
        show(update, "3-update");
        update.findViewById(R.id.version_cancel).performClick();
        back(update, welcome);
        MainTabActivity main = next(welcome, MainTabActivity.class);
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        String[] names = {"4-home", "5-discover", "6-activities", "7-me"};
        for (int tab = 0; tab < names.length; tab++) {
            tabs.setCurrentTab(tab);
            advance(3000);
            if (tab == 0) {
                // the ads show once the slider's shown picture has come from the server
                final SliderLayout slider = main.findViewById(R.id.main_title_first);
                await(() -> pictures(slider) > 0);
                System.out.println("ads: " + slider.getCurrentSlider().getUrl());
            } else if (tab < 3) {
                final ListView list = main.findViewById(R.id.discover_list);
                await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            }
            show(main, names[tab]);
        }
    }

    /** How many of the slider's pictures have loaded. */
    private static int pictures(View view) {
        int loaded = view.getId() == com.daimajia.slider.library.R.id.daimajia_slider_image
                && ((ImageView) view).getDrawable() != null ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            loaded += pictures(((ViewGroup) view).getChildAt(i));
        }
        return loaded;
    }

    private static void show(Activity activity, String name) throws Exception {
        advance(500);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        System.out.println(text(root));
    }
}
