/*
 * Holds one photo's file path; callers set the public field directly.
 */
package com.midevex.flashlightcamera;

public class PhotoItem {
    public String filepath;
    /**
     * @return the filepath
     */
    public String getFilepath() {
        return filepath;
    }
}
