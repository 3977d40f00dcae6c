package com.ixlara.ecat.core.data.domainentities.interfaces;

/**
 * A loadable resource described by its name, URL and type, used as a file extension.
 */
public interface IResource {
    String getName();
    String getUrl();
    String getType();
}
