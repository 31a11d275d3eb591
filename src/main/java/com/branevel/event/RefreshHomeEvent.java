/*
 * Empty marker class; only its type carries meaning to whoever receives it.
 */
package com.branevel.event;

public class RefreshHomeEvent {
}
