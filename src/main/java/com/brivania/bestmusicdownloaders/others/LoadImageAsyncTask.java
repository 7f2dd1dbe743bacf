/*
 * Downloads an app's logo from logoLink off the main thread and decodes it to a bitmap. Back on
 * the main thread, it caches the bitmap on the App. A failed download or decode yields null and
 * leaves both the App and the view unchanged.
 */
package com.brivania.bestmusicdownloaders.others;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.brivania.bestmusicdownloaders.models.App;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class LoadImageAsyncTask extends AsyncTask<Void, String, Bitmap> {

    private ImageView imageView;
    private int pos;
    private App app;

    public LoadImageAsyncTask(ImageView imageView, int pos, App app)
    {
        this.imageView = imageView;
        this.app = app;
        this.pos = pos;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {

        Bitmap bitmap = null;
        try {
            URL url = new URL(app.logoLink);
            InputStream inputStream = (InputStream) url.getContent();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

        } catch (IOException e) {
            Log.e("Image Download", e.toString());
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if(bitmap != null) {
            app.logoBitmap = bitmap;
            // The view's tag must be an Integer row index. If the view was rebound to another row
            // in the meantime, only the cache is updated.
            if(pos == (int)imageView.getTag()) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }


}
