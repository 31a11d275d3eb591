/*
 * Response whose only field is a string data value, null when absent.
 */
package com.branevel.liwushuo.model;

public class TbLinkModel {
    private String data;

    public String getData() {
        return data;
    }
}
