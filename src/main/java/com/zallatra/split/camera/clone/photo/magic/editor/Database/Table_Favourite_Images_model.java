/*
 * Holds one favourite-image record: a nullable Integer id, the image bytes and a file path,
 * exposed through plain getters and setters that do no checks and store the given array itself.
 */
package com.zallatra.split.camera.clone.photo.magic.editor.Database;

public class Table_Favourite_Images_model {

    Integer Id;
    String Image_Path;
    byte[] Image_url;

    /**
     * The arguments come as id, bytes, path, an order that differs from the field order, so
     * callers must pass the byte array second.
     */
    public Table_Favourite_Images_model(Integer id, byte[] ba, String filePath) {
        this.Id = id;
        this.Image_Path = filePath;
        this.Image_url = ba;

    }

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        this.Id = id;
    }

    public String getImage_Path() {
        return Image_Path;
    }

    public void setImage_Path(String imagePath) {
        this.Image_Path = imagePath;
    }

    public byte[] getImage_url() {
        return Image_url;
    }

    public void setImage_url(byte[] bytes) {
        this.Image_url = bytes;
    }

}
