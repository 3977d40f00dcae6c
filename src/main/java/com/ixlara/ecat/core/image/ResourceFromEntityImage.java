/*
 * Turns an EntityImage and one server image variant into a downloadable resource. The name is
 * built from the image guid and the variant, and the URL from the server base, the owner's user
 * guid, that name and a fixed jpg extension. Both return null unless isAvailable passes and the
 * parts they need are non-empty. The second constructor first maps a client image type to its
 * server type.
 */
package com.ixlara.ecat.core.image;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.IImageSubtype;
import com.ixlara.ecat.core.data.domainentities.interfaces.IResource;

import unnamed.AppUrls;
import unnamed.ImageCache;
import unnamed.StringUtils;

public class ResourceFromEntityImage implements IResource, IImageSubtype {

    public EntityImage                mEntityImage;
    public EntityImage.ServerImageType mServerImageType;

    public ResourceFromEntityImage(final EntityImage aEntityImage, final EntityImage.ServerImageType aServerImageType) {
        mEntityImage      = aEntityImage;
        mServerImageType = aServerImageType;
    }

    public ResourceFromEntityImage(final EntityImage aEntityImage, final EntityImage.ClientImageType aClientImageType) {
        // The conversion to a server type is done by ImageCache, so the instance only ever stores
        // the server variant.
        EntityImage.ServerImageType lTargetServerImageType = ImageCache.toServerType(aClientImageType);
        
        mEntityImage      = aEntityImage;
        mServerImageType = lTargetServerImageType;
    }

    @Override
    public String getName() {
        String lFileName = null;      
        if( isAvailable(mEntityImage, mServerImageType) ) {            
            final String lGuid = mEntityImage.guid;
            final EntityImage.ServerImageType lImageType = mServerImageType;
            if( !TextUtils.isEmpty(lGuid) && (lImageType != null) ) {
                // For example, guid "g1" with variant CROPPED gives the name "g1_cropped".
                lFileName = StringUtils.newBuilder(lGuid, "_").append(lImageType.name().toLowerCase()).toString();
            }
        }
        
        return lFileName;
    }

    @Override
    public String getUrl() {
        String lUrl = null;
        
        if( isAvailable(mEntityImage, mServerImageType) ) {
            final String lUserGuid = mEntityImage.userGuid;
            // The URL reuses getName, so any case where the name is null also makes the URL null.
            final String lFileName = getName();
            final String lExt = getType();
            
            if( !TextUtils.isEmpty(lUserGuid) && !TextUtils.isEmpty(lFileName) && !TextUtils.isEmpty(lExt) ) {
                StringBuilder lUrlBuilder = new StringBuilder();
                // For example, server base B, user guid "u1" and name "g1_cropped" give B +
                // "menudroid/user_images/u1/g1_cropped.jpg".
                lUrl = lUrlBuilder.append(AppUrls.getMainServerUrl()).append("menudroid/").append("user_images").append("/").append(lUserGuid).append("/").append(lFileName).append(".").append(lExt).toString();
            }
        }
        
        return lUrl;
    }

    @Override
    public String getType() {
        // Every resource built here reports the jpg extension, whatever the variant.
        return "jpg";
    }

    @Override
    public EntityImage.ServerImageType getServerImageType() {
        return mServerImageType;
    }

    /**
     * The checks short-circuit, so a null image stops before its fields are read. An image is only
     * available if it has a guid, is not deleted and lists the requested variant.
     */
    public static boolean isAvailable(final EntityImage aEntityImage, final EntityImage.ServerImageType aServerImageType) {
        boolean lIsAvailable = aEntityImage != null;
        lIsAvailable = lIsAvailable && !TextUtils.isEmpty(aEntityImage.guid);
        lIsAvailable = lIsAvailable && !aEntityImage.isDeleted;
        lIsAvailable = lIsAvailable && aEntityImage.getServerImageTypes().contains(aServerImageType); 
        return lIsAvailable;
    }
}
