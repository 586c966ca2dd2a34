/*
 * Shows a list of ImageViews in a ViewPager that pages without end, mapping each page position
 * onto the list with a modulo. Each page's picture is loaded by ImageLoader from the URL stored as
 * the view's tag, and a failed load shows a toast naming the failure type. State saving and the
 * update hooks are empty, so nothing is kept across a restore.
 */
package com.obvirix.app.ui.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvirix.app.utils.ImageLoader;

import java.util.ArrayList;

public class DisplayImagePagerAdapter extends PagerAdapter {

    /**
     * Each ImageView must carry its image URL as a String tag, which instantiateItem reads and
     * copies.
     */
    private ArrayList<ImageView> images = new ArrayList<ImageView>();
    private Context context;

    public DisplayImagePagerAdapter(Context context, ArrayList<ImageView> images) {
        this.images = images;
        this.context = context;
    }

    // Endless paging; positions wrap around the image list
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Removes the page's view, so instantiateItem can use it again for a later position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 5 images, position 12 gives 12 % 5 = 2. The list must not be empty, since
        // the modulo divides by its size. The negative branch turns -3 into -3 + 5 = 2.
        position = position % images.size();
        if (position < 0) {
            position = position + images.size();
        }
        ImageView imageView = images.get(position);
        // A view can have only one parent. With one or two images the same view is still shown
        // at a neighbouring position, so this page gets its own view of the same image.
        ViewParent vp = imageView.getParent();
        if (vp != null) {
            ImageView copy = new ImageView(context);
            // Only the tag is carried over; the copy gets its picture from the same URL load
            // below.
            copy.setTag(imageView.getTag());
            imageView = copy;
        }

        ImageLoader.getInstance().displayImage((String) imageView.getTag(), imageView,
                new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s,
                                  View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        String message = null;
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "Input/Output error";
                                break;
                            case DECODING_ERROR:
                                message = "Image can't be decoded";
                                break;
                            case NETWORK_DENIED:
                                message = "Downloads are denied";
                                break;
                            case OUT_OF_MEMORY:
                                message = "Out Of Memory error";
                                break;
                            case UNKNOWN:
                                message = "Unknown error";
                                break;
                        }
                        // The toast uses the context from the constructor, since the listener has
                        // no activity of its own.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onLoadingComplete(String s,
                                  View view, Bitmap bitmap) {

                    }
                });

        // Returning the added view itself lets isViewFromObject match pages by equality.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means ViewPager saves no adapter state, which matches the empty
        // restoreState.
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public void finishUpdate(View container) {

    }
}
