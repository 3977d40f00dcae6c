/*
 * An IResource whose name, URL and type are set straight on its public fields. The image variant
 * is inferred from the end of the name, which matches names like those ResourceFromEntityImage
 * builds.
 */
package com.ixlara.ecat.core.image;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.IImageSubtype;
import com.ixlara.ecat.core.data.domainentities.interfaces.IResource;

public class ResourceFromUrl implements IResource, IImageSubtype {
    public String mName;
    public String mUrl;
    public String mType;

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public EntityImage.ServerImageType getServerImageType() {
        EntityImage.ServerImageType lType = null;
        
        if( !TextUtils.isEmpty(mName) ) {
            // CROPPED is tested before SOURCE. For example, "g1_cropped" gives CROPPED and
            // "g1_source" gives SOURCE. A name ending in neither, or a null or empty name, gives
            // null.
            if( mName.endsWith(EntityImage.ServerImageType.CROPPED.name().toLowerCase()) ) {
                lType = EntityImage.ServerImageType.CROPPED;
            }
            else
            if( mName.endsWith(EntityImage.ServerImageType.SOURCE.name().toLowerCase()) ) {
                lType = EntityImage.ServerImageType.SOURCE;
            }
        }
        
        return lType;
    }
}
