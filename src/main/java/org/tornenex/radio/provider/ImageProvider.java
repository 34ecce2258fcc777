/*
 * Serves app files through FileProvider, but reports any file whose type resolves to the generic
 * binary type as a JPEG image instead.
 */
package org.tornenex.radio.provider;

import android.net.Uri;

import androidx.core.content.FileProvider;

public class ImageProvider extends FileProvider {
    @Override
    public String getType(Uri uri) {
        String contentType = super.getType(uri);
        if ("application/octet-stream".equals(contentType)) {
            return "image/jpeg";
        }
        return contentType;
    }
}
