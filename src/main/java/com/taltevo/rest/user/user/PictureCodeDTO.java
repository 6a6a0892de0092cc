/*
 * Answer body with a token and an image string, both null when absent.
 */
package com.taltevo.rest.user.user;

public class PictureCodeDTO {
    private String token;
    private String image;

    public String getToken() { return token; }

    public String getImage() { return image; }
}
