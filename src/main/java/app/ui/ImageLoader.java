/*
 * Loads an image into an ImageView with Glide from a string or Uri, maps three ImageView scale
 * types to matching Glide transforms, and sets the view's own scale type either at once or,
 * through ScaleTypeRestorer, after its next layout.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import logging.Log2;
import kotlin.jvm.internal.Intrinsics;

public final class ImageLoader{
    /**
     * @param imageView the ImageView
     * @param imageUri the image URI
     */
    public static void loadImageUri(ImageView imageView, String imageUri, ImageView.ScaleType scaleType) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        try {
            // A null string gives a null Uri, which loadImage treats as a request to clear the
            // image; parse or load failures are logged and not rethrown.
            Uri uri = imageUri != null ? Uri.parse(imageUri) : null;
            loadImage(imageView, uri, scaleType);
        } catch (Throwable tr) {
            Log2.error(tr, "bindImageViewUri(), error parsing URI");
        }
    }

    public static void loadImage(ImageView imageView, Uri imageUri, ImageView.ScaleType scaleType) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");

        if (imageUri != null) {
            // No headers are attached on this path.
            GlideRequestFactory requestFactory = new GlideRequestFactory(imageUri, null);
            RequestManager glideRequestManager = Glide.with(imageView.getContext());
            Intrinsics.checkNotNullExpressionValue(glideRequestManager, "with(...)");
            RequestBuilder<Drawable> glideRequestBuilder = requestFactory.invoke(glideRequestManager);

            RequestOptions requestOptions = null;
            var scaleTypeToApply = scaleType;
            if (scaleTypeToApply != null) {
                // Only CENTER_CROP, CENTER_INSIDE and FIT_CENTER get a transform; for example
                // FIT_XY or a null scale type leave requestOptions null and the request unchanged.
                switch (scaleTypeToApply) {
                    case CENTER_CROP:
                        requestOptions = RequestOptions.centerCropTransform();
                        break;
                    case CENTER_INSIDE:
                        requestOptions = RequestOptions.centerInsideTransform();
                        break;
                    case FIT_CENTER:
                        requestOptions = RequestOptions.fitCenterTransform();
                        break;
                    default:
                        break;
                }
            }

            if (requestOptions != null) {
                glideRequestBuilder.apply(requestOptions);
            }

            glideRequestBuilder.into(imageView);

            // the scale type is applied once the view has been laid out
            if (ViewCompat.isLaidOut(imageView) && !imageView.isLayoutRequested()) {
                if (scaleType != null) {
                    imageView.setScaleType(scaleType);
                }
            } else {
                imageView.addOnLayoutChangeListener(new ScaleTypeRestorer(scaleType, imageView));
            }
        } else {
            // A null Uri clears the current drawable without touching Glide.
            imageView.setImageDrawable(null);
        }
    }
}
