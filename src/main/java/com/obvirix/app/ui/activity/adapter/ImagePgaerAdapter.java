package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.utils.BitmapUtils;

import uk.co.senab.photoview.PhotoView;

public class ImagePgaerAdapter extends PagerAdapter {

    String[] imageUrls;
    private LayoutInflater inflater;
    Activity activity;


    public ImagePgaerAdapter(Activity activity, String[] imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // The page count is fixed by the array given to the constructor.
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // With attachToRoot false, the layout is added to the container by hand below.
        View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
        assert imageLayout != null;
        PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);

        // This is a plain startsWith test, so https locations also take the network path.
        if (imageUrls[position].startsWith("http")){
            RequestManager.getInstance().loadImage(activity, imageUrls[position], imageView, R.drawable.me_user_icon, 0, 0);
        } else {
            Bitmap bitmap = BitmapUtils.decodeSampledFile(imageUrls[position].replace("file:///", ""), 0, 0);
            if (bitmap == null)
                imageView.setImageResource(R.drawable.me_user_icon);
            else
                imageView.setImageBitmap(bitmap);
        }

        view.addView(imageLayout, 0);
        // Returning the inflated root lets isViewFromObject and destroyItem work on the whole page
        // layout.
        return imageLayout;
    }

}
