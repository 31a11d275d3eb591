/*
 * Declares no fields; it serves only as a named type.
 */
package com.branevel.liwushuo.model;

public class AnnouncementModel {
}
