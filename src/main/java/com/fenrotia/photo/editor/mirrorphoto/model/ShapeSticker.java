/*
 * Holds one sticker category: a name string, a category image string and two lists of IOperation
 * objects. Every field starts non-null, as empty lists and empty strings, and stays so until a
 * setter stores null. Getters return the stored list itself rather than a copy, so changes made
 * through a returned list show up in this object. Setters keep the caller's list the same way.
 */
package com.fenrotia.photo.editor.mirrorphoto.model;

import com.fenrotia.photo.editor.mirrorphoto.corephoto.surface.operation.IOperation;

import java.util.ArrayList;

public class ShapeSticker {
    /**
     * Despite its name, this holds IOperation objects, like the list below.
     */
    public ArrayList<IOperation> arrayListThumbURLs = new ArrayList<>() ;
    public ArrayList<IOperation> arrayListFullImageArray = new ArrayList<>();
    public String categoryName = "";
    public String categoryImage = "";

    public ArrayList<IOperation> getArrayListThumbURLs() {
        return arrayListThumbURLs;
    }

    public void setArrayListThumbURLs(ArrayList<IOperation> arrayListThumbURLs) {
        this.arrayListThumbURLs = arrayListThumbURLs;
    }

    public ArrayList<IOperation> getArrayListFullImageArray() {
        return arrayListFullImageArray;
    }

    public void setArrayListFullImageArray(ArrayList<IOperation> arrayListFullImageArray) {
        this.arrayListFullImageArray = arrayListFullImageArray;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
