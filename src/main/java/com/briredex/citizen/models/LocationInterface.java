/*
 * Common view of a location: display name, boxed Long id and image URL.
 */
package com.briredex.citizen.models;

public interface LocationInterface {
    String getDisplayName();
    Long getId();
    String getImageURL();
}
