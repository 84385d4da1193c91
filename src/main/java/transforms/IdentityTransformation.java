package transforms;

import com.bumptech.glide.d_2;

import engine.Resource;

import java.security.MessageDigest;

import load.Transformation;

/**
 * Returns the resource unchanged at any size and adds nothing to the cache-key digest.
 */
public final class IdentityTransformation<T> implements Transformation<T> {
    public static final IdentityTransformation IDENTITY = new IdentityTransformation();

    @Override
    public final void a(MessageDigest messageDigest) {
    }

    @Override
    public final Resource b(d_2 context, Resource resource, int width, int height) {
        return resource;
    }
}
