package com.alrira.gallery.util;

/**
 * Fetches the gallery's images from the network for ImageDetailFragment.
 */
public class ImageFetcher extends ImageWorker {
}
