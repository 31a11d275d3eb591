/*
 * Order creation response with a numeric code, a message and a string data value, each read
 * through a getter.
 */
package com.branevel.liwushuo.model;

public class CreateOrderModel {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
