/*
 * Simple IResource whose name, type and URL are fixed at construction and returned unchanged.
 */
package com.ixlara.ecat.core.image;

import com.ixlara.ecat.core.data.domainentities.interfaces.IResource;

public class Resource implements IResource {

    public String mName;
    public String mUrl;
    public String mType;

    /**
     * The arguments come in the order name, type, URL, which differs from the order of the fields.
     */
    public Resource(final String aName, final String aType, final String aUrl) {
        mName = aName;
        mType = aType;
        mUrl = aUrl;
    }
    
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
}
