/*
 * Single-method callback taking an assets path string.
 */
package com.fenrotia.photo.editor.birthdays.adapter;

public  interface  RvOnItemClickListener{

    public void rvOnItemClick(String assetsPath);

}
