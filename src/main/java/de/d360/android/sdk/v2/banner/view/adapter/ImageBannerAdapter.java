/*
 * Shows a banner as a single image loaded from a URL and reports the outcome through banner
 * events. display checks that a URI was set and posts a runnable to the UI thread, which starts a
 * background download of that URI. When the download finishes, drawImageView clears the root
 * container, adds a centred ImageView and scales the bitmap to the banner size. It then fires
 * OPENED, or NOT_SHOWN with a reason if the image was not drawn or the download was cancelled. The
 * image view field is shared between the adapter and its inner task and is replaced on every draw.
 */
package de.d360.android.sdk.v2.banner.view.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.exception.CampaignNotConfiguredException;
import com.zenleren.sdk.utils.D360Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageBannerAdapter extends AbstractBannerAdapter{

    /**
     * Click Listener for the image. The ClickListener will be moved to the
     * view which renders the image
     */
    private View.OnClickListener mImageClickListener = null;
    /**
     * A new view is assigned in drawImageView each time a banner is drawn, so any earlier instance
     * is dropped along with the cleared container.
     */
    private ImageView mImageView;

    /**
     * The Image URI.
     */
    private String mImageUri = null;
    /**
     * Kept for the banner width and height in pixels that scaleBitmapAndAddToImageView scales
     * against.
     */
    private ExecutionContext mContext;

    public ImageBannerAdapter(ExecutionContext context) {
        super(context.getContextActivity(), context.getRootViewContainer());
        this.mContext = context;
    }

    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.mImageClickListener = imageClickListener;
    }


    public String getImageUri() {
        return mImageUri;
    }

    public void setImageUri(String mImageUri) {
        this.mImageUri = mImageUri;
    }


    @Override
    public void display(Banner banner) throws CampaignNotConfiguredException {
        if (getImageUri() != null) {
            UiThreadRunner runner = new UiThreadRunner(banner);

            // The download task is started inside the runnable, so posting it here makes
            // AsyncTask.execute run on the UI thread, which that class requires.
            getContextActivity().runOnUiThread(runner);
        } else {
            throw new CampaignNotConfiguredException("Missing image URI in campaign");
        }
    }

    private boolean drawImageView(Bitmap result, Banner banner) {

        // Without a container nothing is drawn and false is returned, which onPostExecute reports
        // as NOT_SHOWN.
        if (getLayout() != null) {
            // remove all views from container
            getLayout().removeAllViews();

            // add ImageView
            mImageView = new ImageView(getContextActivity());
            // The image is added before the close button, so the button is drawn on top of it.
            getLayout().addView(mImageView);


            RelativeLayout.LayoutParams imageContainerParams;

            // when fullscreen, use max width/height
            if (banner.isFullScreen()) {
                // These sizes are only a starting point: once a bitmap is scaled, its pixel size
                // replaces them.
                imageContainerParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // when not fullscreen, only use content
            else {
                imageContainerParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // center vertically and horizontally
            imageContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            imageContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            mImageView.setLayoutParams( imageContainerParams );

            // The click listener and close button are attached only if the bitmap was actually
            // rendered, so a failed image leaves an empty, cleared container.
            if (scaleBitmapAndAddToImageView(result)) {
                setClickListenerForImage();

                // add close button if provided
                if (banner.hasCloseButton()) {
                    getLayout().addView(banner.getCloseButton());
                    // attach layout at right position
                    banner.setCloseButtonUpperRightPositionParams(banner.getCloseButton());
                }
                return true;
            }
        }
        return false;
    }

    private boolean scaleBitmapAndAddToImageView(Bitmap result) {

        boolean isSuccessfullyRendered = false;

        // A null bitmap, from a failed download or undecodable data, returns false here without
        // touching the view.
        if (result != null) {

            int imageWidth = result.getWidth();
            int imageHeight = result.getHeight();
            Integer bannerContainerWidth = mContext.getBannerWidthPx();
            Integer bannerContainerHeight = mContext.getBannerHeightPx();

            float xScale = 1.0f;
            float yScale = 1.0f;
            float scale = 1.0f;
            Bitmap scaledBitmap = null;

            // calculate x-scale
            if (bannerContainerWidth != null && imageWidth > 0) {
                // If no width is configured, xScale stays 1 and the image keeps its width.
                xScale = (float) bannerContainerWidth / imageWidth;
            }

            // calculate y-scale
            if (bannerContainerHeight != null && bannerContainerHeight > 0) {
                yScale = (float) bannerContainerHeight / imageHeight;
            }

            // Landscape or square images fit the width and portrait images fit the height. For
            // example, 400x200 with a container width of 800 gives xScale 2.0 and an 800x400
            // bitmap. For 200x400 with a container height of 600, yScale is 1.5, giving 300x600.
            if (imageWidth != 1 && imageHeight != 1) {
                // if width is at least the height, use x-scale. Otherwise use y-scale
                scale = imageWidth >= imageHeight ? xScale : yScale;
            } else {
                // if only the height is 1, use x-scale
                if (imageWidth != 1) {
                    // A 50x1 image takes xScale and a 1x50 image takes yScale, so only the
                    // dimension larger than one drives the scale.
                    scale = xScale;
                }

                // if only the width is 1, use y-scale
                else if (imageHeight != 1) {
                    scale = yScale;
                }

                // if width and height are 1, the scale stays 1
            }


            Matrix matrix = new Matrix();
            // scale uniformly to keep the aspect ratio
            matrix.postScale(scale, scale);

            try {
                // Filtering is on so that upscaled images are smoothed. If createBitmap rejects
                // its arguments, the exception below leaves the flag false.
                scaledBitmap = Bitmap.createBitmap(result, 0, 0, imageWidth, imageHeight, matrix, true);
                isSuccessfullyRendered = true;
                D360Logger.i("(ImageBannerAdapter#scaleBitmapAndAddToImageView()) drawing; imageWidth: " + imageWidth + ", imageHeight: " + imageHeight + ", xScale: " + xScale + ", yScale: " + yScale + ", bannerContainerWidth: " + bannerContainerWidth + ", bannerContainerHeight: " + bannerContainerHeight);
            } catch (IllegalArgumentException e) {
                D360Logger.e("(ImageBannerAdapter#scaleBitmapAndAddToImageView()) Can't create bitmap; Message: " + e.getMessage());
            }

            if (scaledBitmap != null) {
                mImageView.setImageBitmap(scaledBitmap);

                RelativeLayout.LayoutParams imageContainerParams =
                        (RelativeLayout.LayoutParams) mImageView.getLayoutParams();

                // use image size
                imageContainerParams.width = scaledBitmap.getWidth();
                imageContainerParams.height = scaledBitmap.getHeight();

                mImageView.setAdjustViewBounds(true);
                mImageView.setLayoutParams(imageContainerParams);
            }
        }

        return isSuccessfullyRendered;
    }

    private void setClickListenerForImage() {
        if (mImageClickListener != null && mImageView != null) {
            mImageView.setOnClickListener(mImageClickListener);
        }
    }

    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private Banner mBanner;

        public DownloadImage(ImageView image, Banner banner) {
            // This writes the outer adapter's field rather than a field of the task, and
            // drawImageView replaces that view when the result is drawn.
            mImageView = image;
            mBanner = banner;
        }

        protected Bitmap doInBackground(String... params) {
            String imageUrl = params[0];
            Bitmap bitmap = null;
            InputStream in = null;
            try {
                in = new URL(imageUrl).openStream();

                // decodeStream yields null for data it cannot decode, yet the DOWNLOADED event
                // below is still sent, because it depends only on the stream opening without an
                // IOException.
                bitmap = BitmapFactory.decodeStream(in);

                JSONObject eventData = new JSONObject();

                try {
                    eventData.put("loadedUrl", imageUrl);
                } catch (JSONException e) {
                    D360Logger.e("(ImageBannerAdapter.DownloadImage#doInBackground()) Invalid JSON. Message: " + e.getMessage());
                }

                mBanner.notifyEvent(Banner.Event.DOWNLOADED, eventData);

            } catch (IOException e) {
                D360Logger.e("(DownloadImage#doInBackground())Can't download image");
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        D360Logger.e("(DownloadImage#doInBackground())Can't close image stream");
                    }
                }
            }


            // Null here, after an IOException or a decode failure, leads onPostExecute to report
            // NOT_SHOWN.
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // This runs on the UI thread, so drawImageView can safely change the view hierarchy.
            boolean imageViewRenderedSuccessfully = drawImageView(result, mBanner);

            JSONObject eventData = new JSONObject();

            // A missing bitmap and a failed draw are reported with the same reason.
            if (result == null || !imageViewRenderedSuccessfully) {
                try {
                    eventData.put("reason", "errorRenderingDownloadedBitmap");
                } catch (JSONException e) {
                    D360Logger.e("(ImageBannerAdapter.DownloadImage#onPostExecute()) Invalid JSON. Message: " + e.getMessage());
                }
                mBanner.notifyEvent(Banner.Event.NOT_SHOWN, eventData);
            }
            else {
                mBanner.notifyEvent(Banner.Event.OPENED, null);
            }
        }

        /**
         * AsyncTask calls this instead of onPostExecute when the task is cancelled, so each
         * download ends in exactly one of the two events.
         */
        @Override
        protected void onCancelled(Bitmap result) {
            JSONObject eventData = new JSONObject();

            try {
                eventData.put("reason", "downloadCancelled");
            } catch (JSONException e) {
                D360Logger.e("(ImageBannerAdapter.DownloadImage#onCancelled()) Invalid JSON. Message: " + e.getMessage());
            }

            mBanner.notifyEvent(Banner.Event.NOT_SHOWN, eventData);
        }

    }


    private class UiThreadRunner implements Runnable {

        private Banner mBanner;

        public UiThreadRunner(Banner banner) {
            mBanner = banner;
        }

        @Override
        public void run() {
            DownloadImage dlTask = new DownloadImage(mImageView, mBanner);
            // The URI is read when the runnable runs, not when display was called, so a
            // setImageUri in between changes which image is loaded.
            dlTask.execute(getImageUri());
        }

    }
}
