/*
 * Request data holder with public fields; the constructor starts address as an empty list, never
 * null.
 */
package com.branevel.liwushuo.model;

import java.util.ArrayList;

public class TaskBody {
    public String userId;
    public String taskId;
    public String giftId;
    public ArrayList<AddressBookModel> address;
    public String imei;

    public TaskBody() {
        address = new ArrayList<AddressBookModel>();
    }
}
