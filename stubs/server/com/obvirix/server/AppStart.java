/*
 * The start command (see README): starts the server stand-in, launches the app's launcher activity
 * under Robolectric (the app's host here), lets startup run to the main tabs and, for each screen it
 * reaches, prints the screen's name and visible text and writes a PNG of it to target/screens/.
 */
package com.obvirix.server;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.obvirix.app.utils.ImageLoader;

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
            SliderLayout slider = null;
            if (tab == 0) {
                // the slider holds still (a change under way ends) and the ads show once the shown
                // slide's picture has come from the server
                slider = main.findViewById(R.id.main_title_first);
                slider.stopAutoCycle();
                advance(1000);
                final ViewGroup pager = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
                await(() -> shownSlideLoaded(pager));
                System.out.println("ads: " + slider.getCurrentSlider().getUrl());
            } else if (tab < 3) {
                // the rows show once each row's own picture has come
                final ListView list = main.findViewById(R.id.discover_list);
                await(() -> list.getChildCount() > 0 && loaded(list));
            }
            show(main, names[tab]);
            if (slider != null) {
                slider.startAutoCycle();
            }
        }
    }

    /** Whether the slide that fills the pager shows its picture. */
    private static boolean shownSlideLoaded(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View slide = pager.getChildAt(i);
            if (slide.getLeft() == pager.getScrollX()) {
                ImageView image = slide.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image);
                return image != null && image.getDrawable() != null;
            }
        }
        return false;
    }

    /**
     * Whether every picture in the view is its own: the loader is done with it (a reused row keeps its
     * old picture till then) or shows it from the memory cache, where the loader keeps the view's key.
     */
    private static boolean loaded(View view) {
        if (view instanceof ImageView) {
            Drawable picture = ((ImageView) view).getDrawable();
            String key = ImageLoader.getInstance().getLoadingUriForView((ImageView) view);
            return picture != null && (key == null || picture instanceof BitmapDrawable
                    && ((BitmapDrawable) picture).getBitmap() == ImageLoader.getInstance().getMemoryCache().get(key));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!loaded(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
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
