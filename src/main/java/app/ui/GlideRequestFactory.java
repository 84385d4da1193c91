/*
 * Function object that turns a Glide RequestManager into a Drawable load request for a stored Uri,
 * attaching an optional map of HTTP headers through Glide's LazyHeaders and GlideUrl.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the Glide request for the uri, adding the given headers if any.
 */
public final class GlideRequestFactory extends Lambda<RequestBuilder<Drawable>> implements Function1<RequestManager,RequestBuilder<Drawable>>{
    public final Map<String,String> headers;
    public final Uri uri;

    public GlideRequestFactory(Uri uri, Map<String,String> headers) {
        super(1);
        this.uri = uri;
        this.headers = headers;
    }

    @Override
    public RequestBuilder<Drawable> invoke(RequestManager it) {
        Intrinsics.checkNotNullParameter(it, "it");

        final Uri objectvalue = this.uri;
        String imageurl = objectvalue.toString();

        LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
        Map<String,String> headersMap = headers;
            // A null map leaves the builder empty, so the request carries no extra headers; each
            // map entry becomes one header.
            if (headersMap != null) {
                for (Map.Entry<String,String> header : headersMap.entrySet()) {
                    headersBuilder.addHeader(header.getKey(), header.getValue());
                }
            }

            // This local shadows the headers field from here on.
            LazyHeaders headers = headersBuilder.build();

            // The Uri is passed in its string form wrapped in a GlideUrl so the headers travel
            // with the request.
            return it.load(new GlideUrl(imageurl, headers));
    }
}
