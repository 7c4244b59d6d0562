/*
 * Result holder whose data is the decoded Bitmap, left null when decoding fails.
 */
package com.cyvotia.app168982.image.provider;

import android.graphics.Bitmap;

import com.cyvotia.app168982.provider.ProviderResult;

public final class ImageProviderResult extends ProviderResult<Bitmap>
{
    private Bitmap image;


    @Override
    public Bitmap getData()
    {
        return image;
    }


    public void setData(Bitmap data)
    {
        image=data;
    }
}
