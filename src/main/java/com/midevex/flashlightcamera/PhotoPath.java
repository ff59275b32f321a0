package com.midevex.flashlightcamera;

/**
 * Mutable holder for one path string.
 */
public class PhotoPath {
    String path;
    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }
    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }
    
}
